/*
 * Binds server models to rows that show a flag, location text and a load indicator, and highlights
 * the server whose id was saved as the default. The saved id is read once, when the adapter is
 * built, so moving the highlight takes a new adapter. Row taps go to an optional
 * ServerItemClickListener along with the server bound to that row.
 */
package com.syreno.hideme.vpn;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreno.hideme.pref.Prefs;
import com.syreno.hideme.vpn.model.Server;
import com.rushvpn.R;

import java.util.List;

public class ServerAdapter extends RecyclerView.Adapter<ServerAdapter.ServerViewHolder> {

    /**
     * Sentinel for "no saved default server"; while it holds, no row is highlighted.
     */
    private static final int NO_DEFAULT_SERVER_ID = -1;

    /**
     * Holds the caller's list itself, and its items are read by position on each bind.
     */
    private List<Server> servers;

    private final Context context;

    /**
     * True for the VIP list, where every row shows the VIP label and the turbo indicator whatever
     * its load.
     */
    private final boolean isVip;

    private int currentServerId;

    private ServerItemClickListener mListener;

    public ServerAdapter(Context context, List<Server> data, boolean isVip) {
        this.context = context;
        this.servers = data;
        this.isVip = isVip;
        this.currentServerId = Prefs.instance().getInt("DEFAULT_SERVER_ID", NO_DEFAULT_SERVER_ID);
    }

    public void setItemClickListener(ServerItemClickListener listener) {
        this.mListener = listener;
    }

    // "onCreateViewHolder" will determine which XML layout we use, "server_item.xml" in our case.
    @Override
    public ServerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.server_item, parent, false);
        return new ServerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ServerViewHolder holder, int position) {
        holder.setData(servers.get(position));
    }

    // Just returns the size of our list.
    @Override
    public int getItemCount() {
        return servers.size();
    }

    /**
     * Rows are recycled: the highlight is set or cleared on every bind. The VIP label, set once,
     * stays, as every row of a VIP list shows it.
     */
    public class ServerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Server item;

        private RelativeLayout serverRootLayout;
        private ImageView serverFlag;
        private TextView serverCountry;
        private ImageView serverStatus;
        private TextView serverVipLabel;

        public ServerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // The inflated row root must be a RelativeLayout, or this cast throws
            // ClassCastException.
            serverRootLayout = (RelativeLayout) itemView;
            serverFlag = (ImageView) itemView.findViewById(R.id.server_country_icon);
            serverCountry = (TextView) itemView.findViewById(R.id.server_app_name);
            serverStatus = (ImageView) itemView.findViewById(R.id.server_status);
            serverVipLabel = (TextView) itemView.findViewById(R.id.server_vip_label);
        }

        public void setData(Server item) {
            this.item = item;
            //Show the VIP label for VIP servers
            if (isVip) {
                serverVipLabel.setVisibility(View.VISIBLE);
            }
            // The sentinel check stops a server whose id happens to be -1 from being highlighted
            // when nothing was saved.
            if (currentServerId != NO_DEFAULT_SERVER_ID && item.id == currentServerId) {
                serverRootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
            } else {
                serverRootLayout.setBackground(null);
            }
            // Country and city are joined by a hyphen, for example "Germany-Berlin".
            serverCountry.setText(item.countryName + "-" + item.cityName);
            serverFlag.setImageResource(ServerUtils.getServerFlagByCode(item.countryCode));
            Drawable serverStatusDrawable;
            if (isVip) {
                serverStatusDrawable = ContextCompat.getDrawable(context, R.drawable.server_signal_turbo);
            } else {
                // Free servers map load to five levels: 100 gives signal_0, 75–99 signal_1, 50–74
                // signal_2, 25–49 signal_3 and 0–24 signal_4. A load of 60, for instance, shows
                // signal_2.
                if (item.load == 100) {
                    serverStatusDrawable = ContextCompat.getDrawable(context, R.drawable.server_signal_0);
                } else if (item.load < 100 && item.load >= 75) {
                    serverStatusDrawable = ContextCompat.getDrawable(context, R.drawable.server_signal_1);
                } else if (item.load < 75 && item.load >= 50) {
                    serverStatusDrawable = ContextCompat.getDrawable(context, R.drawable.server_signal_2);
                } else if (item.load < 50 && item.load >= 25) {
                    serverStatusDrawable = ContextCompat.getDrawable(context, R.drawable.server_signal_3);
                } else if (item.load < 25 && item.load >= 0) {
                    serverStatusDrawable = ContextCompat.getDrawable(context, R.drawable.server_signal_4);
                } else {
                    // A load below 0 or above 100 is logged and drawn with the turbo indicator.
                    Log.d(getClass().getSimpleName(), "Item load is not recognized: " + item.load);
                    serverStatusDrawable = ContextCompat.getDrawable(context, R.drawable.server_signal_turbo);
                }
            }
            serverStatus.setImageDrawable(serverStatusDrawable);
        }

        @Override
        public void onClick(View v) {
            // Without a listener taps do nothing; with one, the server from the latest bind is
            // passed on.
            if (mListener != null) {
                mListener.onItemClick(item);
            }
        }
    }
}
