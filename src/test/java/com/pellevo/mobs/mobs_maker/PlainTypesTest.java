/*
 * Plain JVM tests, run without Robolectric. One round-trips a World through Java serialization.
 * The other checks the okio helper's cached ClassValue lookup and its file-exception factories.
 */
package com.pellevo.mobs.mobs_maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.FileSystemException;
import java.nio.file.NoSuchFileException;
import java.util.concurrent.atomic.AtomicInteger;

import okio.NioSystemFileSystemExternalSyntheticApiModelOutline0;

import org.junit.Test;

public class PlainTypesTest {
    @Test
    public void worldKeepsItsStringsThroughSerialization() throws Exception {
        World world = new World("Skyblock", "2026-12-01", "12 MB", "sky", "icon.png", "https://example.org/sky.mcworld");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // Writing to an in-memory buffer requires World and every field it writes to be
            // serializable. Closing the stream flushes it before the bytes are read back.
            out.writeObject(world);
        }
        World read = (World) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // Comparing as arrays reports every field in one failure message and pins the constructor
        // order: name, date, capacity, folder name, icon, URL.
        assertArrayEquals(
                new String[] {"Skyblock", "2026-12-01", "12 MB", "sky", "icon.png", "https://example.org/sky.mcworld"},
                new String[] {read.getName(), read.getDate(), read.getCapacity(), read.getFolder_name(),
                        read.getWorld_icon(), read.getMcworldUrl()});
    }

    @Test
    public void outlineLooksUpClassValuesAndMakesFileExceptions() {
        AtomicInteger computed = new AtomicInteger();
        ClassValue<String> names = new ClassValue<String>() {
            @Override
            protected String computeValue(Class<?> type) {
                computed.incrementAndGet();
                return type.getSimpleName();
            }
        };
        Object first = NioSystemFileSystemExternalSyntheticApiModelOutline0.getOrCreate(names, World.class);
        assertEquals("World", first);
        // The second lookup returns the same object while computeValue ran only once, so the value
        // is cached per class.
        assertSame(first, NioSystemFileSystemExternalSyntheticApiModelOutline0.getOrCreate(names, World.class));
        assertEquals(1, computed.get());

        FileSystemException failed =
                NioSystemFileSystemExternalSyntheticApiModelOutline0.newFileSystemException("a", "b", "busy");
        // The three strings come back as file, other file and reason, in the order they were
        // passed.
        assertArrayEquals(new String[] {"a", "b", "busy"},
                new String[] {failed.getFile(), failed.getOtherFile(), failed.getReason()});
        NoSuchFileException missing = NioSystemFileSystemExternalSyntheticApiModelOutline0.newNoSuchFileException("c");
        assertEquals("c", missing.getFile());
        // The three-argument form fills all three parts; the one-argument form is checked for its
        // file only.
        NoSuchFileException missingPair =
                NioSystemFileSystemExternalSyntheticApiModelOutline0.newNoSuchFileException("c", "d", "gone");
        assertArrayEquals(new String[] {"c", "d", "gone"},
                new String[] {missingPair.getFile(), missingPair.getOtherFile(), missingPair.getReason()});
    }
}
