/*
 * Robolectric tests of the two native ad factories that MainActivity registers. Each test launches
 * the activity and takes the factories back out of the engine by unregistering them, then builds
 * ads directly. The Google factory is given an Ad subclass whose asset fields each test sets, plus
 * a customOptions map built from name-value pairs. The Yandex factory is given a lambda acting as
 * the ad's bind step. Assertions then read the inflated views by id.
 */
package com.pellevo.mobs.mobs_maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import co.pellevo.mcpe.mobsmaker.R;

import com.example.yandex_native_custom.YandexNativeCustomPlugin;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeAdException;

import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdFactoryTest {
    private GoogleMobileAdsPlugin.NativeAdFactory google;
    private YandexNativeCustomPlugin.NativeAdFactory yandex;
    /**
     * JUnit creates a new instance for every test, so asset values never carry over from one test
     * to the next.
     */
    private final Ad ad = new Ad();

    /** A loaded Google ad with the assets a test gives it. */
    private static class Ad extends NativeAd {
        /**
         * Fields left null count as missing assets; the advertiser view, for example, is hidden
         * when advertiser is unset.
         */
        String headline, body, callToAction, price, store, advertiser;
        Double starRating;
        Image icon;
        MediaContent media;

        @Override public String getHeadline() { return headline; }
        @Override public String getBody() { return body; }
        @Override public String getCallToAction() { return callToAction; }
        @Override public String getPrice() { return price; }
        @Override public String getStore() { return store; }
        @Override public String getAdvertiser() { return advertiser; }
        @Override public Double getStarRating() { return starRating; }
        @Override public Image getIcon() { return icon; }
        @Override public MediaContent getMediaContent() { return media; }
    }

    @Before
    public void launch() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Unregistering hands back the registered factory, which gives the test direct access to
        // it.
        google = GoogleMobileAdsPlugin.unregisterNativeAdFactory(activity.getFlutterEngine(), "adFactoryExample");
        yandex = YandexNativeCustomPlugin.unregisterNativeAdFactory(activity.getFlutterEngine(), "MyYandexFactoryId");
    }

    private NativeAdView create(Object... options) {
        Map<String, Object> customOptions = new HashMap<>();
        // Arguments alternate name then value and are read two at a time, so the count must be
        // even.
        for (int i = 0; i < options.length; i += 2) {
            customOptions.put((String) options[i], options[i + 1]);
        }
        return google.createNativeAd(ad, customOptions);
    }

    private static Ad.Image icon(Drawable drawable) {
        return new NativeAd.Image() {
            @Override public Drawable getDrawable() { return drawable; }
        };
    }

    @Test
    public void assetsAreShownStyledOrHidden() {
        ad.headline = "Zombie pack";
        ad.body = "New mobs";
        ad.callToAction = "install";
        ad.price = "Free";
        ad.store = "Play";
        Map<String, Object> headlineStyle = new HashMap<>();
        headlineStyle.put("fontSize", 20);
        headlineStyle.put("color", "#FF0000");
        headlineStyle.put("fontFamily", "Title");
        // The headline style overrides size, colour and font family, and "#FF0000" is read back as
        // Color.RED.
        NativeAdView view = create("nativeAdType", "AdType.detail", "headlineTextStyle", headlineStyle);

        TextView headline = view.findViewById(R.id.ad_headline);
        assertEquals("Zombie pack", headline.getText().toString());
        assertEquals(20f, headline.getTextSize(), 0.01f);
        assertEquals(Color.RED, headline.getCurrentTextColor());
        TextView body = view.findViewById(R.id.ad_body);
        assertEquals("New mobs", body.getText().toString());
        // Only the headline was given a fontFamily, so the body's typeface must differ from it.
        assertNotEquals(body.getTypeface(), headline.getTypeface());
        // The call to action is shown upper-cased, so "install" becomes "INSTALL".
        assertEquals("INSTALL", ((TextView) view.findViewById(R.id.ad_call_to_action)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ad_price).getVisibility());
        assertEquals("Play", ((TextView) view.findViewById(R.id.ad_store)).getText().toString());
        // Neither an advertiser nor an icon was set, so both views are gone.
        assertEquals(View.GONE, view.findViewById(R.id.ad_advertiser).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ad_media).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ad_icon).getVisibility());
        // Even with starRating left null, the rating bar reads 4.
        assertEquals(4f, ((RatingBar) view.findViewById(R.id.ad_stars)).getRating(), 0f);
    }

    @Test
    public void mediaHidesTheIconOnTheDefaultLayout() {
        // An anonymous MediaContent with no overrides serves as present media.
        ad.media = new MediaContent() { };
        ad.icon = icon(new ColorDrawable(Color.BLUE));
        // With no options the default layout is used, and there present media hides the icon.
        NativeAdView view = create();
        assertEquals(View.VISIBLE, view.findViewById(R.id.ad_media).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ad_icon).getVisibility());
    }

    @Test
    public void fullAdShowsMediaAndIcon() {
        Drawable drawable = new ColorDrawable(Color.BLUE);
        ad.icon = icon(drawable);
        // The full type shows media and icon together even with no media content set. The icon
        // view holds the ad's own drawable instance.
        NativeAdView view = create("nativeAdType", "AdType.full");
        assertEquals(View.VISIBLE, view.findViewById(R.id.ad_media).getVisibility());
        ImageView iconView = view.findViewById(R.id.ad_icon);
        assertEquals(View.VISIBLE, iconView.getVisibility());
        assertSame(drawable, iconView.getDrawable());
    }

    @Test
    public void showCaseShowsTheIconOverMediaBackedInTheButtonColour() {
        ad.media = new MediaContent() { };
        ad.icon = icon(new ColorDrawable(Color.BLUE));
        Map<String, Object> buttonStyle = new HashMap<>();
        buttonStyle.put("backgroundColor", "#00FF00");
        // In the showCase type, the media view's parent takes the call-to-action background
        // colour, so "#00FF00" reads back as Color.GREEN.
        NativeAdView view = create("nativeAdType", "AdType.showCase", "callToActionStyle", buttonStyle);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ad_icon).getVisibility());
        View mediaParent = (View) view.findViewById(R.id.ad_media).getParent();
        assertEquals(Color.GREEN, ((ColorDrawable) mediaParent.getBackground()).getColor());
    }

    @Test
    public void badColourIsRejected() {
        // The unparsable ratingColor reaches Color.parseColor, and its IllegalArgumentException
        // escapes createNativeAd uncaught.
        assertThrows(IllegalArgumentException.class, () -> create("ratingColor", "green-ish"));
    }

    @Test
    public void yandexAdIsBoundToTheLayoutViews() {
        // The lambda is the ad's bind step: it receives the binder the factory built and writes
        // text through the binder's title and domain views.
        com.yandex.mobile.ads.nativeads.NativeAdView view = yandex.createNativeAd(binder -> {
            binder.getTitleView().setText("Skeleton pack");
            binder.getDomainView().setText("example.org");
        }, new HashMap<>());
        assertEquals("Skeleton pack", ((TextView) view.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("example.org", ((TextView) view.findViewById(R.id.ad_domain)).getText().toString());

        com.yandex.mobile.ads.nativeads.NativeAdView unbound = yandex.createNativeAd(binder -> {
            // A bind that throws NativeAdException still yields the inflated layout, which is what
            // the final assertion checks.
            throw new NativeAdException("not loaded");
        }, new HashMap<>());
        assertEquals(R.id.ad_title, unbound.findViewById(R.id.ad_title).getId());
    }
}
