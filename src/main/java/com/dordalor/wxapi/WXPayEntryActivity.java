/*
 * Receives WeChat's payment answers and passes each to GinPay, which reports it to the waiting
 * listener. The activity shows nothing and closes as soon as it has handled the intent.
 */
package com.dordalor.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dordalor.pay.GinPay;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat answers a payment to this activity: the answer goes to GinPay's pending listener.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent parses WeChat's answer from the intent and calls onResp on this activity.
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        GinPay.onWXPayResp(resp);
    }
}
