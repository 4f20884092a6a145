/*
 * Supplies the React Native host that the app's React screens share: developer support off, the
 * entry module "index", and the packages whose modules and views JavaScript can reach. It also
 * sets up SoLoader when the process starts.
 */
package com.dordalor;

import android.app.Application;

import com.dordalor.rn.packages.GinPayPackage;
import com.dordalor.rn.packages.RNViewPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      // Bridge in the tests reads this list by reflection, so a package added here becomes
      // searchable there.
      return Arrays.<ReactPackage>asList(
          new MainReactPackage(),
          new GinPayPackage(),
          new RNViewPackage()
      );
    }

    @Override
    protected String getJSMainModuleName() {
      return "index";
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // SoLoader must be ready before React Native loads its native libraries; TestMainApplication
    // puts it in test mode first.
    SoLoader.init(this, /* native exopackage */ false);
  }
}
