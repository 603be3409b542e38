/*
 * Holds one style per ad view, each seeded with a size and colour. An options map can overwrite
 * them, where each entry is a nested map stored under the matching field name. Entries that are
 * not maps, or are absent, leave the default untouched. The object is mutable, so calling update
 * again layers further options over earlier ones.
 */
package com.pellevo.mobs.mobs_maker;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * Styling for every view of one native ad. Each style starts from a readable default and is
 * updated from the customOptions entry under its field's name, a map with NativeAdsStyle.update's
 * keys.
 */
class NativeAdsOption {
    NativeAdsStyle headlineTextStyle = new NativeAdsStyle(16f, Color.BLACK);
    NativeAdsStyle bodyTextStyle = new NativeAdsStyle(14f, Color.DKGRAY);
    NativeAdsStyle callToActionStyle =
            new NativeAdsStyle(14f, Color.WHITE, Color.parseColor("#1E88E5"), null);
    NativeAdsStyle priceTextStyle = new NativeAdsStyle(12f, Color.DKGRAY);
    NativeAdsStyle storeTextStyle = new NativeAdsStyle(12f, Color.DKGRAY);
    NativeAdsStyle advertiserTextStyle = new NativeAdsStyle(12f, Color.DKGRAY);
    NativeAdsStyle adLabelTextStyle =
            new NativeAdsStyle(10f, Color.BLACK, Color.parseColor("#FBC02D"), null);
    /**
     * Stays transparent until an option sets it. A later update without ratingColor keeps whatever
     * value was set before.
     */
    int ratingColor = Color.TRANSPARENT;

    /**
     * A colour string that Color.parseColor rejects throws IllegalArgumentException.
     */
    void update(HashMap<Object, Object> options) {
        update(headlineTextStyle, options.get("headlineTextStyle"));
        update(bodyTextStyle, options.get("bodyTextStyle"));
        update(callToActionStyle, options.get("callToActionStyle"));
        update(priceTextStyle, options.get("priceTextStyle"));
        update(storeTextStyle, options.get("storeTextStyle"));
        update(advertiserTextStyle, options.get("advertiserTextStyle"));
        update(adLabelTextStyle, options.get("adLabelTextStyle"));
        if (options.get("ratingColor") != null) {
            // Any non-null value goes through toString first. Only text that Color.parseColor
            // accepts, such as "#FF0000", succeeds.
            ratingColor = Color.parseColor(options.get("ratingColor").toString());
        }
    }

    private static void update(NativeAdsStyle style, Object styleConfig) {
        if (styleConfig instanceof Map) {
            // The entry is copied into a HashMap because NativeAdsStyle.update takes that type,
            // while the incoming value may be any Map. A null or non-map value fails the
            // instanceof check and is skipped.
            style.update(new HashMap<Object, Object>((Map<?, ?>) styleConfig));
        }
    }
}
