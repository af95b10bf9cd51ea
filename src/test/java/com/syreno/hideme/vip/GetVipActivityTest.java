/*
 * Covers the VIP purchase screen: the plans loaded over billing, the buy call per plan type, the
 * refusal of a purchase whose signature fails, the install-an-app bonus granted through
 * CheckAdInstallService, and the dialog shown on back. Every test that opens the screen first
 * binds a billing binder with AppStart.bindBilling, and openWithPlans then runs the main looper
 * until the plan adapter exists. The two PlayBillingStandIn subclasses change only getBuyIntent:
 * one records the purchase types asked for, the other returns a buy intent so that the flow
 * reaches the result step. VIP_EXPIRATION_DATE is read with a default of -1, so -1 means no VIP
 * time was granted.
 */
package com.syreno.hideme.vip;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.vending.billing.PlayBillingStandIn;
import com.rushvpn.R;
import com.syreno.hideme.AppStart;
import com.syreno.hideme.CheckAdInstallService;
import com.syreno.hideme.Realm.RealmHelper;
import com.syreno.hideme.bill.IabHelper;
import com.syreno.hideme.faq.FaqActivity;
import com.syreno.hideme.pref.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GetVipActivityTest {
    /**
     * The package the screen's install ad must point to, as the market link and the service extra
     * below show.
     */
    private static final String AD_PACKAGE = "com.example.weathernow";

    /**
     * The billing stand-in, recording the type of each purchase asked for.
     */
    private static class RecordingBilling extends PlayBillingStandIn {
        /**
         * One entry per getBuyIntent call, in call order.
         */
        final List<String> buyTypes = new ArrayList<>();

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            buyTypes.add(type);
            // Delegates, so the reply and the screen's reaction to it are those of the base class.
            return super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
        }
    }

    /**
     * Billing as a paid Play Store would answer, here in the tests alone: the buy intent is given.
     */
    private static class PaidBilling extends PlayBillingStandIn {
        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            // The reply holds only RESPONSE_BUY_INTENT; the PendingIntent wraps an empty Intent
            // and is made immutable, as recent platform versions require a mutability flag.
            Bundle reply = new Bundle();
            reply.putParcelable(IabHelper.RESPONSE_BUY_INTENT, PendingIntent.getActivity(
                    RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return reply;
        }
    }

    private static GetVipActivity openWithPlans() throws Exception {
        final GetVipActivity activity = Robolectric.setupActivity(GetVipActivity.class);
        // The adapter is set only once the plans have arrived, so it is polled for; one more idle
        // then runs whatever is still queued, so plan() finds bound rows.
        AppStart.runUntil(() -> activity.vipPlanRecycler.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View plan(GetVipActivity activity, int position) {
        return activity.vipPlanRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * runUntil gives up after 500 rounds of 10 ms sleeps, so the snackbar has roughly 5 seconds to
     * show up among the coordinator's visible texts.
     */
    private static void assertSnackbar(final GetVipActivity activity, int message) throws Exception {
        final String text = activity.getString(message);
        AppStart.runUntil(() -> AppStart.textsOf(activity.coordinator).contains(text));
    }

    @Test
    public void plansAreListedWithTitlesAndPricesAndEachTypeStartsItsPurchase() throws Exception {
        RecordingBilling billing = new RecordingBilling();
        AppStart.bindBilling(billing);
        GetVipActivity activity = openWithPlans();
        RecyclerView plans = activity.vipPlanRecycler;
        // Position 0 is the one-month plan at 4.99 and position 2 the six-month subscription at
        // 19.99; position 1 is used below for the buy type.
        assertEquals(3, plans.getAdapter().getItemCount());
        assertEquals("One month", text(plan(activity, 0), R.id.title));
        assertEquals("USD 4.99", text(plan(activity, 0), R.id.base_cost));
        assertEquals("Six months subscription", text(plan(activity, 2), R.id.title));
        assertEquals("USD 19.99", text(plan(activity, 2), R.id.base_cost));
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        plan(activity, 0).findViewById(R.id.buy_button).performClick();
        // Lets the first purchase attempt's posted work finish before the second click.
        shadowOf(Looper.getMainLooper()).idle();
        plan(activity, 1).findViewById(R.id.buy_button).performClick();
        // Position 0 asks for an in-app purchase, position 1 for a subscription.
        assertEquals(Arrays.asList("inapp", "subs"), billing.buyTypes);
        // With the base class's reply to getBuyIntent, the attempt ends with purchase_error, the
        // screen finishing and no expiration date saved.
        assertSnackbar(activity, R.string.purchase_error);
        assertTrue(activity.isFinishing());
        assertEquals(-1L, Prefs.instance().getLong("VIP_EXPIRATION_DATE", -1L));
    }

    @Test
    public void aPurchaseWhoseSignatureCantBeVerifiedIsRefused() throws Exception {
        AppStart.bindBilling(new PaidBilling());
        GetVipActivity activity = openWithPlans();
        plan(activity, 0).findViewById(R.id.buy_button).performClick();
        // With a buy intent in the reply the screen stays open for the purchase result.
        assertFalse(activity.isFinishing());

        Intent result = new Intent()
                .putExtra(IabHelper.RESPONSE_CODE, IabHelper.BILLING_RESPONSE_RESULT_OK)
                .putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA, "{\"productId\":\"1_month\",\"purchaseTime\":1}")
                .putExtra(IabHelper.RESPONSE_INAPP_SIGNATURE, "c2lnbmF0dXJl");
        // The result says OK and carries purchase data and a signature, but the signature cannot
        // be verified, so the screen must show purchase_error and grant nothing.
        activity.onActivityResult(10001, Activity.RESULT_OK, result);
        assertSnackbar(activity, R.string.purchase_error);
        assertEquals(-1L, Prefs.instance().getLong("VIP_EXPIRATION_DATE", -1L));
    }

    @Test
    public void theInstallAdBonusMakesTheUserVipForADay() throws Exception {
        AppStart.bindBilling(new PlayBillingStandIn());
        GetVipActivity activity = openWithPlans();
        // Before any bonus the ad card is shown and the days-left counter is not.
        assertEquals(View.VISIBLE, activity.adLayout.getVisibility());
        assertEquals("Weather Now", text(activity.adLayout, R.id.ad_name));
        assertEquals(View.GONE, activity.vipDaysLeftCount.getVisibility());

        // Cleared so that getNextStartedService below returns the service started by this click,
        // not one started during setup.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        activity.adLayout.findViewById(R.id.ad_install_button).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.alert_app_install_instruction__title), dialog.getTitleView().getText().toString());
        // The install button both opens the instruction dialog and sends the user to the market
        // page for AD_PACKAGE.
        assertEquals("market://details?id=" + AD_PACKAGE, shadowOf(activity).getNextStartedActivity().getDataString());
        // Runs whatever the click posted, so a service start made there is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CheckAdInstallService.class.getName(), check.getComponent().getClassName());
        assertEquals(AD_PACKAGE, check.getStringExtra("packageName"));
        assertEquals(2, check.getIntExtra("bonusType", 0));

        ServiceController<CheckAdInstallService> service = Robolectric.buildService(CheckAdInstallService.class, check)
                .create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The package is not installed yet, so the first check grants nothing.
        assertEquals(-1L, Prefs.instance().getLong("VIP_EXPIRATION_DATE", -1L));

        // Installed 1 ms after now, i.e. after the click time stored when the button was pressed;
        // the next test shows that an install 1 ms before the click earns nothing.
        install(AD_PACKAGE, System.currentTimeMillis() + 1);
        // Advancing by one CHECK_INTERVAL lets the service's next check run; it finds the install,
        // stops itself and removes the stored ad record.
        shadowOf(Looper.getMainLooper()).idleFor(CheckAdInstallService.CHECK_INTERVAL, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(RealmHelper.getAdInstallApp(AD_PACKAGE));

        Thread.sleep(5);
        GetVipActivity vip = openWithPlans();
        // A one-day bonus shows as 1 day left, the VIP-advantage icon becomes the checked drawable
        // and the ad card is hidden.
        assertEquals("1", vip.vipDaysLeftCount.getText().toString());
        assertEquals(View.VISIBLE, vip.vipDaysLeftLabel.getVisibility());
        assertEquals(R.drawable.checked, shadowOf(vip.iconVipAdvantage.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(View.GONE, vip.adLayout.getVisibility());
    }

    /**
     * Registers a package with the given first-install time, the time the two bonus tests compare
     * with the click time.
     */
    private static void install(String packageName, long firstInstallTime) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.firstInstallTime = firstInstallTime;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    @Test
    public void anAppInstalledBeforeTheClickGivesNoBonus() {
        long clickTime = System.currentTimeMillis();
        // Stores the click the way the install button does, without opening the screen.
        RealmHelper.createAdInstallApp(AD_PACKAGE, clickTime);
        // clickTime - 1 is before clickTime, so this install must not count.
        install(AD_PACKAGE, clickTime - 1);
        Intent check = new Intent().putExtra("packageName", AD_PACKAGE).putExtra("bonusType", 2);
        ServiceController<CheckAdInstallService> service = Robolectric.buildService(CheckAdInstallService.class, check)
                .create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike the bonus case, the service does not stop itself and the stored record stays.
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        assertNotNull(RealmHelper.getAdInstallApp(AD_PACKAGE));
        assertEquals(-1L, Prefs.instance().getLong("VIP_EXPIRATION_DATE", -1L));
    }

    @Test
    public void backAsksAndNoLeavesFaqOpens() throws Exception {
        AppStart.bindBilling(new PlayBillingStandIn());
        GetVipActivity activity = openWithPlans();
        activity.faq.performClick();
        // Lets ButterKnife's click debouncing, shared by all views, take clicks again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FaqActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onBackPressed();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        // The negative button of the dialog finishes the screen; back alone only shows the dialog.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
    }
}
