/*
 * Holds a hash type, an optional source URI and the digest bytes. Instances come from parsing a
 * hex string, wrapping existing bytes, or running the type's MessageDigest over a string, a
 * classpath resource or a file. The digesting factories share one pattern: fetch a fresh digest
 * from the type, feed it all input inside a try that routes failures to
 * ExceptionUtils.handleError, then wrap digest() in a new instance. Overloads without a type use
 * SHA_256, and the string ones also default to UTF-8. Equality compares type and bytes against any
 * HashSum, and both string forms print the bytes as uppercase hex.
 */
package io.karma.kommons.hash;

import io.karma.kommons.function.Functions;
import io.karma.kommons.io.IOUtils;
import io.karma.kommons.util.ExceptionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.STABLE;

@API(status = STABLE)
public final class SimpleHashSum implements HashSum {
    private final HashType type;
    private final URI resource;
    private final byte[] data;

    private SimpleHashSum(@NotNull final HashType type, @Nullable final URI resource, final byte[] data) {
        this.type = type;
        this.resource = resource;
        this.data = data;
    }

    @NotNull
    public static SimpleHashSum fromString(@NotNull final HashType type, @NotNull final String str,
                                           final @Nullable URI resource) {
        final int digestSize = type.getDigestSize();
        // Two hex characters per byte, so SHA_256 (32 bytes) needs 64 characters.
        final int numChars = digestSize << 1;
        final byte[] data = new byte[digestSize];
        // Only a string that is too short is rejected; characters past numChars are ignored, so
        // toFancyString output with its " (SHA-256)" suffix still parses.
        if(str.length() < numChars) {
            throw new IllegalStateException("Cannot parse hash sum from string; too short");
        }
        int charIndex = 0;
        for(int i = 0; i < digestSize; ++i) {
            // Consumes characters pairwise from the front; a non-hex pair makes parseUnsignedInt
            // throw NumberFormatException.
            final String bs = Character.toString(str.charAt(charIndex++)) + str.charAt(charIndex++);
            // The pair parses to 0..255 and the cast wraps the upper half, e.g. "FF" gives 255,
            // which becomes byte -1.
            data[i] = (byte) Integer.parseUnsignedInt(bs, 16);
        }
        return new SimpleHashSum(type, resource, data);
    }

    @NotNull
    public static SimpleHashSum fromString(@NotNull final HashType type, @NotNull final String str) {
        return fromString(type, str, null);
    }

    /**
     * Stores the given array as it is, without checking its length against the type's digest size.
     */
    @NotNull
    public static SimpleHashSum fromData(@NotNull final HashType type, @Nullable final URI resource,
                                         final byte[] data) {
        return new SimpleHashSum(type, resource, data);
    }

    @NotNull
    public static SimpleHashSum fromData(@NotNull final HashType type, final byte[] data) {
        return new SimpleHashSum(type, null, data);
    }

    @NotNull
    public static SimpleHashSum ofString(@NotNull final HashType type, @NotNull final String str,
                                         @NotNull final Charset charset) {
        final MessageDigest digest = type.getDigest();
        try {
            digest.update(str.getBytes(charset));
        } catch(final Throwable t) {
            ExceptionUtils.handleError(t);
        }
        return new SimpleHashSum(type, null, digest.digest());
    }

    @NotNull
    public static SimpleHashSum ofString(@NotNull final String str, @NotNull final Charset charset) {
        return ofString(DefaultHashType.SHA_256, str, charset);
    }

    @NotNull
    public static SimpleHashSum ofString(@NotNull final String str) {
        return ofString(DefaultHashType.SHA_256, str, StandardCharsets.UTF_8);
    }

    @NotNull
    public static SimpleHashSum ofResource(@NotNull final HashType type, @NotNull final String location) {
        final MessageDigest digest = type.getDigest();
        // A missing resource gives a null stream, which readAll turns into an empty array, so the
        // result is the digest of empty input rather than an error.
        try(final InputStream istream = SimpleHashSum.class.getResourceAsStream(location)) {
            digest.update(IOUtils.readAll(istream));
        } catch(final Throwable t) {
            ExceptionUtils.handleError(t);
        }
        // The URI is built from the location string itself, not from the resolved classpath URL.
        final URI resource = Objects.requireNonNull(Functions.tryGet(() -> URI.create(location)));
        return new SimpleHashSum(type, resource, digest.digest());
    }

    @NotNull
    public static SimpleHashSum ofResource(@NotNull final String location) {
        return ofResource(DefaultHashType.SHA_256, location);
    }

    @NotNull
    public static SimpleHashSum ofFile(@NotNull final HashType type, @NotNull final Path path) {
        final File file = path.toFile();
        final MessageDigest digest = type.getDigest();
        // A missing or unreadable file makes the FileInputStream constructor throw, and that goes
        // to handleError.
        try(final FileInputStream istream = new FileInputStream(file)) {
            digest.update(IOUtils.readAll(istream));
        } catch(final Throwable t) {
            ExceptionUtils.handleError(t);
        }
        // File.toURI yields an absolute file URI, even for a relative path.
        return new SimpleHashSum(type, file.toURI(), digest.digest());
    }

    @NotNull
    public static SimpleHashSum ofFile(@NotNull final Path path) {
        return ofFile(DefaultHashType.SHA_256, path);
    }

    @NotNull
    @Override
    public HashType getType() {
        return type;
    }

    @NotNull
    @Override
    public Optional<URI> getResource() {
        return Optional.ofNullable(resource);
    }

    @Override
    public byte[] getData() {
        // Returns the internal array itself, so changes made by the caller alter this sum and its
        // hashCode.
        return data;
    }

    @Override
    public int hashCode() {
        // Only the bytes feed the hash, which stays consistent with equals because equal sums have
        // equal data.
        return Arrays.hashCode(data);
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        // Accepts any HashSum and ignores the resource URI, so identical bytes from a file and
        // from a resource compare equal; IOUtils.unpackResource relies on this.
        if(!(obj instanceof HashSum)) {return false;}
        final HashSum other = (HashSum) obj;
        return type.equals(other.getType()) && Arrays.equals(data, other.getData());
    }

    @NotNull
    @Override
    public String toFancyString() {
        final StringBuilder builder = new StringBuilder();
        for(final byte b : data) {
            // %02X pads each byte to two uppercase digits and prints a negative byte as unsigned,
            // e.g. -1 becomes FF.
            builder.append(String.format("%02X", b));
        }
        builder.append(" (");
        builder.append(type.getInternalName());
        builder.append(')');
        return builder.toString();
    }

    @NotNull
    @Override
    public String toString() {
        // Same hex as toFancyString without the type suffix, so it can be fed back to fromString
        // with the same type.
        final StringBuilder builder = new StringBuilder();
        for(final byte b : data) {
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }
}
