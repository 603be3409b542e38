/*
 * Holds one view's style settings, each nullable so the setters in NativeAdFactoryAddon can skip
 * the ones not set. update fills the fields from a map keyed by setting name, turning each value
 * into a string first. It parses colours with Color.parseColor and numbers with the standard
 * parsers. A missing or null key keeps the current value, except that backgroundColor falls back
 * to transparent and isVisible to true.
 */
package com.pellevo.mobs.mobs_maker;

import android.graphics.Color;
import android.util.Log;

import java.util.HashMap;

class NativeAdsStyle {
    Float fontSize;
    Integer color;
    String fontFamily;
    Integer borderColor;
    Integer borderWidth;
    Integer backgroundColor;
    Integer borderRadius;
    Boolean isVisible;

    /**
     * Both constructors leave the border fields and isVisible null until update runs.
     */
    public NativeAdsStyle(Float fontSize, Integer color, Integer backgroundColor, String fontFamily) {
        this.fontSize = fontSize;
        this.color = color;
        this.backgroundColor = backgroundColor;
        this.fontFamily = fontFamily;
    }

    public NativeAdsStyle(Float fontSize, Integer color) {
        this.fontSize = fontSize;
        this.color = color;
    }

    /**
     * Any value type works because each is stringified, e.g. a fontSize of 14 becomes "14" and
     * then 14.0f. A colour Color.parseColor cannot read, or a non-integer borderWidth or
     * borderRadius, throws and leaves the update half applied.
     */
    void update(HashMap<Object, Object> styleConfig) {
        Log.d("123123", styleConfig.toString());
        if (styleConfig.get("fontSize") != null) {
            this.fontSize = Float.parseFloat(styleConfig.get("fontSize").toString());
        }

        if (styleConfig.get("color") != null) {
            this.color = Color.parseColor(String.valueOf(styleConfig.get("color")));
        }

        if (styleConfig.get("backgroundColor") != null) {
            Log.d("NativeAdsStyle", String.valueOf(styleConfig.get("backgroundColor")));
            this.backgroundColor = Color.parseColor(String.valueOf(styleConfig.get("backgroundColor")));
        } else {
            this.backgroundColor = Color.parseColor("#00000000");
        }

        if (styleConfig.get("fontFamily") != null) {
            this.fontFamily = styleConfig.get("fontFamily").toString();
        }

        if (styleConfig.get("isVisible") != null) {
            // parseBoolean gives false for any string other than "true" (case ignored), so this
            // step never throws.
            this.isVisible = Boolean.parseBoolean(styleConfig.get("isVisible").toString());
        } else {
            this.isVisible = true;
        }

        if (styleConfig.get("borderColor") != null) {
            this.borderColor = Color.parseColor(String.valueOf(styleConfig.get("borderColor")));
        }

        if (styleConfig.get("borderWidth") != null) {
            this.borderWidth = Integer.parseInt(styleConfig.get("borderWidth").toString());
        }

        if (styleConfig.get("borderRadius") != null) {
            this.borderRadius = Integer.parseInt(styleConfig.get("borderRadius").toString());
        }

    }
}
