// Stand-in for the Yandex Mobile Ads SDK's NativeAdViewBinder (an ad service, served by no
// registry): it names the views of a NativeAdView that an ad fills when it is bound.
package com.yandex.mobile.ads.nativeads;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class NativeAdViewBinder {
    private final TextView titleView;
    private final TextView bodyView;
    private final TextView domainView;
    private final ImageView iconView;
    private final Button callToActionView;

    private NativeAdViewBinder(Builder builder) {
        titleView = builder.titleView;
        bodyView = builder.bodyView;
        domainView = builder.domainView;
        iconView = builder.iconView;
        callToActionView = builder.callToActionView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getBodyView() {
        return bodyView;
    }

    public TextView getDomainView() {
        return domainView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public Button getCallToActionView() {
        return callToActionView;
    }

    public static final class Builder {
        private TextView titleView;
        private TextView bodyView;
        private TextView domainView;
        private ImageView iconView;
        private Button callToActionView;

        /** The views named here are the ad view's own; the view itself is not kept. */
        public Builder(NativeAdView nativeAdView) {
        }

        public Builder setTitleView(TextView titleView) {
            this.titleView = titleView;
            return this;
        }

        public Builder setBodyView(TextView bodyView) {
            this.bodyView = bodyView;
            return this;
        }

        public Builder setDomainView(TextView domainView) {
            this.domainView = domainView;
            return this;
        }

        public Builder setIconView(ImageView iconView) {
            this.iconView = iconView;
            return this;
        }

        public Builder setCallToActionView(Button callToActionView) {
            this.callToActionView = callToActionView;
            return this;
        }

        public NativeAdViewBinder build() {
            return new NativeAdViewBinder(this);
        }
    }
}
