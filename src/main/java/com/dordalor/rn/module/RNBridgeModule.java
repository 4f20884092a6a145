/*
 * Lets React Native JavaScript start payments. AliPay and WeChatPay pass the order string to
 * GinPay on the current activity with the matching mode, and the result goes back to JavaScript as
 * a "PayRes" device event. Success sends "1" and an error sends "0"; a cancel sends nothing. A
 * call made while no activity is current does nothing and sends no event.
 */
package com.dordalor.rn.module;

import android.app.Activity;
import android.util.Log;

import com.dordalor.pay.GinPay;
import com.dordalor.player.PlayerActivity;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class RNBridgeModule extends ReactContextBaseJavaModule {

    /**
     * JavaScript finds the module under this name, which getName returns.
     */
    public static final String REACTCLASSNAME = "RNBridgeModule";

    private ReactApplicationContext mContext;
    public RNBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @ReactMethod
    public void AliPay(String payInfo) {
        try {
            Log.i("-------", payInfo);
            Activity activity = getCurrentActivity();
            // Without a current activity the payment is dropped, and JavaScript gets no event.
            if (activity != null) {
                doPay(activity, payInfo, GinPay.PayMode.ALIPAY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void WeChatPay(String payInfo) {
        Log.i("*************", payInfo);
        try {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                doPay(activity, payInfo, GinPay.PayMode.WXPAY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doPay(Activity activity, String payInfo, GinPay.PayMode mode) {
        GinPay.getInstance(activity).toPay(mode, payInfo, new GinPay.PayListener() {
            @Override
            public void onPaySuccess() {
                Log.i("*************", "Success");
                // The result is sent as a string, so JavaScript listeners must compare against "1"
                // and "0".
                sendPayResult("1");
            }

            @Override
            public void onPayError(int code, String msg) {
                Log.i("*************", msg + "   " + code);
                sendPayResult("0");
            }

            @Override
            public void onPayCancel() {
                // A cancel sends no event, so JavaScript gets no reply for it.
                Log.i("*************", "Cancel");
            }
        });
    }

    public void sendPayResult(String res) {
        // The event goes out through RCTDeviceEventEmitter under the name "PayRes", which
        // JavaScript listeners subscribe to.
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("PayRes", res);
    }

    private void launchPlayer(Activity activity, String payInfo, GinPay.PayMode mode) {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity != null) {
            PlayerActivity.actionLaunch(currentActivity, "http://media.example/342a5f7ef6124a4a8faf00e738b8bee4/cf6d9db0bd4d41f59d09ea0a81e918fd-5287d2089db37e62345123a1be272f8b.mp4", "");
        }
    }

    @Override
    public String getName() {
        return REACTCLASSNAME;
    }
}
