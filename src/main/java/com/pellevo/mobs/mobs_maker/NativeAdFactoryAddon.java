/*
 * Turns an AdMob native ad into an inflated NativeAdView for the Google Mobile Ads Flutter plugin.
 * createNativeAd picks a layout resource from the "nativeAdType" custom option and copies all
 * options into a NativeAdsOption, which supplies the per-view styles. It then registers each asset
 * view with the NativeAdView and fills and styles each one the layout contains. Text views are
 * styled by setTextViewStyle and the call-to-action button by setButtonStyle, which builds a
 * bordered background through createBorderDrawable. Both style methods load font files through the
 * shared AssetManager.
 */
package com.pellevo.mobs.mobs_maker;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import co.pellevo.mcpe.mobsmaker.R;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin;

import java.util.HashMap;
import java.util.Map;

class NativeAdFactoryAddon implements GoogleMobileAdsPlugin.NativeAdFactory {
  /**
   * Inflates every candidate layout; each call passes a null parent, so no layout params from a
   * parent are applied to the root.
   */
  private final LayoutInflater layoutInflater;
  /**
   * Needed by Typeface.createFromAsset whenever a style names a font family.
   */
  private final AssetManager assets;

  NativeAdFactoryAddon(LayoutInflater layoutInflater, AssetManager assets) {
    this.layoutInflater = layoutInflater;
    this.assets = assets;
  }

  /**
   * Builds the native ad view. The layout is chosen by the "nativeAdType" entry of
   * customOptions; the remaining entries style the ad's views.
   */
  @Override
  public NativeAdView createNativeAd(
      NativeAd nativeAd, Map<String, Object> customOptions) {

    // This default layout is kept when customOptions has no "nativeAdType" key, and codeNameAd
    // then stays empty.
    NativeAdView adView = (NativeAdView) layoutInflater.inflate(R.layout.native_admob_default_view, null);
    Log.e("NativeAdFactoryAddon", customOptions.toString());
    // Holds the ad type for the later full and showCase checks; toString() accepts a value of any
    // type, but a key mapped to null throws here.
    String codeNameAd = "";
    if (customOptions.containsKey("nativeAdType")) {
      codeNameAd = customOptions.get("nativeAdType").toString();
      // An unrecognised type such as "AdType.showCase" falls to default and gets the default
      // layout, while codeNameAd still carries the value for the checks further down.
      switch (codeNameAd) {
        case "AdType.listCreator":
          adView = (NativeAdView) layoutInflater.inflate(R.layout.native_admob_editor_view, null);
          break;
        case "AdType.exit":
          adView = (NativeAdView) layoutInflater.inflate(R.layout.native_admob_full_view, null);
          break;
        case "AdType.detail":
          adView = (NativeAdView) layoutInflater.inflate(R.layout.native_admob_detail_view, null);
          break;
        case "AdType.listAddon":
          adView = (NativeAdView) layoutInflater.inflate(R.layout.native_ad_addon_view, null);
          break;
        case "AdType.editor":
          adView = (NativeAdView) layoutInflater.inflate(R.layout.native_admob_editor_view_portrail, null);
          break;
        case "AdType.listHome":
          adView = (NativeAdView) layoutInflater.inflate(R.layout.native_admob_item_list_view, null);
          break;
        default:
          adView = (NativeAdView) layoutInflater.inflate(R.layout.native_admob_default_view, null);
          break;
      }
    }
    NativeAdsOption option = new NativeAdsOption();
    // The whole map, nativeAdType included, is copied into a HashMap so it can be passed to
    // NativeAdsOption.update.
    HashMap<Object, Object> optionMap = new HashMap<>(customOptions);
    Log.e("Stylee" ,optionMap.toString());
    option.update(optionMap);
    // findViewById returns null for any id the chosen layout lacks; the null checks below let this
    // one method serve every layout.
    MediaView mediaView = adView.findViewById(R.id.ad_media);
    TextView headlineView = adView.findViewById(R.id.ad_headline);
    TextView advertiserView = adView.findViewById(R.id.ad_advertiser);
    TextView bodyView = adView.findViewById(R.id.ad_body);
    TextView priceView = adView.findViewById(R.id.ad_price);
    TextView storeView = adView.findViewById(R.id.ad_store);
    TextView adAttributionView = adView.findViewById(R.id.ad_attribution);
    RatingBar starRatingView = adView.findViewById(R.id.ad_stars);
    Button callToActionView = adView.findViewById(R.id.ad_call_to_action);

    // Registered first so getMediaView() can be null-checked before media content is set on it.
    adView.setMediaView(mediaView);


    // Set Icon View, Media View, Headline View
    if (adView.getMediaView() != null){
      adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
      adView.getMediaView().setImageScaleType(ImageView.ScaleType.FIT_CENTER);
    }
    adView.setCallToActionView(callToActionView);
    adView.setIconView(adView.findViewById(R.id.ad_icon));
    adView.setPriceView(priceView);
    adView.setStarRatingView(starRatingView);
    adView.setStoreView(storeView);
    adView.setAdvertiserView(advertiserView);
    adView.setNativeAd(nativeAd);
    adView.setBodyView(bodyView);
    adView.setHeadlineView(headlineView);

    // Each optional text asset follows one pattern: hide the view when the ad has no value,
    // otherwise set the text and apply that asset's style.
    if (adView.getHeadlineView() != null) {
      if (nativeAd.getHeadline() == null) {
        adView.getHeadlineView().setVisibility(View.GONE);
      } else {
        NativeAdsStyle style = option.headlineTextStyle;
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        setTextViewStyle((TextView) adView.getHeadlineView(), style);
      }
    }

    if (adView.getBodyView() != null) {
      if (nativeAd.getBody() == null) {
        adView.getBodyView().setVisibility(View.GONE);
      } else {
        NativeAdsStyle style = option.bodyTextStyle;
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

        setTextViewStyle((TextView) adView.getBodyView(), style);
      }
    }

    if (adView.getCallToActionView() != null) {
      if (nativeAd.getCallToAction() == null) {
        adView.getCallToActionView().setVisibility(View.GONE);
      } else {
        NativeAdsStyle style = option.callToActionStyle;
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction().toUpperCase());
        setButtonStyle((Button) adView.getCallToActionView(), style);
      }
    }
    // Outside the full type, media wins: with media content the media shows and the icon is
    // hidden, otherwise the icon shows if the ad has one. These branches use the media and icon
    // views without null checks, so the chosen layout is expected to contain both.
    if (!codeNameAd.matches("AdType.full")) {
      if (nativeAd.getMediaContent() != null) {
        adView.getMediaView().setVisibility(View.VISIBLE);
        if (adView.getIconView() != null) {
          adView.getIconView().setVisibility(View.GONE);
        }
      } else {
        adView.getMediaView().setVisibility(View.GONE);

        if (nativeAd.getIcon() != null) {
          ((ImageView) adView.getIconView())
                  .setImageDrawable(nativeAd.getIcon().getDrawable());
          adView.getIconView().setVisibility(View.VISIBLE);
        } else {
          adView.getIconView().setVisibility(View.GONE);
        }
      }
    } else {
      // For the full type the media is always shown, and the icon as well whenever the ad supplies
      // one.
      adView.getMediaView().setVisibility(View.VISIBLE);
      if (nativeAd.getIcon() == null) {
        adView.getIconView().setVisibility(View.GONE);
      } else {
        ((ImageView) adView.getIconView())
                .setImageDrawable(nativeAd.getIcon().getDrawable());
        adView.getIconView().setVisibility(View.VISIBLE);
      }
    }

