/*
 * Checks whether an app is installed by asking PackageManager for its package info.
 */
package com.syreno.hideme.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * Whether the app with this package name is installed.
     */
    public static boolean isAppAvailable(Context context, String packageName) {
        try {
            // Only whether the lookup succeeds matters, so the returned info is discarded.
            // NameNotFoundException means the app is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
