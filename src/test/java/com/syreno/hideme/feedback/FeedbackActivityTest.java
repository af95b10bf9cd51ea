/*
 * Drives FeedbackActivity through its send button and checks what it keeps: sent messages appear
 * in a list that is still there when the screen is opened again, the contact field is refilled,
 * and an empty message or an empty contact is refused with a toast. The send helper fills both
 * fields, clicks send and drains the main looper so that posted UI work has run before the caller
 * asserts. messageRule reads a row's RelativeLayout rule to tell on which side of the user icon a
 * message sits.
 */
package com.syreno.hideme.feedback;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rushvpn.R;
import com.syreno.hideme.Realm.RealmHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private static void send(FeedbackActivity activity, String message, String contact) {
        ((EditText) activity.findViewById(R.id.message_edit_text)).setText(message);
        ((EditText) activity.findViewById(R.id.contact_edit_text)).setText(contact);
        activity.findViewById(R.id.send).performClick();
        // Without this idle, anything the click posts to the main looper would not have run when
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int messageRule(RecyclerView list, int position, int rule) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // getRules() holds one anchor view id per verb, or 0 where the verb is unset, so
        // R.id.icon_user means the message is placed against that icon.
        return ((RelativeLayout.LayoutParams) row.findViewById(R.id.message_text).getLayoutParams()).getRules()[rule];
    }

    @Test
    public void sentMessagesAreListedInOrderKeptAndTheContactRefilled() throws Exception {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_text).getVisibility());

        send(activity, "The app is great", "me@example.com");
        // Keeps the two sends at least 5 ms apart, so they do not share a clock reading.
        Thread.sleep(5);
        send(activity, "Support", "me@example.com");
        assertEquals(View.GONE, activity.findViewById(R.id.empty_text).getVisibility());
        assertEquals("", ((EditText) activity.findViewById(R.id.message_edit_text)).getText().toString());

        // Opened again after the app's data is read back from its file.
        Realm.init(RuntimeEnvironment.getApplication());
        FeedbackActivity reopened = Robolectric.setupActivity(FeedbackActivity.class);
        RecyclerView list = reopened.findViewById(R.id.messages_recycler);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("The app is great", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.message_text)).getText().toString());
        assertEquals("Support", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.message_text)).getText().toString());
        // The user's message stands left of the icon, the support's right of it.
        assertEquals(R.id.icon_user, messageRule(list, 0, RelativeLayout.LEFT_OF));
        assertEquals(R.id.icon_user, messageRule(list, 1, RelativeLayout.RIGHT_OF));
        // 0 means no LEFT_OF anchor, so the second row is placed by RIGHT_OF alone.
        assertEquals(0, messageRule(list, 1, RelativeLayout.LEFT_OF));
        assertEquals("me@example.com", ((EditText) reopened.findViewById(R.id.contact_edit_text)).getText().toString());
    }

    @Test
    public void anEmptyMessageOrContactShowsTheToastAndStoresNothing() {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        String noData = activity.getString(R.string.send_feedback_no_data);

        // Each empty field is tried alone, first the contact and then the message, and both must
        // give the same no-data toast.
        send(activity, "Hello", "");
        assertEquals(noData, ShadowToast.getTextOfLatestToast());
        // Clearing the toast record makes the next assertion prove that the second send showed its
        // own toast, not the first one's.
        ShadowToast.reset();
        send(activity, "", "me@example.com");
        assertEquals(noData, ShadowToast.getTextOfLatestToast());

        // Neither refused send may reach storage, so the empty text stays shown.
        assertTrue(RealmHelper.getFeedbackMessages().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_text).getVisibility());
    }
}
