package com.privadex.divingdd.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

/**
 * Connects to the store's billing service (version 3, in-app items) and reads purchase results.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	Context mContext;
	String mSignatureBase64;
	boolean mDebugLog = false;
	IInAppBillingService mService;
	ServiceConnection mServiceConn;

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx;
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * Binds the billing service, as DivingDD does, and reports to the listener whether it supports in-app
	 * billing; a service that cannot be bound or answers nothing is a failure.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				report(listener, checkBillingSupported());
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			report(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable"));
		}
	}

	IabResult checkBillingSupported() {
		if (mService == null) {
			return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable");
		}
		try {
			int response = mService.isBillingSupported(3, mContext.getPackageName(), "inapp");
			return new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Billing supported" : "Billing not supported");
		} catch (RemoteException e) {
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Billing service failed");
		}
	}

	void report(OnIabSetupFinishedListener listener, IabResult result) {
		if (mDebugLog) Log.d("IabHelper", "setup: " + result.getMessage());
		listener.onIabSetupFinished(result);
	}

	/**
	 * Answers true when the purchase result holds no good purchase: no data, a response code other than 0, or no
	 * purchase data; false when it holds one.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) return true;
		if (data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK) != BILLING_RESPONSE_RESULT_OK) return true;
		return data.getStringExtra("INAPP_PURCHASE_DATA") == null;
	}
}
