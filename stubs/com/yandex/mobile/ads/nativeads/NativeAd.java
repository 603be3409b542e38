// Stand-in for the Yandex Mobile Ads SDK's NativeAd (an ad service, served by no registry).
package com.yandex.mobile.ads.nativeads;

public interface NativeAd {
    void bindNativeAd(NativeAdViewBinder binder) throws NativeAdException;
}
