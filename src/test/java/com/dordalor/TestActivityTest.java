package com.dordalor;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.dordalor.ui.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

  @Test
  public void intentOpensTheTestLayout() {
    TestActivity activity = Robolectric.buildActivity(TestActivity.class,
        TestActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
    ViewGroup content = activity.findViewById(android.R.id.content);
    View expected = activity.getLayoutInflater().inflate(R.layout.activity_test, null);
    assertEquals(expected.getClass(), content.getChildAt(0).getClass());
  }
}
