/*
 * Shared server-list screen for the free and VIP variants, which are told apart by the isVip flag.
 * On view creation it shows the servers cached in the Realm store at once, then requests the
 * current list from the server API. On success it rewrites the cache and swaps in a new adapter,
 * and pull-to-refresh repeats the same request. A tap on a row comes back through
 * ServerItemClickListener, returns the chosen server id to the hosting activity as its result and
 * finishes the activity.
 */
package com.syreno.hideme.vpn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syreno.hideme.Realm.RealmHelper;
import com.syreno.hideme.Realm.VPNServer;
import com.syreno.hideme.pref.Prefs;
import com.syreno.hideme.vip.DividerItemDecoration;
import com.syreno.hideme.vpn.model.Server;
import com.syreno.hideme.vpn.model.ServerResponse;
import com.syreno.hideme.vpn.model.VPNServerClient;
import com.rushvpn.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base logic for the server list fragments.
 */
public abstract class AbstractServerFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ServerItemClickListener {

    @Bind(R.id.vpn_servers_swipe)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.vpn_servers_recycler)
    RecyclerView serversRecycler;

    protected ServerAdapter adapter;

    protected List<Server> servers;

    /**
     * Chooses which cached list and which half of the API response are shown. It must be set
     * before onCreateView runs, since it is read there and defaults to false.
     */
    protected boolean isVip;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_servers, container, false);
        // Binding must come first, because the two view fields stay null until it runs.
        ButterKnife.bind(this, view);
        servers = new ArrayList<>();
        swipeRefreshLayout.setOnRefreshListener(this);
        serversRecycler.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        serversRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        //access servers from DB
        List<VPNServer> realmSavedServerList;
        // Cached rows are converted to Server models, so the adapter gets the same type that the
        // API response yields.
        if (!isVip) {
            realmSavedServerList = RealmHelper.getFreeServers();
        } else {
            realmSavedServerList = RealmHelper.getPaidServers();
        }
        for (VPNServer server : realmSavedServerList) {
            servers.add(new Server(server.getId(), server.getCountryCode(), server.getCountryName(), server.getCityName(), server.getLoad()));
        }
        //add servers to adapter
        adapter = new ServerAdapter(getContext(), servers, isVip);
        adapter.setItemClickListener(this);
        // The cached list is visible at once, and the refresh that follows replaces it only if the
        // request returns a body.
        serversRecycler.setAdapter(adapter);
        //load the current server list from the API
        refreshData();
        return view;
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    private void refreshData() {
        swipeRefreshLayout.setRefreshing(true);
        // enqueue runs the request asynchronously, and on Android Retrofit delivers the callback
        // on the main thread, so views can be touched directly.
        VPNServerClient.getService().servers().enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                // A null body, such as from an unsuccessful HTTP status, leaves both the cache and
                // the list untouched.
                if (response.body() == null) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                //update servers DB
                RealmHelper.clearServers();
                // The cache was just emptied, and both lists are stored with their paid flag
                // whatever isVip is, so the other variant also finds fresh data.
                for (Server server : response.body().freeServers) {
                    RealmHelper.createServer(server.id, server.countryCode, server.countryName, server.cityName, server.load, false);
                }
                for (Server server : response.body().paidServers) {
                    RealmHelper.createServer(server.id, server.countryCode, server.countryName, server.cityName, server.load, true);
                }
                // replace the adapter with the fresh server list
                if (isVip) {
                    servers = response.body().paidServers;
                } else {
                    servers = response.body().freeServers;
                }
                // A new adapter is built rather than the old one updated, which also makes it
                // reread the saved default server id used for highlighting.
                adapter = new ServerAdapter(getContext(), servers, isVip);
                adapter.setItemClickListener(AbstractServerFragment.this);
                serversRecycler.setAdapter(adapter);
                //hide the refresh indicator
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                // String.valueOf keeps a null exception message from breaking the log call.
                Log.d(getClass().getSimpleName(), String.valueOf(t.getMessage()));
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onItemClick(Server item) {
        // On the VIP screen any server is accepted and only its country code is saved. On the free
        // screen a load of exactly 100 counts as full and shows a toast instead.
        if (this instanceof VipServerFragment) {
            Intent serverPlanIntent = new Intent();
            serverPlanIntent.putExtra("SERVER_ID", item.id);
            Prefs.instance().putString("DEFAULT_SERVER_COUNTRY_CODE", item.countryCode);
            getActivity().setResult(Activity.RESULT_OK, serverPlanIntent);
            getActivity().finish();
        } else if (item.load != 100) {
            Intent intent = new Intent();
            Prefs.instance().putString("DEFAULT_SERVER_COUNTRY_CODE", item.countryCode);
            Prefs.instance().putInt("DEFAULT_SERVER_ID", item.id);
            intent.putExtra("SERVER_ID", item.id);
            getActivity().setResult(Activity.RESULT_OK, intent);
            this.getActivity().finish();
        } else {
            Toast.makeText(getContext(), R.string.full_server_message, Toast.LENGTH_SHORT).show();
        }
    }
}
