/*
 * Shows the static FAQ layout with an up arrow in the action bar.
 */
package com.syreno.hideme.faq;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.rushvpn.R;

/**
 * The answers to the questions users ask about VIP.
 */
public class FaqActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
