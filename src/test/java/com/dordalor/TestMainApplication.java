package com.dordalor;

import com.facebook.soloader.SoLoader;

/** Robolectric's application: SoLoader has no native libraries to load on the JVM. */
public class TestMainApplication extends MainApplication {

  @Override
  public void onCreate() {
    SoLoader.setInTestMode();
    super.onCreate();
  }
}
