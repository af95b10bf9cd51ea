/*
 * Opens the Zendesk contact screen and finishes at once, so pressing back from that screen skips
 * this empty activity.
 */
package com.syreno.hideme.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zendesk.sdk.feedback.ui.ContactZendeskActivity;

public class ZenDesk extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, ContactZendeskActivity.class);
        startActivity(intent);
        finish();
    }
}
