// Stand-in for the accessor interface that Realm's annotation processor would generate for
// FeedbackMessage.
package io.realm;

public interface FeedbackMessageRealmProxyInterface {
    long realmGet$time();

    void realmSet$time(long time);

    String realmGet$message();

    void realmSet$message(String message);

    boolean realmGet$isUserMessage();

    void realmSet$isUserMessage(boolean isUserMessage);
}
