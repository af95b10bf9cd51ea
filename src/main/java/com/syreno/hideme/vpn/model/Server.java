package com.syreno.hideme.vpn.model;

/**
 * A server of the API's list; load is a percentage, 100 meaning full.
 */
public class Server {
    public int id;
    public String countryCode;
    public String countryName;
    public String cityName;
    public int load;

    public Server(int id, String countryCode, String countryName, String cityName, int load) {
        this.id = id;
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.cityName = cityName;
        this.load = load;
    }
}
