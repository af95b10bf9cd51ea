// Stand-in for the Zendesk SDK's contact screen, which can't be had here: a plain empty activity.
package com.zendesk.sdk.feedback.ui;

import android.app.Activity;

public class ContactZendeskActivity extends Activity {
}
