package com.syreno.hideme.vpn;

/**
 * The list of VIP servers.
 */
public class VipServerFragment extends AbstractServerFragment {
    public VipServerFragment() {
        isVip = true;
    }
}
