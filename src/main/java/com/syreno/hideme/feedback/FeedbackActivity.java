/*
 * Shows the locally stored feedback conversation and lets the user add messages to it. onCreate
 * copies each stored FeedbackMessage into a FeedbackMessageWrap list and hands that list to
 * FeedbackAdapter by reference. sendMessage then only appends to the same list and notifies the
 * adapter. The screen shows either the message list or an empty-state text, chosen by the
 * adapter's item count, and the last contact entered is kept in Prefs under USER_CONTACT_INFO and
 * restored on the next open.
 */
package com.syreno.hideme.feedback;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syreno.hideme.Realm.RealmHelper;
import com.syreno.hideme.pref.Prefs;
import com.rushvpn.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends AppCompatActivity {
    @Bind(R.id.messages_recycler)
    RecyclerView messagesRecyclerView;

    @Bind(R.id.empty_text)
    TextView emptyTextView;

    @Bind(R.id.message_edit_text)
    EditText messageEditText;

    @Bind(R.id.contact_edit_text)
    EditText contactEditText;

    @Bind(R.id.send)
    Button sendButton;

    private FeedbackAdapter adapter;
    private List<FeedbackMessageWrap> messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflated.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Prefills the field from the last successful send; an empty stored value leaves the field
        // as the layout defines it.
        String contactInfo = Prefs.instance().getString("USER_CONTACT_INFO", "");
        if (!TextUtils.isEmpty(contactInfo)) {
            contactEditText.setText(contactInfo);
        }


        messages = new ArrayList<>();
        List<FeedbackMessage> realmMessages = RealmHelper.getFeedbackMessages();
        for (FeedbackMessage message : realmMessages) {
            messages.add(new FeedbackMessageWrap(message));
        }
        // The adapter keeps this list object itself, so later additions to messages are what it
        // displays.
        adapter = new FeedbackAdapter(messages);
        messagesRecyclerView.setAdapter(adapter);

        if (adapter.getItemCount() == 0) {
            messagesRecyclerView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            messagesRecyclerView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
        }

        messagesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @OnClick(R.id.send)
    public void sendMessage() {
        String messageText = messageEditText.getText().toString();
        String contactText = contactEditText.getText().toString();
        // Both fields are required; if either is empty, nothing is stored and a short toast is
        // shown instead.
        if (!TextUtils.isEmpty(messageText) && !TextUtils.isEmpty(contactText)) {
            FeedbackMessage feedbackMessage;
            // A message whose whole text is exactly Support is stored with isUserMessage false,
            // which FeedbackAdapter draws on the other side with the received background; any
            // other text is stored as the user's.
            if (!messageText.equals("Support")) {
                feedbackMessage = RealmHelper.createFeedbackMessage(System.currentTimeMillis(), messageText, true);
            } else {
                feedbackMessage = RealmHelper.createFeedbackMessage(System.currentTimeMillis(), messageText, false);
            }

            messages.add(new FeedbackMessageWrap(feedbackMessage));
            adapter.notifyDataSetChanged();

            // A count of 1 right after the append means the list was empty before, so only then
            // does the empty text give way to the list.
            if (adapter.getItemCount() == 1) {
                messagesRecyclerView.setVisibility(View.VISIBLE);
                emptyTextView.setVisibility(View.GONE);
            }

            Prefs.instance().putString("USER_CONTACT_INFO", contactText);

            // The list cannot be empty here, so size minus one is the index of the message just
            // added.
            messagesRecyclerView.smoothScrollToPosition(messages.size() - 1);
            messageEditText.setText("");
        } else {
            Toast.makeText(this, R.string.send_feedback_no_data, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }
}
