/*
 * Checks how sharing earns traffic: GetMoreUsageActivity opens ShareActivity, and a share that
 * comes back from the chooser adds 100 to the TRAFFIC_BALANCE preference at most twice a day.
 * After that the entry button shows a snackbar instead of opening the share screen, and shares add
 * nothing until CURRENT_DAY is behind today. Other tests cover which share options are listed, the
 * more button, and the icon lookup by package name. shareOnce is the common step: it opens a fresh
 * ShareActivity, clicks the last option and hands RESULT_OK back as the chooser's result.
 */
package com.syreno.hideme.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rushvpn.R;
import com.syreno.hideme.AppStart;
import com.syreno.hideme.pref.Prefs;
import com.syreno.hideme.utils.ShareUtils;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private static List<String> options(ShareActivity activity) {
        RecyclerView list = activity.findViewById(R.id.options_recycler);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition only finds rows that the layout pass has bound, so
            // every option must already be laid out after setupActivity.
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.share_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Shares over Bluetooth (the last option) and returns from the chooser.
     */
    private static ShareActivity shareOnce() {
        ShareActivity activity = Robolectric.setupActivity(ShareActivity.class);
        RecyclerView list = activity.findViewById(R.id.options_recycler);
        // The last position is Bluetooth because any other option is listed before it, as
        // facebookAndWhatsAppAreListedOnlyWhenInstalled shows.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answering the chooser with RESULT_OK completes the share, and the callers then expect
        // the activity to be finishing.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        return activity;
    }

    private static float balance() {
        // Gives 0 while the key has never been written, so after the first share the balance is
        // exactly 100.
        return Prefs.instance().getFloat("TRAFFIC_BALANCE", 0);
    }

    @Test
    public void twoSharesADayAddTrafficTheThirdIsRefusedAndANewDayResets() throws Exception {
        GetMoreUsageActivity moreUsage = Robolectric.setupActivity(GetMoreUsageActivity.class);
        for (int i = 1; i <= 2; i++) {
            moreUsage.findViewById(R.id.share_action_button).performClick();
            assertEquals(ShareActivity.class.getName(), shadowOf(moreUsage).getNextStartedActivity().getComponent().getClassName());
            assertTrue(shareOnce().isFinishing());
            // Worked values: the balance is 100 after share 1 and 200 after share 2, and each
            // toast quotes the 100 added.
            assertEquals(100f * i, balance(), 0);
            assertEquals(moreUsage.getString(R.string.additional_traffic_notification, 100), ShadowToast.getTextOfLatestToast());
        }

        // The screen now shows the snackbar instead of the share screen.
        shadowOf(moreUsage).clearNextStartedActivities();
        // The queue was cleared just before, so the null below can only mean that this third click
        // started nothing.
        moreUsage.findViewById(R.id.share_action_button).performClick();
        assertNull(shadowOf(moreUsage).getNextStartedActivity());
        final String noMore = moreUsage.getString(R.string.no_more_traffic_notification);
        // Polled with the main looper running, so the check does not depend on when the snackbar
        // is posted.
        AppStart.runUntil(() -> AppStart.textsOf(moreUsage.findViewById(R.id.coordinator)).contains(noMore));

        // A share that still goes through on the same day finishes but adds nothing: the balance
        // stays at 200 and the toast switches to the no-more text.
        assertTrue(shareOnce().isFinishing());
        assertEquals(200f, balance(), 0);
        assertEquals(noMore, ShadowToast.getTextOfLatestToast());

        // Any day of year other than today's counts as a new day, so even on January 1st (which
        // gives 365 or 366) the next share adds 100 (200 to 300) and the daily increase restarts
        // at 100.
        Prefs.instance().putInt("CURRENT_DAY", new DateTime().minusDays(1).getDayOfYear());
        shareOnce();
        assertEquals(300f, balance(), 0);
        assertEquals(100f, Prefs.instance().getFloat("TRAFFIC_INCREASE_PER_DAY", 0), 0);
    }

    @Test
    public void facebookAndWhatsAppAreListedOnlyWhenInstalled() {
        // With no matching package installed only Bluetooth is offered; installing
        // ShareUtils.WHATSAPP_PACKAGE puts its option ahead of Bluetooth.
        assertEquals(Arrays.asList("Bluetooth"), options(Robolectric.setupActivity(ShareActivity.class)));
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = ShareUtils.WHATSAPP_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        assertEquals(Arrays.asList("WhatsApp", "Bluetooth"), options(Robolectric.setupActivity(ShareActivity.class)));
    }

    @Test
    public void moreSharesTheTextAndAddsTrafficEachTime() {
        ShareActivity activity = Robolectric.setupActivity(ShareActivity.class);
        for (int i = 1; i <= 3; i++) {
            activity.findViewById(R.id.more).performClick();
            // Idling lets the click's posted work run before the sent intent and the balance are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(activity.getString(R.string.share_text), sent.getStringExtra(Intent.EXTRA_TEXT));
            // This button has no daily stop: three presses give 100, 200 and 300.
            assertEquals(100f * i, balance(), 0);
        }
    }

    @Test
    public void iconOfAKnownPackageAndWhatsAppsForAnyOther() {
        assertEquals("com.rushvpn:drawable/youtube",
                ShareUtils.getIconByPackageName(RuntimeEnvironment.getApplication().getResources(), ShareUtils.YOUTUBE_PACKAGE));
        // A package without an icon of its own falls back to the whatsapp drawable; the result is
        // a resource name, not an id.
        assertEquals("com.rushvpn:drawable/whatsapp",
                ShareUtils.getIconByPackageName(RuntimeEnvironment.getApplication().getResources(), "org.example.other"));
    }
}
