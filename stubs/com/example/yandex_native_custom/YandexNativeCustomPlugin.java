// Stand-in for the app's yandex_native_custom Flutter plugin (an ad service, served by no
// registry): it keeps the native ad factories registered on each engine under their ids.
package com.example.yandex_native_custom;

import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdView;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.HashMap;
import java.util.Map;

public class YandexNativeCustomPlugin {
    private static final Map<FlutterEngine, Map<String, NativeAdFactory>> factories = new HashMap<>();

    public interface NativeAdFactory {
        NativeAdView createNativeAd(NativeAd nativeAd, Map<String, Object> customOptions);
    }

    public static void registerNativeAdFactory(
            FlutterEngine engine, String factoryId, NativeAdFactory nativeAdFactory) {
        factories.computeIfAbsent(engine, e -> new HashMap<>()).put(factoryId, nativeAdFactory);
    }

    /** Returns the factory that was registered under factoryId, or null if none was. */
    public static NativeAdFactory unregisterNativeAdFactory(FlutterEngine engine, String factoryId) {
        Map<String, NativeAdFactory> registered = factories.get(engine);
        return registered == null ? null : registered.remove(factoryId);
    }
}