    if (adView.getPriceView() != null) {
      if (nativeAd.getPrice() == null) {
        adView.getPriceView().setVisibility(View.GONE);
      } else {
        NativeAdsStyle style = option.priceTextStyle;
        adView.getPriceView().setVisibility(View.VISIBLE);
        ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());

        setTextViewStyle((TextView) adView.getPriceView(), style);
      }
    }

    if (adView.getStoreView() != null) {
      if (nativeAd.getStore() == null) {
        adView.getStoreView().setVisibility(View.GONE);
      } else {
        NativeAdsStyle style = option.storeTextStyle;
        adView.getStoreView().setVisibility(View.VISIBLE);
        ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        setTextViewStyle((TextView) adView.getStoreView(), style);
      }
    }

    if (adView.getStarRatingView() != null) {
      // With no rating from the ad, the bar shows 4 stars instead of hiding, so it is visible in
      // both branches and both use option.ratingColor as its background.
      if (nativeAd.getStarRating() == null) {
        ((RatingBar)adView.getStarRatingView()).setRating(4f);
        ((RatingBar)adView.getStarRatingView()).setBackgroundColor(option.ratingColor);
        adView.getStarRatingView().setVisibility(View.VISIBLE);
      } else {
        ((RatingBar)adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
        ((RatingBar)adView.getStarRatingView()).setBackgroundColor(option.ratingColor);
        adView.getStarRatingView().setVisibility(View.VISIBLE);
      }
    }

    if (adView.getAdvertiserView() != null) {
      if (nativeAd.getAdvertiser() == null) {
        adView.getAdvertiserView().setVisibility(View.GONE);
      } else {
        NativeAdsStyle style = option.advertiserTextStyle;
        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        // The view is set GONE here, but setTextViewStyle runs next and changes the visibility
        // whenever the style's isVisible is non-null.
        adView.getAdvertiserView().setVisibility(View.GONE);
        setTextViewStyle((TextView) adView.getAdvertiserView(), style);
      }
    }

    // The attribution label is not registered with the NativeAdView and only takes the label
    // style. Its backgroundColor is unboxed directly, so the style must hold one.
    if (adAttributionView != null) {
      NativeAdsStyle attributionTextStyle = option.adLabelTextStyle;
      adAttributionView.setBackgroundColor(attributionTextStyle.backgroundColor);
      setTextViewStyle(adAttributionView, attributionTextStyle);
    }


    // The showCase type uses the default layout and adds to it: the icon is shown whenever
    // present, the media is stretched with FIT_XY, and the media's parent takes the call-to-action
    // background colour.
    if (codeNameAd.matches("AdType.showCase")) {
      // for Showcase
      if (nativeAd.getIcon() != null) {
        ((ImageView) adView.getIconView())
                .setImageDrawable(nativeAd.getIcon().getDrawable());
        adView.getIconView().setVisibility(View.VISIBLE);
      }

      if (mediaView.getParent() instanceof View){
        mediaView.setImageScaleType(ImageView.ScaleType.FIT_XY);
        NativeAdsStyle bgBtnStyle = option.callToActionStyle;
        ((View) mediaView.getParent()).setBackgroundColor(bgBtnStyle.backgroundColor);
      }

    }
    return adView;
  }

  /**
   * Builds the call-to-action background as a GradientDrawable with fill, stroke and corner
   * radius. Null arguments fall back to colour 0 (fully transparent), a 2-pixel stroke and square
   * corners. So a style with only backgroundColor set still gets a transparent 2 px border.
   */
  private Drawable createBorderDrawable(Integer borderColor,
                                        Integer borderWidth,
                                        Integer backgroundColor,
                                        Integer borderRadius) {
    Log.e("borderColor", String.valueOf(borderColor));
    if (borderColor == null) {
      borderColor = 0;
    }

    if (borderWidth == null) {
      borderWidth = 2;
    }

    if (backgroundColor == null) {
      backgroundColor = 0;
    }
    Float radius = 0f;
    if (borderRadius != null) {
      radius = (float) borderRadius;
    }
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setColor(backgroundColor);
    gradientDrawable.setStroke(borderWidth, borderColor);
    gradientDrawable.setCornerRadius(radius);

    return gradientDrawable;
  }

  /**
   * Applies only the style fields that are non-null, so unset fields keep the layout's values;
   * fontSize is in scaled pixels, setTextSize's default unit. A fontFamily of "Title" loads
   * "flutter_assets/fonts/Title.ttf", and createFromAsset throws if that file is absent. isVisible
   * false gives INVISIBLE, which keeps the view's space, rather than GONE.
   */
  void setTextViewStyle(TextView textView, NativeAdsStyle style) {
    if (style.fontSize != null) {
      textView.setTextSize(style.fontSize);
    }

    if (style.color != null) {
      textView.setTextColor(style.color);
    }

    if (style.backgroundColor != null) {
      textView.setBackgroundColor(style.backgroundColor);
    }

    if (style.fontFamily != null) {
      textView.setTypeface(
              Typeface.createFromAsset(
                      assets,
                      "flutter_assets/fonts/" + style.fontFamily + ".ttf"));
    }
    if (style.isVisible != null) {
      textView.setVisibility(style.isVisible ? View.VISIBLE : View.INVISIBLE);
    }

  }


  /**
   * Same rules as setTextViewStyle except for the background: a set backgroundColor replaces the
   * layout's button background with a bordered drawable from createBorderDrawable, using the
   * style's border fields.
   */
  void setButtonStyle(Button textView, NativeAdsStyle style) {
    if (style.fontSize != null) {
      textView.setTextSize(style.fontSize);
    }

    if (style.color != null) {
      textView.setTextColor(style.color);
    }

    if (style.backgroundColor != null) {
      textView.setBackground(createBorderDrawable(style.borderColor, style.borderWidth,
              style.backgroundColor, style.borderRadius));
    }

    if (style.fontFamily != null) {
      textView.setTypeface(
              Typeface.createFromAsset(
                      assets,
                      "flutter_assets/fonts/" + style.fontFamily + ".ttf"));
    }
    if (style.isVisible != null) {
      textView.setVisibility(style.isVisible ? View.VISIBLE : View.INVISIBLE);
    }
  }
}
