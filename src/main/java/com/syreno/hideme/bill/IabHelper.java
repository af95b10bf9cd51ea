/*
 * Talks to the Play billing service through its AIDL interface. startSetup binds the service and
 * checks in-app support. queryInventoryAsync then fills an Inventory with verified purchases and
 * product details on a worker thread, and launchPurchaseFlow starts the buy screen, whose result
 * comes back through handleActivityResult. The bound service, the pending request code and the
 * purchase listener are shared state, so setup must finish before any query or purchase, and
 * dispose drops all three.
 */
package com.syreno.hideme.bill;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's client of the Play billing service (version 3): binds it, queries the owned products
 * and the products' details, starts a purchase and reads its result. Each purchase must carry a
 * signature that verifies with the app's public key, or it is refused.
 */
public class IabHelper {
    /**
     * Codes 0, 1 and 3 come back from the billing service. The negative IABHELPER codes are made
     * here to mark failures on this side of the call.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String BILLING_PACKAGE = "com.android.vending";

    /**
     * Bundle and Intent extra keys of the billing API. They must match the service's names
     * exactly, or the lookups below find nothing.
     */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    public static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

    private static final int API_VERSION = 3;
    private static final String TAG = "IabHelper";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Posts query results back to the main thread, whichever thread the query ran on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog;
    /**
     * Null until onServiceConnected runs, and null again after a disconnect or dispose. The query
     * and purchase methods need it set.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * mRequestCode and mPurchaseListener describe the one purchase flow in progress. A new launch
     * overwrites them, so only the latest flow gets its result.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        mContext = context.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Reports through the listener once. It reports at once when binding fails, or later from
     * onServiceConnected after isBillingSupported answers.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                mService = IInAppBillingService.Stub.asInterface(binder);
                // Starts as unavailable so that a null binder interface is reported as billing
                // unavailable without calling the service.
                int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                try {
                    if (mService != null) {
                        response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    }
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                listener.onIabSetupFinished(result(response, "Setup"));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        Intent intent = new Intent(BIND_ACTION).setPackage(BILLING_PACKAGE);
        // bindService returns false when no service matches the intent. The connection is then
        // dropped so that dispose does not unbind it.
        if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            listener.onIabSetupFinished(result(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Setup"));
        }
    }

    /**
     * Unbinds only if a connection was made. It then clears the service and any pending purchase
     * listener, so handleActivityResult ignores a later result.
     */
    public void dispose() {
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    /**
     * Queries the owned products, and the details of the given products when asked, on a worker
     * thread; the listener is called on the main thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                int response;
                try {
                    // Stops at the first non-OK step. Subscriptions are queried only after in-app
                    // purchases succeed, and details only when asked and after both purchase
                    // queries returned OK.
                    response = queryPurchases(inventory, ITEM_TYPE_INAPP);
                    if (response == BILLING_RESPONSE_RESULT_OK) {
                        response = queryPurchases(inventory, ITEM_TYPE_SUBS);
                    }
                    if (querySkuDetails && response == BILLING_RESPONSE_RESULT_OK) {
                        response = querySkuDetails(inventory, ITEM_TYPE_INAPP, moreSkus);
                    }
                    if (querySkuDetails && response == BILLING_RESPONSE_RESULT_OK) {
                        response = querySkuDetails(inventory, ITEM_TYPE_SUBS, moreSkus);
                    }
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                } catch (JSONException e) {
                    response = IABHELPER_BAD_RESPONSE;
                }
                // The inventory reaches the listener even on failure, holding whatever was added
                // before the failing step.
                final IabResult result = result(response, "Inventory query");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(result, inventory);
                    }
                });
            }
        }).start();
    }

    private int queryPurchases(Inventory inventory, String itemType) throws RemoteException, JSONException {
        Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), itemType, null);
        int response = getResponseCode(owned);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return response;
        }
        List<String> purchases = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
        List<String> signatures = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
        // Purchase data and signatures are parallel lists matched by index. A purchase whose
        // signature fails is logged and left out of the inventory, not reported as an error, so
        // the query still returns OK.
        for (int i = 0; i < purchases.size(); i++) {
            if (verifyPurchase(purchases.get(i), signatures.get(i))) {
                inventory.addPurchase(new Purchase(purchases.get(i)));
            } else {
                Log.w(TAG, "Purchase signature verification failed, purchase not added");
            }
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    private int querySkuDetails(Inventory inventory, String itemType, List<String> skus) throws RemoteException, JSONException {
        Bundle query = new Bundle();
        // putStringArrayList takes an ArrayList, so the caller's list is copied into one.
        query.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, new ArrayList<>(skus));
        Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), itemType, query);
        int response = getResponseCode(details);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return response;
        }
        // Each JSON entry becomes a SkuDetails keyed by its productId. A malformed entry throws
        // JSONException, which queryInventoryAsync turns into IABHELPER_BAD_RESPONSE.
        for (String json : details.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST)) {
            inventory.addSkuDetails(new SkuDetails(json));
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        launchPurchaseFlow(activity, sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener, String extraData) {
        launchPurchaseFlow(activity, sku, ITEM_TYPE_SUBS, requestCode, listener, extraData);
    }

    private void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
                                    OnIabPurchaseFinishedListener listener, String extraData) {
        int response;
        try {
            Bundle buyIntent = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, itemType, extraData);
            response = getResponseCode(buyIntent);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                // The request code and listener are stored only when the service returned a buy
                // intent, so that handleActivityResult can match the later result to this flow.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                PendingIntent pendingIntent = buyIntent.getParcelable(RESPONSE_BUY_INTENT);
                // The buy screen answers through the activity's onActivityResult, which must pass
                // the data to handleActivityResult for the listener to be called.
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
        } catch (RemoteException e) {
            response = IABHELPER_REMOTE_EXCEPTION;
        } catch (IntentSender.SendIntentException e) {
            response = IABHELPER_SEND_INTENT_FAILED;
        }
        // Every failure path ends here. The pending listener is cleared, and the caller's listener
        // gets the failed result with a null purchase at once, without any activity result.
        mPurchaseListener = null;
        listener.onIabPurchaseFinished(result(response, "Purchase of " + sku), null);
    }

    /**
     * Reads the result of the purchase flow started with this request code; returns whether the
     * result was the purchase's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with another request code, or one that arrives when no flow is pending, is left
        // for the caller to handle.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        // A missing Intent is a bad response. A missing RESPONSE_CODE in its extras counts as OK.
        int response = data == null ? IABHELPER_BAD_RESPONSE : getResponseCode(data.getExtras());
        // Turns an OK code into a user cancel when the activity did not return RESULT_OK. For
        // example, resultCode RESULT_CANCELED with no RESPONSE_CODE extra gives response 1.
        if (resultCode != Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            response = BILLING_RESPONSE_RESULT_USER_CANCELED;
        }
        Purchase purchase = null;
        if (response == BILLING_RESPONSE_RESULT_OK) {
            String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
            // A purchase is returned only when its signature verifies. Otherwise the listener gets
            // -1003 and a null purchase.
            if (!verifyPurchase(purchaseData, data.getStringExtra(RESPONSE_INAPP_SIGNATURE))) {
                response = IABHELPER_VERIFICATION_FAILED;
            } else {
                try {
                    purchase = new Purchase(purchaseData);
                } catch (JSONException e) {
                    response = IABHELPER_BAD_RESPONSE;
                }
            }
        }
        listener.onIabPurchaseFinished(result(response, "Purchase"), purchase);
        return true;
    }

    /**
     * Whether the signature is the app key's signature of the purchase data (SHA1withRSA).
     */
    private boolean verifyPurchase(String purchaseData, String signature) {
        // An empty key, empty purchase data or empty signature fails verification rather than
        // passing it.
        if (TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(purchaseData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The data is verified as the bytes of its string in the platform default charset,
            // which is UTF-8 on Android.
            verifier.update(purchaseData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private static int getResponseCode(Bundle bundle) {
        Object code = bundle == null ? null : bundle.get(RESPONSE_CODE);
        // A null bundle, or one without RESPONSE_CODE, is taken as OK. The code is read through
        // Number, so an Integer and a Long both work.
        return code == null ? BILLING_RESPONSE_RESULT_OK : ((Number) code).intValue();
    }

    private IabResult result(int response, String operation) {
        // The message joins the operation and its outcome. For example, response 1 for "Purchase"
        // gives "Purchase failed".
        IabResult result = new IabResult(response, operation + (response == BILLING_RESPONSE_RESULT_OK ? " succeeded" : " failed"));
        if (mDebugLog) {
            Log.d(TAG, result.toString());
        }
        return result;
    }
}
