/*
 * Tests the IOUtils file and stream helpers. An extension comes from the file name alone. readAll
 * and transferTo copy whole streams. getOrCreateDir makes nested folders and leaves existing ones
 * and their contents in place. fetchSecure opens a URL string as a stream. Bad inputs give an
 * empty array, zero or null instead of exceptions. unpackResource copies a classpath resource into
 * a folder and rewrites the target only when its content differs.
 */
package io.karma.kommons.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class IOUtilsTest {
    @Test
    void readsCopiesAndNamesFiles(@TempDir final Path dir) throws Exception {
        assertEquals("gz", IOUtils.getFileExtension(Path.of("a.tar.gz")));
        // The dot in the directory name does not count, so a file name with no dot has an empty
        // extension.
        assertEquals("", IOUtils.getFileExtension(Path.of("dir.d", "README")));
        final var data = new byte[3000];
        // Setting only the last byte means a copy that stops short of the end shows up as a
        // mismatch.
        data[2999] = 7;
        assertArrayEquals(data, IOUtils.readAll(new ByteArrayInputStream(data)));
        final var out = new ByteArrayOutputStream();
        // transferTo returns the number of bytes moved, here all 3000.
        assertEquals(3000L, IOUtils.transferTo(new ByteArrayInputStream(data), out, 7));
        assertArrayEquals(data, out.toByteArray());
        final var nested = IOUtils.getOrCreateDir(dir.resolve("a/b"));
        assertTrue(Files.isDirectory(nested));
        Files.writeString(nested.resolve("kept.txt"), "kept");
        // Calling it again on a folder that exists returns the very same Path object and keeps the
        // file inside.
        assertSame(nested, IOUtils.getOrCreateDir(nested, false));
        assertTrue(Files.exists(nested.resolve("kept.txt")));
        final var file = Files.writeString(dir.resolve("page.txt"), "hello");
        // fetchSecure also accepts a file URI string, and the caller must close the stream it
        // returns.
        try (final var input = IOUtils.fetchSecure(file.toUri().toString())) {
            assertEquals("hello", new String(IOUtils.readAll(input)));
        }
    }

    @Test
    void badInputsGiveEmptyOrNull(@TempDir final Path dir) {
        assertEquals(0, IOUtils.readAll(null).length);
        assertEquals(0L, IOUtils.transferTo(null, new ByteArrayOutputStream()));
        // An unparsable string, a file that does not exist and a null string all give null.
        assertNull(IOUtils.fetchSecure("not a url"));
        assertNull(IOUtils.fetchSecure(dir.resolve("missing.txt").toUri().toString()));
        assertNull(IOUtils.fetchSecure(null));
        assertNull(IOUtils.unpackResource("/io/karma/kommons/io", null, dir, null));
        // A missing resource writes no file.
        assertNull(IOUtils.unpackResource("/io/karma/kommons/io", "missing.bin", dir, null));
        assertFalse(Files.exists(dir.resolve("missing.bin")));
    }

    @Test
    void unpackResourceCopiesAndReusesMatchingFile(@TempDir final Path dir) throws Exception {
        final byte[] expected;
        // The expected bytes are IOUtils' own class file, read through the class loader.
        try (final var input = IOUtils.class.getResourceAsStream("IOUtils.class")) {
            expected = IOUtils.readAll(input);
        }
        // Given a target name, the resource is written to dir/copy.bin. The folder path is
        // accepted with or without a trailing slash.
        final var target = IOUtils.unpackResource("/io/karma/kommons/io/", "IOUtils.class", dir, "copy.bin");
        assertEquals(dir.resolve("copy.bin"), target);
        assertArrayEquals(expected, Files.readAllBytes(target));
        // A matching file is left untouched; a changed one is written again.
        final var old = FileTime.fromMillis(0);
        // Setting the modification time to the epoch reveals whether the next call rewrites the
        // file.
        Files.setLastModifiedTime(target, old);
        IOUtils.unpackResource("/io/karma/kommons/io", "IOUtils.class", dir, "copy.bin");
        assertEquals(old, Files.getLastModifiedTime(target));
        Files.writeString(target, "changed");
        IOUtils.unpackResource("/io/karma/kommons/io", "IOUtils.class", dir, "copy.bin");
        assertArrayEquals(expected, Files.readAllBytes(target));
    }
}
