/*
 * Realm model for one stored feedback message, keyed by its send time in milliseconds, so two
 * messages sent in the same millisecond share one primary key value. The realmGet$ and realmSet$
 * methods read and write the same public fields, and FeedbackMessageWrap copies values out through
 * the getters.
 */
package com.syreno.hideme.feedback;

import io.realm.FeedbackMessageRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FeedbackMessage extends RealmObject implements FeedbackMessageRealmProxyInterface {
    @PrimaryKey
    public long time;

    public String message;

    public boolean isUserMessage;

    @Override
    public boolean realmGet$isUserMessage() {
        return isUserMessage;
    }

    @Override
    public String realmGet$message() {
        return message;
    }

    @Override
    public long realmGet$time() {
        return time;
    }

    @Override
    public void realmSet$isUserMessage(boolean isUserMessage) {
        this.isUserMessage = isUserMessage;
    }

    @Override
    public void realmSet$message(String message) {
        this.message = message;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }
}
