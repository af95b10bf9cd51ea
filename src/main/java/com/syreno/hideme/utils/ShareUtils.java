/*
 * Maps an app package name to the full resource name of a bundled drawable, as returned by
 * Resources.getResourceName, so callers can hold an icon reference as a string. The string
 * constants serve both as public package identifiers and as the switch labels.
 */
package com.syreno.hideme.utils;

import android.content.res.Resources;

import com.rushvpn.R;

public class ShareUtils {

    public static final String WHATSAPP_PACKAGE = "com.whatsapp";
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final String YOUTUBE_PACKAGE = "com.google.android.youtube";
    public static final String VIBER_PACKAGE = "com.viber.voip";
    public static final String CHROME_PACKAGE = "com.android.chrome";
    public static final String GPLAY_PACKAGE = "com.android.vending";
    public static final String FIREFOX_PACKAGE = "org.mozilla.firefox";

    /**
     * A null package name throws NullPointerException here, because a switch on a String
     * dereferences it.
     */
    public static String getIconByPackageName(Resources resources, String appPackageName) {

        switch (appPackageName) {

            case WHATSAPP_PACKAGE:
                return resources.getResourceName(R.drawable.whatsapp);
            case WECHAT_PACKAGE:
                return resources.getResourceName(R.drawable.wechat);
            case FACEBOOK_PACKAGE:
                return resources.getResourceName(R.drawable.facebook);
            case YOUTUBE_PACKAGE:
                return resources.getResourceName(R.drawable.youtube);
            case VIBER_PACKAGE:
                return resources.getResourceName(R.drawable.viber);
            case CHROME_PACKAGE:
                return resources.getResourceName(R.drawable.chrome);
            case GPLAY_PACKAGE:
                return resources.getResourceName(R.drawable.google_play);
            case FIREFOX_PACKAGE:
                return resources.getResourceName(R.drawable.firefox);
            // Any package not among the constants gets the same drawable as the first constant
            // rather than an error.
            default:
                return resources.getResourceName(R.drawable.whatsapp);
        }
    }
}
