package com.syreno.hideme.vpn;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.rushvpn.R;

/**
 * Hosts the free and the VIP server lists; a chosen server finishes it with SERVER_ID as result.
 */
public class ServersActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servers);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
