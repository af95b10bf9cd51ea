package com.syreno.hideme;

import android.app.Application;

import com.syreno.hideme.pref.Prefs;
import com.syreno.hideme.vpn.model.VPNServerClient;

import io.realm.Realm;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The screens read Prefs, Realm and the server API, so all are ready before the first one.
        Prefs.init(this);
        Realm.init(this);
        VPNServerClient.init(this);
    }
}
