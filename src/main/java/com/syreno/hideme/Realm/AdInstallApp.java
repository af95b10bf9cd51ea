package com.syreno.hideme.Realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The app whose ad was clicked, and when, for the install bonus.
 */
public class AdInstallApp extends RealmObject {
    @PrimaryKey
    private String packageName;
    private long clickTime;

    public AdInstallApp() {
    }

    public AdInstallApp(String packageName, long clickTime) {
        this.packageName = packageName;
        this.clickTime = clickTime;
    }

    public long getClickTime() {
        return clickTime;
    }
}
