/*
 * Renders a list of VIP purchase plans in a RecyclerView, one inflated plan row per plan, and
 * forwards taps to a listener supplied by the caller. The adapter keeps the caller's list itself,
 * so later changes to it show only after the RecyclerView rebinds. Each ViewHolder is an inner
 * class and reads the adapter's context and listener. Binding a row stores its plan, so a tap on
 * the row or on its buy button reports that plan.
 */
package com.syreno.hideme.vip;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rushvpn.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class GetVipPlanAdapter extends RecyclerView.Adapter<GetVipPlanAdapter.ViewHolder> {

    /**
     * Callback for taps on a plan row; it receives the plan bound to that row at the moment of the
     * tap.
     */
    public interface GetVipItemListener {

        void onItemClick(VipPlan vipPlan);
    }

    // "items" holds the list of plans shown in our RecyclerView.
    private final List<VipPlan> items;
    private Context context;

    /**
     * Stays null until setClickListener is called, and taps made before then are dropped.
     */
    private GetVipItemListener mListener;

    // "GetVipPlanAdapter" is initialized with the list of VIP plans to display.
    public GetVipPlanAdapter(Context context, List<VipPlan> vipPlans) {
        this.context = context;
        items = vipPlans;
    }

    public void setClickListener(GetVipItemListener listener) {
        this.mListener = listener;
    }

    // "onCreateViewHolder" will determine which XML layout we use, "plan_item.xml" in our case.
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_item, parent, false));
    }

    // We can use "onBindViewHolder" to set the view contents based on the item selected.
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(items.get(position));
    }

    /**
     * ViewHolder holds the views of a single plan row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Gives two fixed decimals with no grouping, so 1234.5 becomes "1234.50". The decimal
         * separator follows the device's default locale, because the DecimalFormat is built
         * without one.
         */
        public static final String PATTERN = "##0.00";
        /**
         * Prices arrive in micro-units, so 4990000 divided by this gives 4.99.
         */
        public static final int DIVIDER = 1000000;
        public static final String CURRENCY_PLACEHOLDER = "%s %s";

        public TextView planTitle;
        public TextView baseCost;
        public TextView specialCost;
        public TextView specialCostDiscount;
        public Button buyButton;

        public VipPlan plan;

        //Constructor to figure out which views get modified.
        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            planTitle = (TextView) view.findViewById(R.id.title);
            baseCost = (TextView) view.findViewById(R.id.base_cost);
            specialCost = (TextView) view.findViewById(R.id.special_cost);
            specialCostDiscount = (TextView) view.findViewById(R.id.special_offer_discount);
            buyButton = (Button) view.findViewById(R.id.buy_button);
            // The whole row and the buy button both use this holder as their click listener, so a
            // tap on either reaches onClick.
            buyButton.setOnClickListener(this);
        }

        /**
         * Sets the data that will be contained in a view.
         */
        public void setData(VipPlan plan) {
            this.plan = plan;
            // Purchased plans get the purchased label, grey title and price text, and a different
            // button background.
            if (plan.isPurchased) {
                buyButton.setText(R.string.purchased_title);
                planTitle.setTextColor(ContextCompat.getColor(context, R.color.accentGray));
                baseCost.setTextColor(ContextCompat.getColor(context, R.color.accentGray));
                buyButton.setBackgroundResource(R.drawable.purchased_button_bckgnd);
            }
            String displayPlanTitle;
            // Three known product ids map to localized titles, and any other id shows the plan's
            // own title. A null productId throws here.
            if (plan.productId.equals("1_month")) {
                displayPlanTitle = context.getString(R.string.vip_one_month);
            } else if (plan.productId.equals("1_month_sub")) {
                displayPlanTitle = context.getString(R.string.vip_monthly_sub);
            } else if (plan.productId.equals("6_months_sub")) {
                displayPlanTitle = context.getString(R.string.vip_six_months_sub);
            } else {
                displayPlanTitle = plan.title;
            }
            planTitle.setText(displayPlanTitle);
            // For example, priceAmountMicros 4990000 with priceCurr "USD" gives 4.99f, which is
            // formatted as "4.99" and shown as "USD 4.99".
            float priceFlt = plan.priceAmountMicros / (float) DIVIDER;
            DecimalFormat formatter = new DecimalFormat(PATTERN);
            String formattedBasePrice = formatter.format(priceFlt);
            baseCost.setText(String.format(Locale.US, CURRENCY_PLACEHOLDER, plan.priceCurr, formattedBasePrice));
        }

        @Override
        public void onClick(View v) {
            // Uses the plan from the latest bind, so a recycled row reports the plan it currently
            // shows.
            if (mListener != null) {
                mListener.onItemClick(plan);
            }
        }
    }

    // Just returns the size of our list.
    @Override
    public int getItemCount() {
        return items.size();
    }
}
