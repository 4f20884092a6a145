/*
 * Checks video from both ends. The native preview view, built through Bridge with a url, loads
 * that url and opens PlayerActivity on it when tapped. PlayerActivity itself plays a given url
 * under a given title.
 */
package com.dordalor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.dordalor.player.PlayerActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

  private static final String URL = "file:///data/video.mp4";

  private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

  private PlayerActivity open(Intent intent) {
    // Each intent must name PlayerActivity before it is turned into a running activity.
    assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
  }

  private ShadowVideoView video(PlayerActivity player) {
    ViewGroup content = player.findViewById(android.R.id.content);
    // PlayerActivity sets its VideoView as the whole content, so it is the first child.
    return shadowOf((VideoView) content.getChildAt(0));
  }

  @Test
  public void previewLoadsAFrameOfTheUrlAndATapPlaysIt() throws Exception {
    View view = new Bridge(activity).view("RNTVideoView", URL);
    // The image request is kept in iv_show's tag, and its model field holds what was loaded.
    Object request = view.findViewById(R.id.iv_show).getTag();
    Field model = request.getClass().getDeclaredField("model");
    model.setAccessible(true);
    assertEquals(URL, model.get(request));

    view.performClick();
    assertEquals(URL, video(open(shadowOf(activity).getNextStartedActivity())).getVideoURIString());
  }

  @Test
  public void playerPlaysTheUrlUnderItsTitle() {
    PlayerActivity.actionLaunch(activity, URL, "Lesson 1");
    PlayerActivity player = open(shadowOf(activity).getNextStartedActivity());
    assertEquals("Lesson 1", player.getSupportActionBar().getTitle());
    assertEquals(URL, video(player).getVideoURIString());
    // The state is START because onCreate calls start as soon as the uri is set.
    assertEquals(ShadowVideoView.START, video(player).getCurrentVideoState());
  }
}
