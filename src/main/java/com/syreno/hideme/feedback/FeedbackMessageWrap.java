/*
 * Plain holder for the three message fields that FeedbackActivity keeps in its list and
 * FeedbackAdapter renders. The second constructor copies the values out of a FeedbackMessage, so
 * later reads use these fields and not the Realm object.
 */
package com.syreno.hideme.feedback;

public class FeedbackMessageWrap {
    public long time;
    public String message;
    public boolean isUserMessage;

    public FeedbackMessageWrap(long time, String message, boolean isUserMessage) {
        this.time = time;
        this.message = message;
        this.isUserMessage = isUserMessage;
    }

    public FeedbackMessageWrap(FeedbackMessage feedbackMessage) {
        time = feedbackMessage.realmGet$time();
        message = feedbackMessage.realmGet$message();
        isUserMessage = feedbackMessage.realmGet$isUserMessage();
    }
}
