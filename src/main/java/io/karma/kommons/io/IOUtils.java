/*
 * Collects static stream and filesystem helpers: file extension lookup, opening a URL with
 * browser-style headers, full and buffered stream copying, directory creation, and extracting a
 * classpath resource into a directory. unpackResource ties these together, copying the resource
 * through transferTo and comparing SHA-256 sums from SimpleHashSum so that an identical existing
 * file is kept. Most helpers pass failures to ExceptionUtils.handleError and then return a
 * fallback value, while fetchSecure and unpackResource return null.
 */
package io.karma.kommons.io;

import io.karma.kommons.function.Functions;
import io.karma.kommons.hash.SimpleHashSum;
import io.karma.kommons.util.ExceptionUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.STABLE;

@API(status = STABLE)
public final class IOUtils {
    public static final int DEFAULT_BUFFER_SIZE = 1024;

    private IOUtils() {}

    @NotNull
    public static String getFileExtension(@NotNull final Path path) {
        // getFileName is null for a root path, so a root path here throws NullPointerException.
        final String fileName = path.getFileName().toString();
        if(!fileName.contains(".")) {return "";}
        final int lastDot = fileName.lastIndexOf('.');
        // Takes the text after the last dot, e.g. archive.tar.gz gives gz; a trailing dot gives ""
        // and .gitignore gives gitignore.
        return fileName.substring(lastDot + 1);
    }

    @Nullable
    public static InputStream fetchSecure(@Nullable final String linkStr) {
        if(linkStr == null || linkStr.isEmpty()) {return null;}
        try {
            final URL url = new URL(linkStr);
            final URLConnection conn = url.openConnection();
            // Request properties have to be set before getInputStream opens the connection.
            conn.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) " +
                                                  "AppleWebKit/537.36 (KHTML, like Gecko) " +
                                                  "Chrome/50.0.2661.11 " +
                                                  "Safari/537.36");
            conn.addRequestProperty("Referer", "https://google.com");
            return conn.getInputStream();
        } catch(final Throwable t) {
            return null;
        }
    }

    public static byte[] readAll(@Nullable final InputStream input) {
        if(input == null) {return new byte[0];}
        try(final ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            transferTo(input, output);
            return output.toByteArray();
        } catch(final Throwable t) {
            ExceptionUtils.handleError(t);
        }
        return new byte[0];
    }

    public static long transferTo(@Nullable final InputStream input, @Nullable final OutputStream output,
                                  final int bufferSize) {
        if(input == null || output == null || bufferSize <= 0) {return 0L;}
        final byte[] buffer = new byte[bufferSize];
        long totalTransferred = 0L;
        int read = 0;
        try {
            // With a non-empty buffer, read returns at least one byte or -1 at end of stream, so
            // the loop stops only at the end or on an exception.
            while((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
                totalTransferred += read;
            }
            // Only the output is flushed; neither stream is closed, so the caller keeps ownership
            // of both.
            output.flush();
        } catch(final Throwable t) {
            // After a failure, the count of bytes written before it is returned.
            ExceptionUtils.handleError(t);
        }
        return totalTransferred;
    }

    public static long transferTo(@Nullable final InputStream input, @Nullable final OutputStream output) {
        return transferTo(input, output, DEFAULT_BUFFER_SIZE);
    }

    @NotNull
    public static Path getOrCreateDir(@NotNull final Path path, final boolean overwrite) {
        try {
            if(Files.exists(path)) {
                if(!overwrite) {return path;}
                // Files.delete fails on a non-empty directory, so overwrite only replaces a file
                // or an empty directory; the exception goes to handleError.
                Files.delete(path);
            }
            if(!Files.exists(path)) {
                Files.createDirectories(path);
            }
        } catch(final Throwable t) {
            ExceptionUtils.handleError(t);
        }
        return path;
    }

    @NotNull
    public static Path getOrCreateDir(@NotNull final Path path) {
        // An existing directory is returned as it is, with its contents.
        return getOrCreateDir(path, false);
    }

    @Nullable
    public static Path unpackResource(@Nullable String basePath, @Nullable final String relPath,
                                      @Nullable final Path directory, @Nullable final String name,
                                      final int bufferSize) {
        if(basePath == null || basePath.isEmpty() || relPath == null || relPath.isEmpty() || directory == null) {
            return null;
        }
        // Strips one trailing slash so that the join uses a single separator, e.g. "/assets/" and
        // "a.bin" give "/assets/a.bin".
        if(basePath.endsWith("/")) {basePath = basePath.substring(0, basePath.length() - 1);}
        final String path = String.format("%s/%s", basePath, relPath);
        // Subdirectories in relPath are not created here; if they or the directory are missing,
        // FileOutputStream fails and null is returned.
        final Path targetPath = directory.resolve(name != null ? name : relPath);
        final File targetFile = targetPath.toFile();
        // A missing resource gives null, and leaves any file already at the target alone.
        if(IOUtils.class.getResource(path) == null) {return null;}
        if(targetFile.exists()) { // Compare hash sums and remove the existing file if they do not match
            // Both sums use SHA-256 and equals ignores the URI, so identical bytes leave the
            // existing file untouched.
            final SimpleHashSum eChecksum = SimpleHashSum.ofResource(path);
            final SimpleHashSum fChecksum = SimpleHashSum.ofFile(targetPath);
            if(fChecksum.equals(eChecksum)) {return targetPath;}
            // If the file is still present after this, FileOutputStream below truncates and
            // rewrites it.
            Functions.tryDo(() -> Files.delete(targetPath));
        }
        try(final InputStream istream = IOUtils.class.getResourceAsStream(path);
            final FileOutputStream ostream = new FileOutputStream(targetFile)) {
            // transferTo handles its own copy errors, so this catch sees only failures to open or
            // close the streams.
            transferTo(istream, ostream, bufferSize);
            return targetPath;
        } catch(final Throwable t) {
            return null;
        }
    }

    @Nullable
    public static Path unpackResource(@Nullable final String basePath, @Nullable final String relPath,
                                      @Nullable final Path directory, @Nullable final String name) {
        return unpackResource(basePath, relPath, directory, name, DEFAULT_BUFFER_SIZE);
    }
}
