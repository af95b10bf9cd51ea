/*
 * Binds GetMoreUsageActivity's share button and coordinator layout by id, sends share button
 * clicks through a debouncing listener to shareApp, and nulls both fields again in unbind. A
 * missing view makes bind fail, with the description string naming the field.
 */
package com.syreno.hideme.share;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rushvpn.R;

public class GetMoreUsageActivity$$ViewBinder<T extends GetMoreUsageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_action_button, "field 'shareButton' and method 'shareApp'");
    target.shareButton = finder.castView(view, R.id.share_action_button, "field 'shareButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareApp();
      }
    });
    view = finder.findRequiredView(source, R.id.coordinator, "field 'coordinator'");
    target.coordinator = finder.castView(view, R.id.coordinator, "field 'coordinator'");
  }

  @Override public void unbind(T target) {
    target.shareButton = null;
    target.coordinator = null;
  }
}
