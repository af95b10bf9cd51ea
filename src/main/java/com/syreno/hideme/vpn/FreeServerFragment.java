package com.syreno.hideme.vpn;

/**
 * The list of free servers.
 */
public class FreeServerFragment extends AbstractServerFragment {
}
