package com.dordalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

  @Test
  public void launcherOpensBooksLogsEachResumeAndRegistersTheParts() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
    ViewGroup content = controller.get().findViewById(android.R.id.content);
    Field component = ReactRootView.class.getDeclaredField("mJSModuleName");
    component.setAccessible(true);
    assertEquals("Books", component.get(content.getChildAt(0)));
    controller.pause().resume();
    assertEquals(2, ShadowLog.getLogsForTag("GDTAction").stream().filter(l -> l.msg.equals("START_APP")).count());

    Bridge bridge = new Bridge(controller.get());
    assertNotNull(bridge.module("RNBridgeModule"));
    assertNotNull(bridge.viewManager("RNTVideoView"));
    assertNotNull(bridge.viewManager("RNTAndroidImageView"));
  }
}
