/*
 * Registers the app's two native React Native views, the video preview and the long image, and no
 * native modules; JavaScript finds each view manager by the name its getName returns.
 */
package com.dordalor.rn.packages;

import com.dordalor.rn.view.RNTLongImageView;
import com.dordalor.rn.view.RNTVideoView;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * ReactNative 视图模块
 */

public class RNViewPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The tests reach these as RNTVideoView and RNTAndroidImageView.
        return Arrays.<ViewManager>asList(new RNTVideoView(), new RNTLongImageView());
    }
}
