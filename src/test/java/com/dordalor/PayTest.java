/*
 * Drives payments from JavaScript's side through RNBridgeModule, as Bridge finds it, and reads
 * what reaches JavaScript in Bridge's recorded events. AlipayAnswer fixes the resultStatus that
 * PayTask returns. WeChatInstalled lets the WeChat request go out and keeps it. A WeChat answer is
 * carried to WXPayEntryActivity the way a WeChat message is, so the whole path through GinPay's
 * pending listener runs.
 */
package com.dordalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.dordalor.rn.module.RNBridgeModule;
import com.dordalor.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

  private static final String WX_ORDER = "{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pp1\","
      + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n1\",\"timestamp\":1700000000,\"sign\":\"s1\"}";
  private static final List<Object> ERROR = Arrays.asList("PayRes", "0");
  private static final List<Object> SUCCESS = Arrays.asList("PayRes", "1");

  /** Alipay's checkout, answering with the status that the test gives. */
  @Implements(PayTask.class)
  public static class AlipayAnswer {
    static String status;

    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
      return Collections.singletonMap("resultStatus", status);
    }
  }

  /** WeChat installed: the real SDK, but WeChat takes the order. */
  @Implements(WXAPIFactory.class)
  public static class WeChatInstalled {
    static BaseReq sent;

    @Implementation
    protected static IWXAPI createWXAPI(Context context, String appId) {
      // The three-argument factory isn't shadowed, so this builds a real API object, and every
      // other call is forwarded to it.
      IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
      return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class}, (p, m, args) -> {
        if (m.getName().equals("sendReq")) {
          // Returning true tells GinPay that WeChat took the order, so it keeps the listener for
          // the answer.
          sent = (BaseReq) args[0];
          return true;
        }
        return m.invoke(api, args);
      });
    }
  }

  private final Bridge bridge;
  private final RNBridgeModule module;

  public PayTest() throws Exception {
    bridge = new Bridge(Robolectric.buildActivity(MainActivity.class).setup().get());
    module = (RNBridgeModule) bridge.module("RNBridgeModule");
  }

  /** Pays with Alipay, answering with the status where AlipayAnswer stands in, and waits. */
  private void aliPay(String status) throws InterruptedException {
    AlipayAnswer.status = status;
    module.AliPay("order");
    ShadowLooper main = shadowOf(Looper.getMainLooper());
    // Alipay answers on its own thread, so this waits up to 5 s (500 × 10 ms) for the result to
    // reach the main looper, then idle runs it.
    for (int i = 0; i < 500 && main.isIdle(); i++) {
      Thread.sleep(10);
    }
    main.idle();
  }

  /** Pays with WeChat, which answers to WXPayEntryActivity as it does on a phone. */
  private void weChatPay(int errCode) {
    module.WeChatPay(WX_ORDER);
    PayResp resp = new PayResp();
    resp.errCode = errCode;
    MMessageActV2.Args args = new MMessageActV2.Args();
    args.targetPkgName = "com.dordalor";
    args.targetClassName = WXPayEntryActivity.class.getName();
    args.bundle = new Bundle();
    args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
    resp.toBundle(args.bundle);
    Application app = RuntimeEnvironment.getApplication();
    // The answer goes out through the SDK's own MMessageActV2.send, so WXPayEntryActivity reads it
    // from the started intent as it would an answer from WeChat.
    MMessageActV2.send(app, args);
    // Creating the activity handles the answer and finishes it straight away.
    assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity())
        .create().get().isFinishing());
  }

  @Test
  public void aliPayIsUnpaidAsShipped() throws Exception {
    // Without AlipayAnswer, PayTask's payV2 answers "4000", which GinPay reports as an error; the
    // status argument goes unused here.
    aliPay(null);
    assertEquals(Arrays.asList(ERROR), bridge.events);
  }

  @Test
  @Config(shadows = AlipayAnswer.class)
  public void aliPaySendsOneWhenPaidAndNothingOnCancel() throws Exception {
    aliPay("9000");
    assertEquals(Arrays.asList(SUCCESS), bridge.events);
    // 6001 is a cancel, so the events stay as they were.
    aliPay("6001");
    assertEquals(Arrays.asList(SUCCESS), bridge.events);
  }

  @Test
  public void weChatPayWithoutWeChatOrWithABadOrderIsAnError() {
    // Without WeChatInstalled, sendReq fails and the order is an error; the empty order fails on
    // its missing appid.
    module.WeChatPay(WX_ORDER);
    module.WeChatPay("{}");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList(ERROR, ERROR), bridge.events);
  }

  @Test
  @Config(shadows = WeChatInstalled.class)
  public void weChatSendsTheOrderAndItsAnswersReachJavaScript() {
    weChatPay(0);
    PayReq sent = (PayReq) WeChatInstalled.sent;
    // The JSON number 1700000000 reaches the request as the text "1700000000", because getString
    // converts it.
    assertEquals(Arrays.asList("wx1", "p1", "pp1", "Sign=WXPay", "n1", "1700000000", "s1"), Arrays.asList(
        sent.appId, sent.partnerId, sent.prepayId, sent.packageValue, sent.nonceStr, sent.timeStamp, sent.sign));
    assertEquals(Arrays.asList(SUCCESS), bridge.events);
    // -2 is WeChat's user cancel and adds nothing; -1 is neither success nor cancel, so it adds an
    // error.
    weChatPay(-2);
    assertEquals(Arrays.asList(SUCCESS), bridge.events);
    weChatPay(-1);
    assertEquals(Arrays.asList(SUCCESS, ERROR), bridge.events);
  }

  @Test
  public void nothingHappensWithoutCurrentActivity() throws Exception {
    // With the host destroyed the module has no current activity, and neither payment may produce
    // an event.
    bridge.context.onHostDestroy();
    module.AliPay("order");
    module.WeChatPay(WX_ORDER);
    Thread.sleep(100);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, bridge.events.size());
  }
}
