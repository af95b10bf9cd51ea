package com.syreno.hideme;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;

import com.syreno.hideme.Realm.AdInstallApp;
import com.syreno.hideme.Realm.RealmHelper;
import com.syreno.hideme.pref.Prefs;

/**
 * Started after a click on an install ad, with the app's packageName and the bonusType. Checks at
 * intervals whether that app was installed after the recorded click; then grants the bonus (type
 * 2: one more VIP day), clears the record and stops.
 */
public class CheckAdInstallService extends Service {
    public static final int BONUS_TYPE_VIP_DAYS = 2;
    public static final long CHECK_INTERVAL = 10 * 1000L;
    private static final long VIP_DAY = 24 * 60 * 60 * 1000L;

    private final Handler handler = new Handler();
    private String packageName;
    private int bonusType;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            AdInstallApp app = RealmHelper.getAdInstallApp(packageName);
            if (app == null) {
                stopSelf();
            } else if (installTime() > app.getClickTime()) {
                if (bonusType == BONUS_TYPE_VIP_DAYS) {
                    long vipTime = Prefs.instance().getLong("VIP_EXPIRATION_DATE", -1L);
                    Prefs.instance().putLong("VIP_EXPIRATION_DATE", Math.max(vipTime, System.currentTimeMillis()) + VIP_DAY);
                }
                RealmHelper.clearAdInstallApps();
                stopSelf();
            } else {
                handler.postDelayed(this, CHECK_INTERVAL);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        packageName = intent.getStringExtra("packageName");
        bonusType = intent.getIntExtra("bonusType", 0);
        handler.removeCallbacks(check);
        handler.post(check);
        return START_NOT_STICKY;
    }

    /**
     * When the app was first installed, or 0 while it is not installed.
     */
    private long installTime() {
        try {
            return getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
