/*
 * Robolectric tests of folder permission requests and document copies sent through the channel.
 * Before each test, games and Documents folders are made on external storage, the documents
 * provider is installed and the activity is launched. A permission request starts a folder picker
 * for a result. pick() answers that picker with a tree URI for a chosen folder. Copy methods then
 * write into a fixed subfolder of the granted folder, and the results are checked by reading the
 * real files back.
 */
package com.pellevo.mobs.mobs_maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import com.android.externalstorage.ExternalStorageProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private File storage;
    private MainActivity activity;

    @Before
    public void launch() {
        storage = Environment.getExternalStorageDirectory();
        Device.installStorage();
        // Both folders must exist on disk because the tree URIs returned by the picker name them,
        // and copies land inside them.
        new File(storage, "games").mkdirs();
        new File(storage, "Documents").mkdirs();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private String grant(String method, int requestCode, String folder) throws Exception {
        return pick(method, requestCode, folder, Activity.RESULT_OK, folder);
    }

    /**
     * Sends a permission request, checks that its picker is aimed at the folder, and ends the
     * picker with the result code and the picked folder.
     */
    private String pick(String method, int requestCode, String aimedAt, int resultCode, String picked)
            throws Exception {
        // The reply is read only at the end, because the activity answers after the picker result
        // comes back; so the call is sent first and the result is fed in below.
        Channel channel = Channel.send(activity, method, null);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, picker.requestCode);
        // The picker is aimed with a document URI whose id is "primary:" plus the folder name,
        // where the colon is percent-encoded as %3A.
        assertEquals(Uri.parse("content://" + ExternalStorageProvider.AUTHORITY + "/document/primary%3A" + aimedAt),
                picker.intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.class));
        Uri tree = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:" + picked);
        // Returning the picker's own intent with the result code completes the activity-result
        // path, which answers the pending channel call.
        shadowOf(activity).receiveResult(picker.intent, resultCode, new Intent().setData(tree));
        return channel.reply();
    }

    private String copy(String method, File source, String target, String isCopyDirectory,
            ArrayList<String> listIgnore) throws Exception {
        Map<String, Object> arguments = new HashMap<>();
        // A null isCopyDirectory is used for single files, and the string "true" is used for
        // folders.
        arguments.put("sourceLocation", source.getPath());
        arguments.put("targetLocation", target);
        arguments.put("isCopyDirectory", isCopyDirectory);
        arguments.put("listIgnore", listIgnore);
        return Channel.send(activity, method, arguments).reply();
    }

    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
        return file;
    }

    private static void assertSameBytes(File expected, File actual) throws Exception {
        assertArrayEquals(Files.readAllBytes(expected.toPath()), Files.readAllBytes(actual.toPath()));
    }

    /** Checks that the folder is not managed before the request, then stored and managed after. */
    private void assertGrantIsStoredAndManaged(String check, String request, int requestCode,
            String folder, String key) throws Exception {
        assertEquals("false", Channel.send(activity, check, null).reply());
        assertEquals("true", grant(request, requestCode, folder));
        // The grant is stored as the tree URI string in the FlutterSharedPreferences file, under
        // the given key.
        assertEquals("content://com.android.externalstorage.documents/tree/primary%3A" + folder,
                activity.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                        .getString(key, null));
        assertEquals("true", Channel.send(activity, check, null).reply());
    }

    @Test
    public void gamesFolderIsGrantedStoredAndThenManaged() throws Exception {
        assertGrantIsStoredAndManaged("isExternalStorageManager", "requestPermission", 100001,
                "games", "games.folder.uri");
    }

    @Test
    public void documentsFolderIsGrantedStoredAndThenManaged() throws Exception {
        assertGrantIsStoredAndManaged("isExternalStorageManagerDocument", "requestPermissionDocument",
                100002, "Documents", "document.folder.uri");
    }

    @Test
    public void cancelledPickOrAnotherFolderAnswersFalse() throws Exception {
        // A cancelled pick answers false. So does picking games when the request aimed at
        // Documents, so the picked folder must match the one requested.
        assertEquals("false", pick("requestPermission", 100001, "games", Activity.RESULT_CANCELED, "games"));
        assertEquals("false", pick("requestPermissionDocument", 100002, "Documents", Activity.RESULT_OK, "games"));
    }

    @Test
    public void folderIsCopiedIntoGamesLessTheIgnoredNames() throws Exception {
        grant("requestPermission", 100001, "games");
        File pack = new File(activity.getCacheDir(), "pack");
        File manifest = write(new File(pack, "manifest.json"), "{\"format_version\": 2}");
        File texture = write(new File(pack, "textures/mob.png"), "png bytes");
        write(new File(pack, ".thumbs"), "ignored");

        ArrayList<String> listIgnore = new ArrayList<>(List.of(".thumbs"));
        // Only the target's last path segment is kept, so "out/packs/mob1" becomes mob1 inside the
        // subfolder of games.
        assertEquals("true", copy("copyDocumentFileTo", pack, "out/packs/mob1", "true", listIgnore));
        File copied = new File(storage, "games/Mobs Maker/mob1");
        assertSameBytes(manifest, new File(copied, "manifest.json"));
        assertSameBytes(texture, new File(copied, "textures/mob.png"));
        // The ignored name was left out, while the nested textures folder was copied through the
        // recursion.
        assertFalse(new File(copied, ".thumbs").exists());
    }

    @Test
    public void copyingAgainReplacesTheEarlierCopy() throws Exception {
        grant("requestPermission", 100001, "games");
        File pack = new File(activity.getCacheDir(), "pack");
        write(new File(pack, "stale.json"), "stale");
        write(new File(pack, "manifest.json"), "old");
        // listIgnore is null here, and the call still answers true.
        assertEquals("true", copy("copyDocumentFileTo", pack, "mob1", "true", null));
        new File(pack, "stale.json").delete();
        File manifest = write(new File(pack, "manifest.json"), "new");
        // Copying mob1 again after stale.json was deleted must leave a single mob1 folder holding
        // only the new manifest. This shows the earlier copy is replaced, not merged with or
        // duplicated.
        assertEquals("true", copy("copyDocumentFileTo", pack, "mob1", "true", null));

        assertArrayEquals(new String[] {"mob1"}, new File(storage, "games/Mobs Maker").list());
        assertArrayEquals(new String[] {"manifest.json"}, new File(storage, "games/Mobs Maker/mob1").list());
        assertSameBytes(manifest, new File(storage, "games/Mobs Maker/mob1/manifest.json"));
    }

    @Test
    public void singleFileIsCopiedIntoGames() throws Exception {
        grant("requestPermission", 100001, "games");
        File world = write(new File(activity.getCacheDir(), "world.mcworld"), "world bytes");
        // With a null isCopyDirectory the source is copied as a single file, again named after the
        // target's last segment.
        assertEquals("true", copy("copyDocumentFileTo", world, "worlds/world.mcworld", null, null));
        assertSameBytes(world, new File(storage, "games/Mobs Maker/world.mcworld"));
    }

    @Test
    public void missingSourceAnswersFalse() throws Exception {
        grant("requestPermission", 100001, "games");
        File missing = new File(activity.getCacheDir(), "missing");
        // A source that doesn't exist gives the reply false, not an error reply.
        assertEquals("false", copy("copyDocumentFileTo", missing, "missing", "true", null));
    }

    @Test
    public void fileIsCopiedIntoDocuments() throws Exception {
        grant("requestPermissionDocument", 100002, "Documents");
        File skin = write(new File(activity.getCacheDir(), "skin.png"), "skin bytes");
        // The Documents grant pairs with copyDocumentFileToDoc, which writes into the same kind of
        // fixed subfolder under Documents.
        assertEquals("true", copy("copyDocumentFileToDoc", skin, "skins/skin.png", null, null));
        assertSameBytes(skin, new File(storage, "Documents/Mobs Maker/skin.png"));
    }
}
