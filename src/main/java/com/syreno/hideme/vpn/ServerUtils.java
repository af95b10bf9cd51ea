package com.syreno.hideme.vpn;

import com.rushvpn.R;

public class ServerUtils {

    /**
     * The flag drawable of a server's country code; a code without a flag gets the default one.
     */
    public static int getServerFlagByCode(String countryCode) {
        switch (countryCode) {
            case "us":
                return R.drawable.flag_us;
            case "de":
                return R.drawable.flag_de;
            case "nl":
                return R.drawable.flag_nl;
            case "gb":
                return R.drawable.flag_gb;
            case "jp":
                return R.drawable.flag_jp;
            default:
                return R.drawable.flag_default;
        }
    }
}
