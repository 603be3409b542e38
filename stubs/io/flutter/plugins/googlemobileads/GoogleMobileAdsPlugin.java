// Stand-in for the google_mobile_ads Flutter plugin (an ad service, served by no registry): it
// keeps the native ad factories registered on each engine under their ids.
package io.flutter.plugins.googlemobileads;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.HashMap;
import java.util.Map;

public class GoogleMobileAdsPlugin {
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
