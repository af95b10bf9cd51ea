/*
 * Offers ways to share the app and credits traffic to the balance stored in Prefs. OptionsAdapter
 * lists the available targets, and a row click goes from its ViewHolder to onItemClick.
 * onItemClick opens a chooser limited to one package with startActivityForResult, and
 * onActivityResult then credits 100 under a daily limit of 200 and finishes. The more link shares
 * plain text with startActivity and adds 100 to the balance directly, without reading or updating
 * the daily counters.
 */
package com.syreno.hideme.share;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syreno.hideme.pref.Prefs;
import com.syreno.hideme.utils.AppUtils;
import com.syreno.hideme.vip.DividerItemDecoration;
import com.rushvpn.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class ShareActivity extends AppCompatActivity implements OptionClickListener {
    /**
     * Tags every chooser started from onItemClick; onActivityResult credits traffic only for
     * results carrying this code.
     */
    private static final int REQUEST_CODE = 135;

    @Bind(R.id.options_recycler)
    RecyclerView optionsRecycler;

    @Bind(R.id.more)
    TextView moreTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The activity itself is the click listener for the rows, through OptionClickListener.
        optionsRecycler.setAdapter(new OptionsAdapter(this));
        optionsRecycler.setLayoutManager(new LinearLayoutManager(this));
        optionsRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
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

    @OnClick(R.id.more)
    void shareMore() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
        sendIntent.setType("text/plain");
        startActivity(sendIntent);

        // The balance is raised right after the share sheet is started, before the user picks a
        // target. This path leaves TRAFFIC_INCREASE_PER_DAY and CURRENT_DAY as they were.
        float balance = Prefs.instance().getFloat("TRAFFIC_BALANCE", 0);
        Prefs.instance().putFloat("TRAFFIC_BALANCE", balance + 100);
    }

    @Override
    public void onItemClick(Option option) {
        switch (option) {
            case FACEBOOK:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_facebook_link));
                // setPackage limits the chooser to that one app; the adapter listed this option
                // only after AppUtils reported the app as available.
                sendIntent.setPackage("com.facebook.katana");

                Intent chooser = Intent.createChooser(sendIntent, getString(R.string.share_via));
                startActivityForResult(chooser, REQUEST_CODE);
                break;

            case WHATSAPP:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
                shareIntent.setPackage("com.whatsapp");

                Intent chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_via));
                startActivityForResult(chooserIntent, REQUEST_CODE);
                break;

            case BLUETOOTH:
                // sourceDir is the path of the app's own installed package file, which is attached
                // as the stream so the receiver gets the app itself.
                ApplicationInfo app = getApplicationContext().getApplicationInfo();
                String filePath = app.sourceDir;

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("*/*");
                intent.setPackage("com.android.bluetooth");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));

                Intent chooserBluetooth = Intent.createChooser(intent, getString(R.string.share_via));
                startActivityForResult(chooserBluetooth, REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three choosers return here with REQUEST_CODE, whichever target was picked.
        if (requestCode == REQUEST_CODE) {

            Prefs prefs = Prefs.instance();
            float todayIncreasedTraffic = prefs.getFloat("TRAFFIC_INCREASE_PER_DAY", 0);
            float currentBalance = prefs.getFloat("TRAFFIC_BALANCE", 0);
            int currentDay = prefs.getInt("CURRENT_DAY", -1);
            int realCurrentDay = new DateTime(System.currentTimeMillis()).getDayOfYear();

            // Same reset rule as GetMoreUsageActivity: a stored day other than today's day of
            // year, or -1 when none was stored, zeroes today's earned amount.
            if (currentDay == -1 || currentDay != realCurrentDay) {
                todayIncreasedTraffic = 0;
            }

            // Worked limit: starting from 0, the first share makes today's amount 100 and the
            // second makes it 200. After that, 200 is not below 200, so the refusal toast shows;
            // each accepted credit also adds 100 to the balance.
            if (todayIncreasedTraffic < 200) {
                todayIncreasedTraffic += 100;
                currentBalance += 100;
                prefs.putFloat("TRAFFIC_INCREASE_PER_DAY", todayIncreasedTraffic);
                // Storing today's day of year keeps the count from being zeroed on the next share
                // the same day.
                prefs.putInt("CURRENT_DAY", realCurrentDay);
                prefs.putFloat("TRAFFIC_BALANCE", currentBalance);

                Toast.makeText(this, getString(R.string.additional_traffic_notification, 100), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.no_more_traffic_notification, Toast.LENGTH_SHORT).show();
            }

            // Finishing on both paths returns the user to the screen that opened this one.
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.ViewHolder> {

        /**
         * Items are in display order: Facebook, then WhatsApp, each only if installed, then
         * Bluetooth always, so the list holds one to three options.
         */
        private List<Option> mItems = new ArrayList<>();
        private OptionClickListener mListener;

        public OptionsAdapter(OptionClickListener listener) {
            if (AppUtils.isAppAvailable(ShareActivity.this, "com.facebook.katana")) {
                mItems.add(Option.FACEBOOK);
            }
            if (AppUtils.isAppAvailable(ShareActivity.this, "com.whatsapp")) {
                mItems.add(Option.WHATSAPP);
            }
            mItems.add(Option.BLUETOOTH);
            mListener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.share_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.setData(mItems.get(position));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ImageView iconView;
            private TextView titleView;
            /**
             * Set by setData, so a click reports the option now bound to this recycled row, not
             * the one it first showed.
             */
            private Option option;

            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                iconView = (ImageView) itemView.findViewById(R.id.share_icon);
                titleView = (TextView) itemView.findViewById(R.id.share_title);
            }

            public void setData(Option option) {
                titleView.setText(option.title);
                iconView.setImageResource(option.icon);
                this.option = option;
            }

            @Override
            public void onClick(View v) {
                // mListener is whatever the constructor received; ShareActivity passes itself.
                if (mListener != null) {
                    mListener.onItemClick(option);
                }
            }
        }
    }
}
