/*
 * Registers the external-storage documents provider and a mounted primary volume, so that document
 * and tree URIs whose ids start with "primary:" resolve to folders under the external storage
 * directory. Call it before launching the activity, as StorageTest and Start do.
 */
package com.pellevo.mobs.mobs_maker;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import com.android.externalstorage.ExternalStorageProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

/**
 * The host's part of the storage stand-in: the documents provider registered under its authority,
 * and a primary, emulated volume at the external storage folder.
 */
final class Device {
    static void installStorage() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ExternalStorageProvider.AUTHORITY;
        info.exported = true;
        // Granting URI permissions lets the activity use the tree URI returned from a picker, even
        // though reading and writing otherwise need the documents permission.
        info.grantUriPermissions = true;
        info.readPermission = "android.permission.MANAGE_DOCUMENTS";
        info.writePermission = "android.permission.MANAGE_DOCUMENTS";
        Robolectric.buildContentProvider(ExternalStorageProvider.class).create(info);
        StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        // The volume id "primary" is what document ids such as "primary:games" in the tests refer
        // to. The primary and emulated flags mark it as the main shared storage.
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "Internal storage",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setIsEmulated(true).build());
    }
}
