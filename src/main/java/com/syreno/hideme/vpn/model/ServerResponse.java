package com.syreno.hideme.vpn.model;

import java.util.List;

/**
 * The API's reply to GET servers.
 */
public class ServerResponse {
    public List<Server> freeServers;
    public List<Server> paidServers;
}
