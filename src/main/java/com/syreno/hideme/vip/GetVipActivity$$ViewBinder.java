/*
 * Connects GetVipActivity's annotated view fields to the views in its layout. bind looks up each
 * required view by id in the source, casts it to the field's type and stores it on the target, and
 * sends the FAQ icon's clicks to openFaq. unbind clears the same fields, so both lists must change
 * together when a field is added or removed.
 */
package com.syreno.hideme.vip;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rushvpn.R;

public class GetVipActivity$$ViewBinder<T extends GetVipActivity> implements ButterKnife.ViewBinder<T> {
  
  /**
   * Each findRequiredView call raises an error when the id is absent from the source, and the
   * quoted description names the field in that error. castView does the same when the view has the
   * wrong type.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vip_plan_recycler, "field 'vipPlanRecycler'");
    target.vipPlanRecycler = finder.castView(view, R.id.vip_plan_recycler, "field 'vipPlanRecycler'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // This description also names openFaq because this view gets a click listener below.
    view = finder.findRequiredView(source, R.id.faq, "field 'faq' and method 'openFaq'");
    target.faq = finder.castView(view, R.id.faq, "field 'faq'");
    // The debouncing listener ignores a click that arrives right after another one, so a double
    // tap opens the FAQ screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(
        View p0
      ) {
        target.openFaq();
      }
    });
    view = finder.findRequiredView(source, R.id.price_progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.price_progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.coordinator, "field 'coordinator'");
    target.coordinator = finder.castView(view, R.id.coordinator, "field 'coordinator'");
    view = finder.findRequiredView(source, R.id.ad_layout, "field 'adLayout'");
    target.adLayout = finder.castView(view, R.id.ad_layout, "field 'adLayout'");
    view = finder.findRequiredView(source, R.id.icon_vip_advantage, "field 'iconVipAdvantage'");
    target.iconVipAdvantage = finder.castView(view, R.id.icon_vip_advantage, "field 'iconVipAdvantage'");
    view = finder.findRequiredView(source, R.id.icon_no_ad_advantage, "field 'iconNoAdAdvantage'");
    target.iconNoAdAdvantage = finder.castView(view, R.id.icon_no_ad_advantage, "field 'iconNoAdAdvantage'");
    view = finder.findRequiredView(source, R.id.icon_unlim_advantage, "field 'iconUnlimAdvantage'");
    target.iconUnlimAdvantage = finder.castView(view, R.id.icon_unlim_advantage, "field 'iconUnlimAdvantage'");
    view = finder.findRequiredView(source, R.id.vip_days_left_count, "field 'vipDaysLeftCount'");
    target.vipDaysLeftCount = finder.castView(view, R.id.vip_days_left_count, "field 'vipDaysLeftCount'");
    view = finder.findRequiredView(source, R.id.vip_days_left_label, "field 'vipDaysLeftLabel'");
    target.vipDaysLeftLabel = finder.castView(view, R.id.vip_days_left_label, "field 'vipDaysLeftLabel'");
  }

  /**
   * Nulling every bound field drops the activity's references to its views. The faq click listener
   * stays set on the view itself.
   */
  public void unbind(T target) {
    target.vipPlanRecycler = null;
    target.toolbar = null;
    target.faq = null;
    target.progressBar = null;
    target.coordinator = null;
    target.adLayout = null;
    target.iconVipAdvantage = null;
    target.iconNoAdAdvantage = null;
    target.iconUnlimAdvantage = null;
    target.vipDaysLeftCount = null;
    target.vipDaysLeftLabel = null;
  }
}
