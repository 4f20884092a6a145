/*
 * Hosts the React Native component named "Books" and logs a START_APP action through GDTAction
 * each time the activity comes back to the foreground.
 */
package com.dordalor;

import com.facebook.react.ReactActivity;
import com.qq.gdt.action.GDTAction;

public class MainActivity extends ReactActivity {

  @Override
  protected void onResume() {
    super.onResume();
    GDTAction.logAction("START_APP");
  }

  @Override
  protected String getMainComponentName() {
    return "Books";
  }
}
