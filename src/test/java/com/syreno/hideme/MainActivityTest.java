/*
 * Checks MainActivity's navigation under Robolectric: each of five buttons must start its own
 * activity, and the ZenDesk screen must start the Zendesk contact activity and close itself.
 */
package com.syreno.hideme;

import android.content.Intent;

import com.rushvpn.R;
import com.syreno.hideme.feedback.FeedbackActivity;
import com.syreno.hideme.feedback.ZenDesk;
import com.syreno.hideme.share.GetMoreUsageActivity;
import com.syreno.hideme.vip.GetVipActivity;
import com.syreno.hideme.vpn.ServersActivity;
import com.zendesk.sdk.feedback.ui.ContactZendeskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // buttons and screens are parallel arrays: the button at index i must start the class at
        // index i, e.g. index 2 pairs open_servers with ServersActivity, so both need the same
        // length and order.
        int[] buttons = {R.id.open_feedback, R.id.open_support, R.id.open_servers, R.id.open_more_usage, R.id.open_get_vip};
        Class<?>[] screens = {FeedbackActivity.class, ZenDesk.class, ServersActivity.class, GetMoreUsageActivity.class,
                GetVipActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes the next recorded start off the queue, so each click's
            // intent is used up before the next click; an extra start from one click would shift
            // every later pair.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void supportContactOpensZendeskAndFinishes() {
        ZenDesk activity = Robolectric.setupActivity(ZenDesk.class);
        // ZenDesk starts the contact activity while being set up, so the intent is already
        // recorded when setupActivity returns.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactZendeskActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
