/*
 * Shows the launcher layout and wires each of its five buttons to start one screen. The button ids
 * and the screen classes are two parallel arrays matched by index.
 */
package com.syreno.hideme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.syreno.hideme.feedback.FeedbackActivity;
import com.syreno.hideme.feedback.ZenDesk;
import com.syreno.hideme.share.GetMoreUsageActivity;
import com.syreno.hideme.vip.GetVipActivity;
import com.syreno.hideme.vpn.ServersActivity;
import com.rushvpn.R;

/**
 * The launcher: one button for each screen of the app.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Button i opens screen i of SCREENS, so both arrays must keep the same length and order. The
     * loop runs over BUTTONS and would overrun SCREENS if SCREENS were shorter.
     */
    private static final int[] BUTTONS = {R.id.open_feedback, R.id.open_support, R.id.open_servers,
            R.id.open_more_usage, R.id.open_get_vip};
    private static final Class<?>[] SCREENS = {FeedbackActivity.class, ZenDesk.class, ServersActivity.class,
            GetMoreUsageActivity.class, GetVipActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < BUTTONS.length; i++) {
            // Copied into a final local so that each anonymous listener keeps its own screen
            // class.
            final Class<?> screen = SCREENS[i];
            findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(MainActivity.this, screen));
                }
            });
        }
    }
}
