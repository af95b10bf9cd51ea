/*
 * Callback taking the Server that was clicked in a server list.
 */
package com.syreno.hideme.vpn;

import com.syreno.hideme.vpn.model.Server;

public interface ServerItemClickListener {
    void onItemClick(Server item);
}
