/*
 * Hosts the game: sets up a full-screen portrait cocos2d view with a 320 x 534 design size, runs
 * FirstScene and connects to Google Play's in-app billing service. The raw service binding in
 * mService is what AlreadyPurchaseItems and Buy call. IabHelper triggers AlreadyPurchaseItems when
 * its setup finishes and is consulted first in onActivityResult. Completed purchases add coins
 * through BananaShop.plusCoin according to product id. The preference helpers all read one private
 * file, and window focus pauses or resumes all sound.
 */
package com.privadex.divingdd;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.privadex.divingdd.util.IabHelper;
import com.privadex.divingdd.util.IabResult;
import com.privadex.divingdd.util.Purchase;

import java.util.ArrayList;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;
import org.json.JSONException;
import org.json.JSONObject;

public class DivingDD extends Activity{
    private static final String TAG = "BillingService";
    /**
     * Null until onServiceConnected runs, and null again after a disconnect.
     */
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    private Context mContext;
    public static int chkInApp = 0;
    IabHelper mHelper;   

    protected CCGLSurfaceView _glSurfaceView;
	public int loadInt(String key) {
		// 값을 불러오기 위해 같은 네임파일을 찾음.
		SharedPreferences pref = getSharedPreferences("PrefName", Context.MODE_PRIVATE);
		// Returns 0 when the key is absent.
		int value = pref.getInt(key, 0);
		return value;
	}

	public boolean loadBoolean(String key) {
		// 값을 불러오기 위해 같은 네임파일을 찾음.
		SharedPreferences pref = getSharedPreferences("PrefName", Context.MODE_PRIVATE);
		// Returns false when the key is absent.
		boolean value = pref.getBoolean(key, false);
		return value;
	}

	public String loadString(String key) {
		// 값을 불러오기 위해 같은 네임파일을 찾음.
		SharedPreferences pref = getSharedPreferences("PrefName", Context.MODE_PRIVATE);
		String value = pref.getString(key, "");
		return value;
	}
	
	/**
	 * Returns the same file the loaders read, so values written through it are the ones they see.
	 */
	public SharedPreferences getSharedPreferences(){
		SharedPreferences pref = getSharedPreferences("PrefName", Context.MODE_PRIVATE);
		return pref;
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "Starting");
        mContext = this;
        // Setting full-screen regardless of manifest
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Keeps the screen awake while the game is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                             WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // attach the OpenGL view to a window
        _glSurfaceView = new CCGLSurfaceView(this);

        setContentView(_glSurfaceView);

        CCDirector.sharedDirector().attachInView(_glSurfaceView);

        CCDirector.sharedDirector().setDisplayFPS(false);

        // portrait
        CCDirector.sharedDirector().setDeviceOrientation(1);

        CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.f);

        // Design coordinate space; CreditScene's positions, such as x 160 for the centre and 320
        // for the right edge, are laid out in it.
        CCDirector.sharedDirector().setScreenSize(320, 534);

        CCDirector.sharedDirector().winSize();
        CCScene scene = FirstScene.scene();

        CCDirector.sharedDirector().runWithScene(scene);
        // Binding is asynchronous: mService is filled in later by onServiceConnected, not by
        // bindService itself.
        mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
        @Override
        public void onServiceConnected(ComponentName name, 
            IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
        };
        // Setting the package keeps the bind intent aimed at the Play Store app. BIND_AUTO_CREATE
        // starts the service if it is not running.
        bindService(new 
            Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
            mServiceConn, Context.BIND_AUTO_CREATE);
        String base64EncodedPublicKey ="YOUR_BASE64_ENCODED_PUBLIC_KEY";
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);
        // Once setup completes, whatever its result, every owned item is consumed.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                result.isSuccess();
                AlreadyPurchaseItems();
            }
        });
    }
    
    /**
     * Queries owned one-time products through billing API version 3. When the response code is 0
     * (OK), each one is consumed by its purchase token so it can be bought again. Any exception is
     * printed and ignored, and the remaining items stay unconsumed.
     */
    public void AlreadyPurchaseItems(){
        // 보유 중인 아이템을 모두 소비 처리합니다.
        try{
            Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if(response == 0){
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                String [] tokens = new String [purchaseDataList.size()];
                for(int i = 0 ; i < purchaseDataList.size() ; ++i){
                    String purchaseData = purchaseDataList.get(i);
                    JSONObject jo = new JSONObject(purchaseData);
                    tokens[i] = jo.getString("purchaseToken");
                    mService.consumePurchase(3, getPackageName(), tokens[i]);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }  
    }    
    
    
    /**
     * Asks the service for a purchase intent for the product id, with an empty developer payload.
     * It then launches that intent with request code 1001, which onActivityResult matches. If the
     * bundle holds no intent nothing is launched, and failures are only printed.
     */
    public void Buy(String id_item) {
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
                id_item, "inapp", "");
            PendingIntent pendingIntent = 
                buyIntentBundle.getParcelable("BUY_INTENT");
            if(pendingIntent != null){
                // 구매한다능 intent를 가지고 있네요
                Log.d("Doongdoong", "pendingIntent = " + pendingIntent);
                startIntentSenderForResult(pendingIntent.getIntentSender(),
                    1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                    Integer.valueOf(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Coins are credited only for request 1001 with RESULT_OK when mHelper.handleActivityResult
     * returns false. That path parses productId from the returned purchase JSON and adds 100, 250
     * or 500 coins for the three tiers, or 77 for any other id. Every other outcome, including
     * handleActivityResult returning true, shows the cancellation toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        System.out.println("requestCode : " + requestCode);
        System.out.println("resultCode : " + resultCode);
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
                    Toast.makeText(getApplicationContext(), "Sorry, you have canceled purchase Subscription.", 0).show();
                } else {
                    super.onActivityResult(requestCode, resultCode, data);

                    data.getIntExtra("RESPONSE_CODE", 0);
                    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    data.getStringExtra("INAPP_DATA_SIGNATURE");

                    Toast toast = Toast.makeText(getApplicationContext(), "PURCHASE FINISHED!!!",
                            Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    try {
                        JSONObject jo = null;
                        // Malformed purchase data throws JSONException, which is printed, and no
                        // coins are added.
                        jo = new JSONObject(purchaseData);
                        String productId = jo.getString("productId");
                        Log.d("AAAAAAA", productId);
                        if (productId.equals("diving.banana.tier1")) {
                            BananaShop.plusCoin(100);
                            
                        }
                        else if (productId.equals("diving.banana.tier2")) {
                            BananaShop.plusCoin(250);
                        }
                        else if (productId.equals("diving.banana.tier3")) {
                            BananaShop.plusCoin(500);
                        }
                        else {
                            BananaShop.plusCoin(77);
                            
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                Toast.makeText(getApplicationContext(), "Sorry, you have canceled purchase Subscription.", 0).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Sorry, you have canceled purchase Subscription.", 0).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The connection object is created in onCreate, so the check only matters if the activity
        // ends before that point.
        if (mServiceConn != null) {
            unbindService(mServiceConn);
        }
    }

        /**
         * Credits the same three tiers by SKU when an IabHelper purchase completes. Unlike
         * onActivityResult, any other SKU adds nothing.
         */
        IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
            {
                Log.d(TAG, "PURCHASE FINISHED!!!");
                Toast toast = Toast.makeText(getApplicationContext(), "PURCHASE FINISHED!!!",
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
              
                if(purchase.getSku().equals("diving.banana.tier1")){
                    BananaShop.plusCoin(100);
                }else if(purchase.getSku().equals("diving.banana.tier2")){
                    BananaShop.plusCoin(250);
                }else if(purchase.getSku().equals("diving.banana.tier3")){
                    BananaShop.plusCoin(500);
                }
            }
        };

        /**
         * Opens the PlayMovie activity on top of this one.
         */
        public void playVideo(){
              Intent intent = new Intent(this, PlayMovie.class);
              startActivity(intent);
         }

    /**
     * Sound pauses whenever the window loses focus, including when another activity or dialog
     * covers it, and resumes when focus returns.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
        {
            SoundEngine.sharedEngine().resumeSound();
        }
        else
        {
            SoundEngine.sharedEngine().pauseSound();
        }
    }
}
