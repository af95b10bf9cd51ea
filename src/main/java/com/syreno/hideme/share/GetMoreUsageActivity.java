/*
 * Entry screen for earning extra traffic by sharing. It only reads today's earned amount from
 * Prefs, then either opens ShareActivity or shows a snackbar; all crediting is left to
 * ShareActivity, which updates the same keys.
 */
package com.syreno.hideme.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syreno.hideme.pref.Prefs;
import com.rushvpn.R;

import org.joda.time.DateTime;

public class GetMoreUsageActivity extends AppCompatActivity {
    @Bind(R.id.share_action_button)
    Button shareButton;

    @Bind(R.id.coordinator)
    CoordinatorLayout coordinator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_more_usage);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @OnClick(R.id.share_action_button)
    void shareApp() {
        Prefs prefs = Prefs.instance();
        // TRAFFIC_INCREASE_PER_DAY counts only for the day of year stored in CURRENT_DAY; a
        // missing day (-1) or a different day means nothing has been earned today.
        float todayIncreasedTraffic = prefs.getFloat("TRAFFIC_INCREASE_PER_DAY", 0);
        int currentDay = prefs.getInt("CURRENT_DAY", -1);
        int realCurrentDay = new DateTime(System.currentTimeMillis()).getDayOfYear();

        if (currentDay == -1 || currentDay != realCurrentDay) {
            todayIncreasedTraffic = 0;
        }

        // 200 is the daily limit ShareActivity also enforces, and each share adds 100. So a stored
        // 0 or 100 allows another share, while 200 shows the snackbar instead.
        if (todayIncreasedTraffic < 200) {
            Intent shareIntent = new Intent(this, ShareActivity.class);
            startActivity(shareIntent);
        } else {
            Snackbar.make(coordinator, R.string.no_more_traffic_notification, Snackbar.LENGTH_LONG).show();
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
