/*
 * Starts the app as the launcher does and checks three things: the React screen it opens, the
 * start logging on each resume, and the native parts JavaScript can reach. It then checks that the
 * test screen shows its layout.
 */
package com.dordalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.ViewGroup;

import com.dordalor.ui.TestActivity;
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

  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void launcherOpensBooksLogsEachResumeAndRegistersTheParts() throws Exception {
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
        app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
    ViewGroup content = main.get().findViewById(android.R.id.content);
    // The component name has no getter, so it is read from ReactRootView's private field.
    Field component = ReactRootView.class.getDeclaredField("mJSModuleName");
    component.setAccessible(true);
    assertEquals("Books", component.get(content.getChildAt(0)));
    main.pause().resume();
    // setup resumes once and pause().resume() resumes again, so two START_APP entries are
    // expected.
    assertEquals(2, ShadowLog.getLogsForTag("GDTAction").stream().filter(l -> l.msg.equals("START_APP")).count());

    Bridge bridge = new Bridge(main.get());
    assertNotNull(bridge.module("RNBridgeModule"));
    assertNotNull(bridge.viewManager("RNTVideoView"));
    assertNotNull(bridge.viewManager("RNTAndroidImageView"));
  }

  @Test
  public void testScreenShowsItsLayout() {
    TestActivity test = Robolectric.buildActivity(TestActivity.class, TestActivity.createIntent(app)).setup().get();
    ViewGroup content = test.findViewById(android.R.id.content);
    // Comparing classes checks the type of the content's root view, not what it contains.
    assertEquals(test.getLayoutInflater().inflate(R.layout.activity_test, null).getClass(), content.getChildAt(0).getClass());
  }
}
