/*
 * Runs the VIP purchase screen: it derives VIP state and days left from the stored expiration
 * time, sets up Google Play billing through IabHelper, and lists plans built from the store's item
 * details. Setup is asynchronous; once it succeeds, the inventory query calls
 * onQueryInventoryFinished, which fills the list and then loads an Appnext ad for non-VIP users.
 * Tapping a plan launches a purchase or subscription flow whose result returns through
 * onActivityResult to onIabPurchaseFinished, which stores a new expiration time and VIP type in
 * Prefs. VIP_EXPIRATION_DATE, in epoch milliseconds, is the state these steps share.
 */
package com.syreno.hideme.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;
import com.google.gson.Gson;
import com.syreno.hideme.CheckAdInstallService;
import com.syreno.hideme.Realm.RealmHelper;
import com.syreno.hideme.bill.IabHelper;
import com.syreno.hideme.bill.IabResult;
import com.syreno.hideme.bill.Inventory;
import com.syreno.hideme.bill.Purchase;
import com.syreno.hideme.bill.PurchaseIdentifierGenerator;
import com.syreno.hideme.bill.SkuDetails;
import com.syreno.hideme.faq.FaqActivity;
import com.syreno.hideme.pref.Prefs;
import com.rushvpn.R;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity passes itself as the plan list's click listener, the purchase callback and the
 * inventory callback, so the asynchronous results arrive in those three interface methods below.
 */
public class GetVipActivity extends AppCompatActivity implements GetVipPlanAdapter.GetVipItemListener, IabHelper.OnIabPurchaseFinishedListener, IabHelper.QueryInventoryFinishedListener {

    /**
     * Converts seconds to milliseconds, the unit of System.currentTimeMillis and of the stored
     * expiration time.
     */
    private static final long THOUSAND = 1000L;
    /**
     * 86,400 seconds, declared long so products such as DAY_SECONDS * THOUSAND *
     * DAYS_IN_SIX_MONTHS = 15,552,000,000 are computed in long arithmetic instead of int.
     */
    private static final long DAY_SECONDS = 24 * 60 * 60;
    /**
     * Plan lengths use fixed day counts: a month is always 30 days and six months 180, not
     * calendar months.
     */
    private static final long DAYS_IN_MONTH = 30;
    private static final long DAYS_IN_SIX_MONTHS = 180;
    // (arbitrary) request code for the purchase flow
    private static final int RC_REQUEST = 10001;

