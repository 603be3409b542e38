/*
 * Builds the view for each Yandex native ad. It inflates one layout and binds the ad's title,
 * body, domain, icon and call-to-action to that layout's views through a binder. The inflater is
 * supplied once at construction and reused for every ad, and customOptions are never read.
 */
package com.pellevo.mobs.mobs_maker;

import android.util.Log;
import android.view.LayoutInflater;

import co.pellevo.mcpe.mobsmaker.R;

import com.example.yandex_native_custom.YandexNativeCustomPlugin;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdException;
import com.yandex.mobile.ads.nativeads.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;

import java.util.Map;

/**
 * Factory the Yandex native ad plugin calls to build each native ad: the ad is bound to the views
 * of native_yandex_ad_view.
 */
class MyYandexNativeAdFactory implements YandexNativeCustomPlugin.NativeAdFactory {
  private final LayoutInflater layoutInflater;

  MyYandexNativeAdFactory(LayoutInflater layoutInflater) {
    this.layoutInflater = layoutInflater;
  }

  /**
   * A bind that fails is logged, and the view is still returned.
   */
  @Override
  public NativeAdView createNativeAd(NativeAd nativeAd, Map<String, Object> customOptions) {
    // The layout is inflated with no parent, so the caller gets a detached view to attach itself.
    // The cast requires the layout's root element to be a NativeAdView.
    NativeAdView adView = (NativeAdView) layoutInflater.inflate(R.layout.native_yandex_ad_view, null);
    NativeAdViewBinder binder = new NativeAdViewBinder.Builder(adView)
            .setTitleView(adView.findViewById(R.id.ad_title))
            .setBodyView(adView.findViewById(R.id.ad_body))
            .setDomainView(adView.findViewById(R.id.ad_domain))
            .setIconView(adView.findViewById(R.id.ad_icon))
            .setCallToActionView(adView.findViewById(R.id.ad_call_to_action))
            .build();
    try {
      nativeAd.bindNativeAd(binder);
    } catch (NativeAdException e) {
      // The log tag is the class name. The view returned after this keeps only what the layout
      // itself sets.
      Log.e("MyYandexNativeAdFactory", e.toString());
    }
    return adView;
  }
}
