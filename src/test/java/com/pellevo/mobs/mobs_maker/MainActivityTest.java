/*
 * Robolectric tests of MainActivity's "get_assets" channel and its native ad factory registration.
 * Each test launches a fresh activity, sends calls through Channel, and then inspects either the
 * intents the activity started or the factories registered with its engine. Installed apps are
 * simulated by adding an activity and an intent filter to the shadow package manager.
 */
package com.pellevo.mobs.mobs_maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.example.yandex_native_custom.YandexNativeCustomPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() throws ReflectiveOperationException {
        // FileProvider keeps its roots for the process, and each test has a data folder of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private and static, hence setAccessible and the null receiver in get.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // setup() drives the activity through create, start and resume, so the channel handler and
        // both factories exist before any test body runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private String call(String method, Object arguments) throws InterruptedException {
        return Channel.send(activity, method, arguments).reply();
    }

    private void install(String packageName, IntentFilter filter) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void startAnswersTheChannelAndRegistersBothAdFactories() throws Exception {
        // Replies are strings, so booleans compare as "true" or "false". The default Robolectric
        // build values give false here.
        assertEquals("false", call("isAmazon", null));
        FlutterEngine engine = activity.getFlutterEngine();
        // unregisterNativeAdFactory returns the factory it removed, so a non-null result shows
        // MainActivity registered one under that id.
        assertNotNull(GoogleMobileAdsPlugin.unregisterNativeAdFactory(engine, "adFactoryExample"));
        assertNotNull(YandexNativeCustomPlugin.unregisterNativeAdFactory(engine, "MyYandexFactoryId"));
    }

    @Test
    public void destroyUnregistersBothAdFactories() {
        FlutterEngine engine = activity.getFlutterEngine();
        // After the lifecycle reaches destroy, null from unregister shows that nothing remained
        // under either id.
        controller.pause().stop().destroy();
        assertNull(GoogleMobileAdsPlugin.unregisterNativeAdFactory(engine, "adFactoryExample"));
        assertNull(YandexNativeCustomPlugin.unregisterNativeAdFactory(engine, "MyYandexFactoryId"));
    }

    @Test
    public void addonUnderTheProviderRootsIsOfferedThroughAChooser() throws Exception {
        File addon = new File(activity.getFilesDir(), "mob.mcaddon");
        // The path lies under the files folder, which the FileProvider roots cover, so a content
        // URI can be built for it. The file itself never has to exist.
        assertEquals("true", call("sendAddonToMinecraft", addon.getPath()));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Choose game", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("content://co.pellevo.mcpe.mobsmaker.fileProvider/files/mob.mcaddon"),
                view.getData());

        // A path outside every provider root answers false and starts nothing, so the next started
        // activity is null.
        assertEquals("false", call("sendAddonToMinecraft", "/outside/mob.mcaddon"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void addonUriIsViewedByTheGameWhenItIsInstalled() throws Exception {
        String uri = "content://media/external/file/7";
        // Before the game package is installed the call answers false. Afterwards, the given URI
        // is passed through as it is, without going through FileProvider.
        assertEquals("false", call("sendAddonToMinecraftSDK30", uri));
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        install("com.mojang.minecraftpe", launcher);

        assertEquals("true", call("sendAddonToMinecraftSDK30", uri));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("com.mojang.minecraftpe", started.getComponent().getPackageName());
        assertEquals(Uri.parse(uri), started.getData());
    }

    @Test
    public void mobsAreViewedByTheAddonsMakerWhenItIsInstalled() throws Exception {
        String mobs = new File(activity.getCacheDir(), "mobs.zip").getPath();
        assertEquals("false", call("sendMobsToMAM", mobs));
        // A VIEW filter for any MIME type is what lets the target package resolve the view intent.
        install("co.pellevo.minecraft.addonsmaker", new IntentFilter(Intent.ACTION_VIEW, "*/*"));

        assertEquals("true", call("sendMobsToMAM", mobs));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("co.pellevo.minecraft.addonsmaker", started.getComponent().getPackageName());
        // Files in the cache folder map under the provider's "cache" root.
        assertEquals(Uri.parse("content://co.pellevo.mcpe.mobsmaker.fileProvider/cache/mobs.zip"),
                started.getData());
    }

    @Test
    public void imageIsSentToPixelStudioWhenItIsInstalled() throws Exception {
        String image = new File(activity.getCacheDir(), "skin.png").getPath();
        assertEquals("false", call("sendImageToPixelStudio", image));
        install("co.pellevo.editor.pixelart.studio", new IntentFilter(Intent.ACTION_SEND, "*/*"));

        assertEquals("true", call("sendImageToPixelStudio", image));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals("co.pellevo.editor.pixelart.studio", started.getComponent().getPackageName());
        // In this case the URI travels in EXTRA_STREAM of a SEND intent rather than as the
        // intent's data.
        assertEquals(Uri.parse("content://co.pellevo.mcpe.mobsmaker.fileProvider/cache/skin.png"),
                started.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
    }

    @Test
    public void kindleModelsAreAmazon() throws Exception {
        // The first model value alone gives true. The second model gives true only together with
        // the matching manufacturer, since changing just the manufacturer turns the answer to
        // false.
        ShadowBuild.setModel("KFTRWI");
        assertEquals("true", call("isAmazon", null));
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("Kindle Fire");
        assertEquals("true", call("isAmazon", null));
        ShadowBuild.setManufacturer("Google");
        assertEquals("false", call("isAmazon", null));
    }

    @Test
    public void otherMethodsAreNotImplemented() throws Exception {
        // A method name the handler doesn't know is answered with notImplemented.
        assertEquals("notImplemented", call("openWorld", null));
    }
}
