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
 * The React Native bridge's part: the packages of MainApplication's host, searched by name (less
 * React Native's own lazy one, whose parts need Fresco), and a CatalystInstance that records the
 * JavaScript events.
 */
public class Bridge {

  public final List<List<Object>> events = new ArrayList<>();
  public final ReactApplicationContext context;
  private final Activity activity;
  private final List<ReactPackage> packages = new ArrayList<>();

  public Bridge(Activity activity) throws Exception {
    this.activity = activity;
    context = new ReactApplicationContext(activity);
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

  /** The module, or the view manager, that JavaScript knows by this name. */
  private NativeModule find(String name, boolean view) {
    for (ReactPackage p : packages) {
      for (NativeModule m : view ? p.createViewManagers(context) : p.createNativeModules(context)) {
        if (m.getName().equals(name)) {
          return m;
        }
      }
    }
    return null;
  }

  public NativeModule module(String name) {
    return find(name, false);
  }

  public ViewManager viewManager(String name) {
    return (ViewManager) find(name, true);
  }

  /** Creates the view as React Native does, with its url prop set through updateProperties. */
  @SuppressWarnings("unchecked")
  public View view(String name, String url) {
    ViewManager manager = viewManager(name);
    View view = manager.createView(new ThemedReactContext(context, activity), null);
    manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("url", url)));
    return view;
  }
}
