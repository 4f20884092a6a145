package com.dordalor;

import android.app.Activity;
import android.view.View;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Does the React Native bridge's part: the packages of MainApplication's host, their modules and
 * view managers looked up by name, and JavaScript events sent to a recording CatalystInstance.
 * React Native's own lazy package is left out: its parts need Fresco's image pipeline.
 */
public class Bridge {

  public final List<List<Object>> events = new ArrayList<>();
  public final ReactApplicationContext context;
  private final Activity activity;
  private final List<ReactPackage> packages = new ArrayList<>();

  public Bridge(Activity activity) throws Exception {
    this.activity = activity;
    context = new ReactApplicationContext(activity.getApplication());
    context.initializeWithInstance(proxy(CatalystInstance.class));
    context.onHostResume(activity);
    Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
    getPackages.setAccessible(true);
    for (Object p : (List<?>) getPackages.invoke(((MainApplication) activity.getApplication()).getReactNativeHost())) {
      if (!(p instanceof LazyReactPackage)) {
        packages.add((ReactPackage) p);
      }
    }
  }

  private <T> T proxy(Class<T> type) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
      if (m.getName().equals("emit")) {
        events.add(Arrays.asList(args));
      }
      Class<?> r = m.getName().equals("getJSModule") ? (Class<?>) args[0] : m.getReturnType();
      return r == boolean.class ? false : r.isInterface() ? proxy(r) : null;
    }));
  }

  public NativeModule module(String name) {
    for (ReactPackage p : packages) {
      for (NativeModule m : p.createNativeModules(context)) {
        if (m.getName().equals(name)) {
          return m;
        }
      }
    }
    return null;
  }

  public ViewManager viewManager(String name) {
    for (ReactPackage p : packages) {
      for (ViewManager m : p.createViewManagers(context)) {
        if (m.getName().equals(name)) {
          return m;
        }
      }
    }
    return null;
  }

  /** Creates the view as React Native does and sets its url prop through updateProperties. */
  @SuppressWarnings("unchecked")
  public View view(String name, String url) {
    ViewManager manager = viewManager(name);
    View view = manager.createView(new ThemedReactContext(context, activity), null);
    manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("url", url)));
    return view;
  }
}
