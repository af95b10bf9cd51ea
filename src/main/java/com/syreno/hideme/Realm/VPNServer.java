/*
 * A Realm row for one cached server. RealmHelper fills it through the six-argument constructor,
 * and the class offers only getters to read it back.
 */
package com.syreno.hideme.Realm;

import io.realm.RealmObject;

/**
 * A cached server of the API's list; paid marks the VIP list.
 */
public class VPNServer extends RealmObject {
    private int id;
    private String countryCode;
    private String countryName;
    private String cityName;
    private int load;
    /**
     * Queried by name in RealmHelper.getServers, so renaming this field breaks that query.
     */
    private boolean paid;

    /**
     * Realm needs the no-argument constructor to build managed objects.
     */
    public VPNServer() {
    }

    public VPNServer(int id, String countryCode, String countryName, String cityName, int load, boolean paid) {
        this.id = id;
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.cityName = cityName;
        this.load = load;
        this.paid = paid;
    }

    public int getId() {
        return id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCityName() {
        return cityName;
    }

    public int getLoad() {
        return load;
    }

    public boolean isPaid() {
        return paid;
    }
}
