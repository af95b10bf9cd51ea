package com.syreno.hideme;

import android.app.Application;

import com.syreno.hideme.pref.Prefs;

import io.realm.Realm;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Every screen reads Prefs and Realm, so both are ready before the first one starts.
        Prefs.init(this);
        Realm.init(this);
    }
}
