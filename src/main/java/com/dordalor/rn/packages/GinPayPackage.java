/*
 * Registers one native bridge module with React Native and no view managers; createNativeModules
 * builds the module from the given context and also keeps it in payModule, so the same instance
 * stays reachable after registration.
 */
package com.dordalor.rn.packages;

import com.dordalor.rn.module.RNBridgeModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ReactNative 支付模块
 */

public class GinPayPackage implements ReactPackage {

    /**
     * Null until createNativeModules runs; each later call replaces it with a new module.
     */
    public RNBridgeModule payModule;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        payModule = new RNBridgeModule(reactContext);
        modules.add(payModule);
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
