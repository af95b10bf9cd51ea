/*
 * Fills the fragment's swipe-refresh and recycler fields from views found by id in the given
 * source, and clears them again on unbind. findRequiredView throws if an id is absent, and the
 * quoted field text names the field in that error. castView converts each view to its field's
 * declared type.
 */
package com.syreno.hideme.vpn;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.rushvpn.R;

public class AbstractServerFragment$$ViewBinder<T extends AbstractServerFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.vpn_servers_swipe, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.vpn_servers_swipe, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.vpn_servers_recycler, "field 'serversRecycler'");
        target.serversRecycler = finder.castView(view, R.id.vpn_servers_recycler, "field 'serversRecycler'");
    }

    @Override
    public void unbind(T target) {
        target.swipeRefreshLayout = null;
        target.serversRecycler = null;
    }
}