    /**
     * These fields are filled by GetVipActivity$$ViewBinder during ButterKnife.bind and are null
     * before that call in onCreate.
     */
    @Bind(R.id.vip_plan_recycler)
    RecyclerView vipPlanRecycler;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.faq)
    ImageView faq;
    @Bind(R.id.price_progress_bar)
    ProgressBar progressBar;
    @Bind(R.id.coordinator)
    CoordinatorLayout coordinator;
    @Bind(R.id.ad_layout)
    RelativeLayout adLayout;
    @Bind(R.id.icon_vip_advantage)
    TextView iconVipAdvantage;
    @Bind(R.id.icon_no_ad_advantage)
    TextView iconNoAdAdvantage;
    @Bind(R.id.icon_unlim_advantage)
    TextView iconUnlimAdvantage;
    @Bind(R.id.vip_days_left_count)
    TextView vipDaysLeftCount;
    @Bind(R.id.vip_days_left_label)
    TextView vipDaysLeftLabel;

    /**
     * The billing helper is created in onCreate and disposed and nulled in onDestroy;
     * onActivityResult checks it for null.
     */
    private IabHelper mHelper;
    /**
     * Both values are set only in onCreate from the stored expiration time and read by initUi.
     */
    private boolean isVip = false;
    private int daysLeft = 0;
    /**
     * The ad client is created by initAds when the user is not VIP and finished in onDestroy.
     */
    private AppnextAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated and bound before toolbar and the other bound fields are used
        // below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_vip);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A default of -1 makes a user who never bought count as non-VIP, since it is below any
        // current time.
        long vipTime = Prefs.instance().getLong("VIP_EXPIRATION_DATE", -1L);
        if (vipTime > System.currentTimeMillis()) {
            isVip = true;
            // Whole days are truncated and one is added, so a partial day counts as a full day.
            // For 1.5 days left: 129,600,000 ms / 1000 = 129,600 s, / 86,400 = 1, plus 1 gives 2.
            daysLeft = (int) ((vipTime - System.currentTimeMillis()) / THOUSAND / DAY_SECONDS) + 1;
        }

        vipPlanRecycler.setLayoutManager(new LinearLayoutManager(this));
        vipPlanRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // The app's public key from resources is handed to IabHelper, which uses it when verifying
        // purchase data.
        String base64EncodedPublicKey = getString(R.string.app_key);
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);
        // initUi runs right away with the VIP state computed above, while the plan list appears
        // later in onQueryInventoryFinished once the asynchronous inventory load finishes.
        initInventoryList();
        initUi();

    }

    /**
     * Needs mHelper to exist already; onIabPurchaseFinished calls it again after a successful
     * purchase.
     */
    private void initInventoryList() {
        // startSetup connects to the billing service and reports back on this listener. The
        // inventory query has to wait for that, so it is issued inside the callback.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    // On setup failure no query is made, so onQueryInventoryFinished never runs
                    // and neither the plan list nor an ad is loaded.
                    Snackbar.make(coordinator, R.string.in_app_unrecognized_error, Snackbar.LENGTH_SHORT).show();
                    return;
                }

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                List<String> additionalSkuList = new ArrayList<>();
                // These ids match the SKUs handled in onIabPurchaseFinished and
                // onQueryInventoryFinished. Passing true asks for item details, which
                // onQueryInventoryFinished reads with getSkuDetails.
                additionalSkuList.add("1_month");
                additionalSkuList.add("1_month_sub");
                additionalSkuList.add("6_months_sub");
                mHelper.queryInventoryAsync(true, additionalSkuList,
                        GetVipActivity.this);
            }
        });
    }

    private void initFbAds() {

        long vipTime = Prefs.instance().getLong("VIP_EXPIRATION_DATE", -1L);
        if (vipTime < System.currentTimeMillis()) {
            // User is not VIP. Load an ad.
            adLayout.setVisibility(View.VISIBLE);
            api = new AppnextAPI(GetVipActivity.this, getString(R.string.appnext_key));
            api.setAdListener(new AppnextAPI.AppnextAdListener() {
                @Override
                public void onError(String error) {
                    adLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAdsLoaded(final ArrayList<AppnextAd> appnextAds) {
                    if (appnextAds.size() > 0) {
                        final ProgressBar adProgress = (ProgressBar) adLayout.findViewById(R.id.ad_progress);
                        adProgress.setVisibility(View.GONE);
                        final TextView adText = (TextView) adLayout.findViewById(R.id.ad_desc);
                        adText.setVisibility(View.VISIBLE);
                        final TextView bonusText = (TextView) adLayout.findViewById(R.id.ad_notice);
                        bonusText.setVisibility(View.GONE);
                        final TextView adName = (TextView) adLayout.findViewById(R.id.ad_name);
                        adName.setVisibility(View.VISIBLE);
                        final ImageView adImage = (ImageView) adLayout.findViewById(R.id.ad_image);
                        adImage.setVisibility(View.VISIBLE);
                        final ImageView adIcon = (ImageView) adLayout.findViewById(R.id.ad_icon);
                        adIcon.setVisibility(View.VISIBLE);
                        final RelativeLayout installButton = (RelativeLayout) adLayout.findViewById(R.id.ad_install_button);
                        installButton.setVisibility(View.VISIBLE);
                        final RatingBar ratingBar = (RatingBar) adLayout.findViewById(R.id.ad_rating_bar);
                        ratingBar.setVisibility(View.VISIBLE);
                        final TextView adType = (TextView) adLayout.findViewById(R.id.ad_type);
                        final TextView actionDesc = (TextView) adLayout.findViewById(R.id.action_desc);
                        actionDesc.setText(R.string.install_action_advantage_vip_days);
                        actionDesc.setVisibility(View.VISIBLE);
                        final SmoothProgressBar adLoadProgressBar = (SmoothProgressBar) adLayout.findViewById(R.id.ad_load_progress_bar);
                        final AppnextAd ad = appnextAds.get(0);
                        adName.setText(ad.getAdTitle());
                        adText.setText(ad.getAdDescription());
                        try {
                            float ratingValue = Float.parseFloat(ad.getStoreRating());
                            ratingBar.setRating(ratingValue);
                        } catch (NumberFormatException ex) {
                            ratingBar.setVisibility(View.GONE);
                            adType.setVisibility(View.VISIBLE);
                        }

                        if (!TextUtils.isEmpty(ad.getImageURL()))
                            Picasso.with(GetVipActivity.this).load(ad.getImageURL()).into(adIcon);
                        if (!TextUtils.isEmpty(ad.getImageURLWide()))
                            Picasso.with(GetVipActivity.this).load(ad.getImageURLWide()).into(adImage);
                        installButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                LinearLayout instructionLayout = (LinearLayout) li.inflate(R.layout.bonus_confirmation, null);
                                ImageView bonusInstructionImage = (ImageView) instructionLayout.findViewById(R.id.bonus_instruction_image);
                                bonusInstructionImage.setImageResource(R.drawable.bonusvip);
                                new MaterialDialog.Builder(GetVipActivity.this)
                                        .title(R.string.alert_app_install_instruction__title)
                                        .customView(instructionLayout, true)
                                        .positiveText(R.string.ok_action)
                                        .show();
                                adImage.setVisibility(View.GONE);
                                installButton.setVisibility(View.GONE);
                                adLoadProgressBar.setVisibility(View.VISIBLE);
                                api.adClicked(ad);
                                api.setOnAdOpenedListener(new AppnextAPI.OnAdOpened() {
                                    @Override
                                    public void storeOpened() {
                                        stopService(new Intent("CheckAdInstallService"));
                                        RealmHelper.clearAdInstallApps();
                                        RealmHelper.createAdInstallApp(ad.getAdPackage(), System.currentTimeMillis());
                                        Intent i = new Intent(getApplicationContext(), CheckAdInstallService.class);
                                        i.putExtra("packageName", ad.getAdPackage());
                                        i.putExtra("bonusType", 2);
                                        try {
                                            getApplicationContext().startService(i);
                                        } catch (Exception ignored) {

                                        }

                                    }

                                    @Override
                                    public void onError(String error) {

                                    }
                                });
                            }
                        });
                    }
                }
            });
            api.loadAds(new AppnextAdRequest());
        } else {
            // User is VIP. Hide the AD.
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows an Appnext ad card offering bonus VIP days for installing an app, only while the
     * stored expiration is in the past. The card is made visible first and hidden again if loading
     * fails.
     */
    private void initAds() {
        long vipTime = Prefs.instance().getLong("VIP_EXPIRATION_DATE", -1L);
        if (vipTime < System.currentTimeMillis()) {
            // User is not VIP. Load an ad.
            adLayout.setVisibility(View.VISIBLE);
            api = new AppnextAPI(GetVipActivity.this, getString(R.string.appnext_key));
            api.setAdListener(new AppnextAPI.AppnextAdListener() {
                @Override
                public void onError(String error) {
                    adLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAdsLoaded(final ArrayList<AppnextAd> appnextAds) {
                    // With an empty list nothing changes and the card keeps its loading state;
                    // otherwise only the first ad is shown.
                    if (appnextAds.size() > 0) {
                        final ProgressBar adProgress = (ProgressBar) adLayout.findViewById(R.id.ad_progress);
                        adProgress.setVisibility(View.GONE);
                        final TextView adText = (TextView) adLayout.findViewById(R.id.ad_desc);
                        adText.setVisibility(View.VISIBLE);
                        final TextView bonusText = (TextView) adLayout.findViewById(R.id.ad_notice);
                        bonusText.setText(R.string.add_advantage_traffic_vip);
                        bonusText.setVisibility(View.GONE);
                        final TextView adName = (TextView) adLayout.findViewById(R.id.ad_name);
                        adName.setVisibility(View.VISIBLE);
                        final ImageView adImage = (ImageView) adLayout.findViewById(R.id.ad_image);
                        adImage.setVisibility(View.VISIBLE);
                        final ImageView adIcon = (ImageView) adLayout.findViewById(R.id.ad_icon);
                        adIcon.setVisibility(View.VISIBLE);
                        final RelativeLayout installButton = (RelativeLayout) adLayout.findViewById(R.id.ad_install_button);
                        installButton.setVisibility(View.VISIBLE);
                        final RatingBar ratingBar = (RatingBar) adLayout.findViewById(R.id.ad_rating_bar);
                        ratingBar.setVisibility(View.VISIBLE);
                        final TextView adType = (TextView) adLayout.findViewById(R.id.ad_type);
                        final TextView actionDesc = (TextView) adLayout.findViewById(R.id.action_desc);
                        actionDesc.setText(R.string.install_action_advantage_vip_days);
                        actionDesc.setVisibility(View.VISIBLE);
                        final SmoothProgressBar adLoadProgressBar = (SmoothProgressBar) adLayout.findViewById(R.id.ad_load_progress_bar);
                        final AppnextAd ad = appnextAds.get(0);
                        adName.setText(ad.getAdTitle());
                        adText.setText(ad.getAdDescription());
                        // A store rating that does not parse as a number hides the rating bar and
                        // shows the ad type label in its place.
                        try {
                            float ratingValue = Float.parseFloat(ad.getStoreRating());
                            ratingBar.setRating(ratingValue);
                        } catch (NumberFormatException ex) {
                            ratingBar.setVisibility(View.GONE);
                            adType.setVisibility(View.VISIBLE);
                        }

                        // Images load only for non-empty URLs, and Picasso fetches them
                        // asynchronously into the views.
                        if (!TextUtils.isEmpty(ad.getImageURL()))
                            Picasso.with(GetVipActivity.this).load(ad.getImageURL()).into(adIcon);
                        if (!TextUtils.isEmpty(ad.getImageURLWide()))
                            Picasso.with(GetVipActivity.this).load(ad.getImageURLWide()).into(adImage);
                        // Clicking install shows the bonus instructions, swaps the wide image and
                        // the button for a progress bar, reports the click to Appnext, and then
                        // waits for the store to open.
                        installButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                LinearLayout instructionLayout = (LinearLayout) li.inflate(R.layout.bonus_confirmation, null);
                                ImageView bonusInstructionImage = (ImageView) instructionLayout.findViewById(R.id.bonus_instruction_image);
                                bonusInstructionImage.setImageResource(R.drawable.bonusvip);
                                new MaterialDialog.Builder(GetVipActivity.this)
                                        .title(R.string.alert_app_install_instruction__title)
                                        .customView(instructionLayout, false)
                                        .positiveText(R.string.ok_action)
                                        .show();
                                adImage.setVisibility(View.GONE);
                                installButton.setVisibility(View.GONE);
                                adLoadProgressBar.setVisibility(View.VISIBLE);
                                api.adClicked(ad);
                                // storeOpened is where install tracking starts.
                                api.setOnAdOpenedListener(new AppnextAPI.OnAdOpened() {
                                    @Override
                                    public void storeOpened() {
                                        // Any running tracking service is stopped and earlier
                                        // records are cleared, so only this ad's package is
                                        // tracked, with the time the store opened. The package
                                        // name and bonusType 2 go to CheckAdInstallService as
                                        // extras.
                                        stopService(new Intent(getApplicationContext(), CheckAdInstallService.class));
                                        RealmHelper.clearAdInstallApps();
                                        RealmHelper.createAdInstallApp(ad.getAdPackage(), System.currentTimeMillis());
                                        Intent i = new Intent(getApplicationContext(), CheckAdInstallService.class);
                                        i.putExtra("packageName", ad.getAdPackage());
                                        i.putExtra("bonusType", 2);
                                        getApplicationContext().startService(i);
                                    }

                                    @Override
                                    public void onError(String error) {

                                    }
                                });
                            }
                        });
                    }
                }
            });
            api.loadAds(new AppnextAdRequest());
        } else {
            // User is VIP. Hide the AD.
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Marks each of the three advantages as checked for VIP users, or as an empty circle
     * otherwise. The days-left count and label are shown only for VIP users with a non-zero count.
     */
    private void initUi() {
        if (isVip) {
            iconVipAdvantage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked, 0, 0, 0);
            iconNoAdAdvantage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked, 0, 0, 0);
            iconUnlimAdvantage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked, 0, 0, 0);
            if (daysLeft != 0) {
                vipDaysLeftCount.setText(String.valueOf(daysLeft));
                vipDaysLeftCount.setVisibility(View.VISIBLE);
                vipDaysLeftLabel.setVisibility(View.VISIBLE);
            }
        } else {
            iconVipAdvantage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_circle, 0, 0, 0);
            iconNoAdAdvantage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_circle, 0, 0, 0);
            iconUnlimAdvantage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_circle, 0, 0, 0);
            vipDaysLeftCount.setVisibility(View.GONE);
            vipDaysLeftLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Back does not leave directly: a dialog that the back key or an outside tap cannot dismiss
     * asks for confirmation. Its positive button only closes the dialog and keeps the user on this
     * screen; the negative button finishes the activity.
     */
    @Override
    public void onBackPressed() {

        new MaterialDialog.Builder(this)
                .title(R.string.alert_vip_no_buy_title)
                .content(R.string.alert_vip_no_buy_message)
                .cancelable(false)
                .positiveText(R.string.yes_buy_action)
                .negativeText(R.string.no_action)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull
                            DialogAction which) {
                        dialog.cancel();

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull
                            DialogAction which) {
                        GetVipActivity.this.finish();

                    }
                })
                .show();


    }

    /**
     * Disposing releases the billing connection and finish releases the ad client. Nulling both
     * lets onActivityResult see that they are gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
        if (api != null) api.finish();
        api = null;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase flow started with RC_REQUEST returns here. Results IabHelper does not
        // claim, and any result after onDestroy, go to the default handling.
        if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The view binder wires this method to the FAQ icon's clicks.
     */
    @OnClick(R.id.faq)
    void openFaq() {
        Intent intent = new Intent(this, FaqActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled, and it leads to the same confirmation as the
        // back key; other items return false.
        boolean res = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                res = true;
                break;
        }

        return res;
    }

    @Override
    public void onItemClick(VipPlan plan) {
        if (plan.type.equals("inapp")) {
            mHelper.launchPurchaseFlow(this, plan.productId, RC_REQUEST,
                    this, PurchaseIdentifierGenerator.nextPurchaseId());
        } else if (plan.type.equals("subs"))
            mHelper.launchSubscriptionPurchaseFlow(this, plan.productId, RC_REQUEST,
                    this, PurchaseIdentifierGenerator.nextPurchaseId());
        else
            Snackbar.make(coordinator, R.string.vip_unrecognized_type_error, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        // Every path ends in finish(), so the screen closes after any purchase result, including
        // failure and an unrecognized item.
        if (result.isFailure()) {
            Snackbar.make(coordinator, R.string.purchase_error, Snackbar.LENGTH_SHORT).show();
        } else {
            long expirationTime;
            int vipType;
            // Expiration counts from now. 1_month and 1_month_sub add 86,400 × 1000 × 30 =
            // 2,592,000,000 ms, and 6_months_sub adds 15,552,000,000 ms. The one-time item stores
            // type 123, and both subscriptions store 234.
            if (purchase.getSku().equals("1_month")) {
                expirationTime = System.currentTimeMillis() + DAY_SECONDS * THOUSAND * DAYS_IN_MONTH;
                vipType = 123;
            } else if (purchase.getSku().equals("1_month_sub")) {
                expirationTime = System.currentTimeMillis() + DAY_SECONDS * THOUSAND * DAYS_IN_MONTH;
                vipType = 234;
            } else if (purchase.getSku().equals("6_months_sub")) {
                expirationTime = System.currentTimeMillis() + DAY_SECONDS * THOUSAND * DAYS_IN_SIX_MONTHS;
                vipType = 234;
            } else {
                Snackbar.make(coordinator, R.string.vip_unrecognized_item, Snackbar.LENGTH_SHORT).show();
                finish();
                return;
            }
            // The stored expiration time is what onCreate and initAds read to decide VIP state and
            // whether to show an ad.
            Prefs.instance().putLong("VIP_EXPIRATION_DATE", expirationTime);
            Prefs.instance().putInt("VIP_TYPE", vipType);
            initInventoryList();
        }
        finish();
    }


    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

        // The progress bar is hidden and the list shown even on failure; in that case no adapter
        // is set and no ad is loaded.
        progressBar.setVisibility(View.GONE);
        vipPlanRecycler.setVisibility(View.VISIBLE);
        if (result.isFailure()) {
            return;
        }
        Gson gson = new Gson();
        List<VipPlan> plans = new ArrayList<>();
        // Plans follow the order of VipUtils.SKU_ITEMS, and ids with no details in the inventory
        // are skipped.
        for (String i : VipUtils.SKU_ITEMS) {
            SkuDetails details = inventory.getSkuDetails(i);
            if (details != null) {
                // The plan's productId, type and other fields come from the item's details JSON
                // through Gson.
                VipPlan item = gson.fromJson(details.getJson(), VipPlan.class);
                Purchase pc = inventory.getPurchase(i);
                // A plan is marked purchased only while now is before purchase time plus its
                // length. A 1_month purchase made 10 days ago ends 20 days from now, so it counts.
                // The 6-month check uses 6 × 30 = 180 days, and other ids keep isPurchased as
                // parsed.
                if (pc != null) {
                    long purchaseTime = pc.getPurchaseTime();
                    long endDate;
                    if (pc.getSku().equals("1_month") || pc.getSku().equals("1_month_sub")) {
                        endDate = purchaseTime + DAYS_IN_MONTH * THOUSAND * 24 * 60 * 60;
                        if (System.currentTimeMillis() < endDate)
                            item.isPurchased = true;
                    } else if (pc.getSku().equals("6_months_sub")) {
                        endDate = purchaseTime + 6 * DAYS_IN_MONTH * THOUSAND * 24 * 60 * 60;
                        if (System.currentTimeMillis() < endDate)
                            item.isPurchased = true;
                    }
                }
                plans.add(item);
            }
        }
        // Plan taps come back to onItemClick. initAds runs only after the list is in place.
        GetVipPlanAdapter adapter = new GetVipPlanAdapter(this, plans);
        adapter.setClickListener(this);
        vipPlanRecycler.setAdapter(adapter);
        initAds();

    }

}
