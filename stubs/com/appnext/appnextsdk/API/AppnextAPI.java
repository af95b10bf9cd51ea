// Stand-in for the Appnext ad SDK (no ad server can be had here): loadAds serves the ads listed in
// appnext-ads.json (stubs/), or onError when it lists none; a click opens the ad's store page and
// then tells the store-opened listener. Listeners are called on the main thread, after the call
// that caused them, as the SDK's network replies would be.
package com.appnext.appnextsdk.API;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class AppnextAPI {

    public interface AppnextAdListener {
        void onError(String error);

        void onAdsLoaded(ArrayList<AppnextAd> ads);
    }

    public interface OnAdOpened {
        void storeOpened();

        void onError(String error);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private AppnextAdListener adListener;
    private OnAdOpened onAdOpened;

    public AppnextAPI(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(AppnextAdListener listener) {
        adListener = listener;
    }

    public void setOnAdOpenedListener(OnAdOpened listener) {
        onAdOpened = listener;
    }

    public void loadAds(AppnextAdRequest request) {
        ArrayList<AppnextAd> ads;
        try (InputStream in = AppnextAPI.class.getResourceAsStream("/appnext-ads.json")) {
            ads = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<ArrayList<AppnextAd>>() { }.getType());
        } catch (Exception e) {
            ads = null;
        }
        final ArrayList<AppnextAd> loaded = ads;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (loaded == null || loaded.isEmpty()) {
                    adListener.onError("No Ads");
                } else {
                    adListener.onAdsLoaded(loaded);
                }
            }
        });
    }

    public void adClicked(AppnextAd ad) {
        String failure = null;
        try {
            Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ad.getAdPackage()));
            context.startActivity(store.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            failure = "No store";
        }
        final String error = failure;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onAdOpened == null) {
                    return;
                }
                if (error == null) {
                    onAdOpened.storeOpened();
                } else {
                    onAdOpened.onError(error);
                }
            }
        });
    }

    public void finish() {
        adListener = null;
        onAdOpened = null;
        context = null;
    }
}
