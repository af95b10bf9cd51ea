/*
 * Binds ShareActivity's options list and its more text view by id, sends clicks on the more view
 * through a debouncing listener to shareMore, and clears both fields in unbind. bind fails, naming
 * the field in its message, when a view is missing.
 */
package com.syreno.hideme.share;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rushvpn.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.options_recycler, "field 'optionsRecycler'");
    target.optionsRecycler = finder.castView(view, R.id.options_recycler, "field 'optionsRecycler'");
    view = finder.findRequiredView(source, R.id.more, "field 'moreTextView' and method 'shareMore'");
    target.moreTextView = finder.castView(view, R.id.more, "field 'moreTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareMore();
      }
    });
  }

  @Override public void unbind(T target) {
    target.optionsRecycler = null;
    target.moreTextView = null;
  }
}
