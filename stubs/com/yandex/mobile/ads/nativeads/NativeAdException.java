// Stand-in for the Yandex Mobile Ads SDK's NativeAdException (an ad service, served by no
// registry).
package com.yandex.mobile.ads.nativeads;

public class NativeAdException extends Exception {
    public NativeAdException(String message) {
        super(message);
    }
}
