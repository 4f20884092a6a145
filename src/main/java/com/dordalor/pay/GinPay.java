/*
 * Sends an order to Alipay or WeChat Pay and turns each channel's answer into a call on a
 * PayListener. Alipay blocks, so it runs on a new thread and posts its result back to the main
 * thread. WeChat answers later through WXPayEntryActivity, so the listener waits in a static field
 * until onWXPayResp reports to it and clears it. report maps each channel's success and cancel
 * codes onto the three callbacks.
 */
package com.dordalor.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Hands an order to the payment channel that the mode names, and tells the listener the
 * channel's answer on the main thread.
 */
public class GinPay {

    public enum PayMode { ALIPAY, WXPAY }

    public interface PayListener {
        void onPaySuccess();

        void onPayError(int code, String msg);

        void onPayCancel();
    }

    // WeChat answers a payment to WXPayEntryActivity, which hands it to this listener.
    private static PayListener wxPayListener;

    private final Activity mActivity;

    private GinPay(Activity activity) {
        mActivity = activity;
    }

    /**
     * Each call makes a new instance, and only the pending WeChat listener is shared, so a second
     * WeChat order sent before the first is answered replaces the first one's listener.
     */
    public static GinPay getInstance(Activity activity) {
        return new GinPay(activity);
    }

    public void toPay(PayMode mode, String payInfo, PayListener listener) {
        // Any mode but ALIPAY, null included, takes the WeChat path.
        if (mode == PayMode.ALIPAY) {
            aliPay(payInfo, listener);
        } else {
            wxPay(payInfo, listener);
        }
    }

    private void aliPay(final String payInfo, final PayListener listener) {
        // Alipay must not be called on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(mActivity).payV2(payInfo, true);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The status comes back as text: "9000" gives onPaySuccess, "6001" gives
                        // onPayCancel, and any other, such as "4000", gives onPayError(4000,
                        // memo).
                        report(listener, Integer.parseInt(result.get("resultStatus")), 9000, 6001, result.get("memo"));
                    }
                });
            }
        }).start();
    }

    private void wxPay(String payInfo, final PayListener listener) {
        try {
            JSONObject order = new JSONObject(payInfo);
            PayReq req = new PayReq();
            req.appId = order.getString("appid");
            req.partnerId = order.getString("partnerid");
            req.prepayId = order.getString("prepayid");
            req.packageValue = order.getString("package");
            req.nonceStr = order.getString("noncestr");
            req.timeStamp = order.getString("timestamp");
            req.sign = order.getString("sign");
            IWXAPI api = WXAPIFactory.createWXAPI(mActivity, req.appId);
            api.registerApp(req.appId);
            // The listener is kept only when WeChat accepts the request; otherwise the error is
            // reported now and no answer is awaited.
            if (api.sendReq(req)) {
                wxPayListener = listener;
            } else {
                onError(listener, "WeChat can't take the order");
            }
        } catch (JSONException e) {
            // A missing key or malformed JSON, as with "{}", reports code -1 with the parser's
            // message.
            onError(listener, e.getMessage());
        }
    }

    private void onError(final PayListener listener, final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onPayError(-1, msg);
            }
        });
    }

    /**
     * Called by WXPayEntryActivity with WeChat's answer to the pending payment.
     */
    public static void onWXPayResp(BaseResp resp) {
        // An answer with no pending payment, or a second answer to the same one, is dropped.
        if (wxPayListener != null) {
            report(wxPayListener, resp.errCode, BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, resp.errStr);
            wxPayListener = null;
        }
    }

    private static void report(PayListener listener, int code, int successCode, int cancelCode, String msg) {
        if (code == successCode) {
            listener.onPaySuccess();
        } else if (code == cancelCode) {
            listener.onPayCancel();
        } else {
            listener.onPayError(code, msg);
        }
    }
}
