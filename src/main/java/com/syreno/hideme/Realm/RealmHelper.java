/*
 * Wraps the default Realm for feedback messages, cached servers and ad-click records. Reads are
 * queries on the default instance. Each create or clear runs inside its own transaction through
 * store or clear, so callers never open one themselves.
 */
package com.syreno.hideme.Realm;

import com.syreno.hideme.feedback.FeedbackMessage;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.List;

/**
 * The app's reads and writes of its Realm objects; each write is one transaction.
 */
public class RealmHelper {

    public static List<FeedbackMessage> getFeedbackMessages() {
        return Realm.getDefaultInstance().where(FeedbackMessage.class).findAll();
    }

    public static FeedbackMessage createFeedbackMessage(long time, String message, boolean isUserMessage) {
        FeedbackMessage feedbackMessage = new FeedbackMessage();
        feedbackMessage.realmSet$time(time);
        feedbackMessage.realmSet$message(message);
        feedbackMessage.realmSet$isUserMessage(isUserMessage);
        // Returns the managed copy that store made, not the unmanaged object built above.
        return store(feedbackMessage);
    }

    public static List<VPNServer> getFreeServers() {
        return getServers(false);
    }

    public static List<VPNServer> getPaidServers() {
        return getServers(true);
    }

    /**
     * Filters on the paid field of VPNServer, so true gives the VIP list and false gives the free
     * one.
     */
    private static List<VPNServer> getServers(boolean paid) {
        return Realm.getDefaultInstance().where(VPNServer.class).equalTo("paid", paid).findAll();
    }

    public static void clearServers() {
        clear(VPNServer.class);
    }

    public static void createServer(int id, String countryCode, String countryName, String cityName, int load, boolean paid) {
        store(new VPNServer(id, countryCode, countryName, cityName, load, paid));
    }

    public static void clearAdInstallApps() {
        clear(AdInstallApp.class);
    }

    public static void createAdInstallApp(String packageName, long clickTime) {
        store(new AdInstallApp(packageName, clickTime));
    }

    /**
     * The recorded ad click for this app, or null when none is recorded.
     */
    public static AdInstallApp getAdInstallApp(String packageName) {
        return Realm.getDefaultInstance().where(AdInstallApp.class).equalTo("packageName", packageName).findFirst();
    }

    private static <E extends RealmObject> E store(E object) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // copyToRealm inserts a new row. AdInstallApp has a primary key, so storing a packageName
        // that is already present makes Realm throw rather than replace the row.
        E stored = realm.copyToRealm(object);
        realm.commitTransaction();
        return stored;
    }

    private static void clear(Class<? extends RealmObject> type) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Deletes every object of the type, not one record, so clearAdInstallApps drops all
        // recorded clicks.
        realm.delete(type);
        realm.commitTransaction();
    }
}
