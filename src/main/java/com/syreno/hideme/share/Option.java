/*
 * Lists the share targets ShareActivity can offer, each pairing a string resource for the row
 * title with a drawable resource for its icon.
 */
package com.syreno.hideme.share;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.rushvpn.R;

public enum Option {
    FACEBOOK(R.string.apps_facebook, R.drawable.facebook),
    WHATSAPP(R.string.apps_whatsapp, R.drawable.whatsapp),
    BLUETOOTH(R.string.bluetooth_action, R.drawable.ic_bluetooth);

    public final int title;
    public final int icon;

    Option(@StringRes int title, @DrawableRes int icon) {
        this.title = title;
        this.icon = icon;
    }
}
