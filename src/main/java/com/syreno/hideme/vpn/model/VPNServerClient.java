/*
 * Builds one Retrofit service for the servers API in init and hands it out through getService.
 * getService returns null before init has run.
 */
package com.syreno.hideme.vpn.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rushvpn.R;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * The VPN provider's server-list API, at the address of the vpn_api_url setting. Callbacks run on
 * the main thread, since they touch the views.
 */
public class VPNServerClient {

    public interface ServerService {
        /**
         * The path is resolved against the base URL, which Retrofit requires to end with a slash.
         */
        @GET("servers")
        Call<ServerResponse> servers();
    }

    private static ServerService service;

    public static void init(Context context) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        service = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.vpn_api_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Each Retrofit callback is posted to the main looper's queue, so it runs
                        // after the work already queued on the main thread.
                        mainHandler.post(command);
                    }
                })
                .build()
                .create(ServerService.class);
    }

    public static ServerService getService() {
        return service;
    }
}
