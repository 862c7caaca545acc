/*
 * Enumerates the built-in hash types, each pairing the algorithm name used for MessageDigest
 * lookup with its digest length in bytes. The static block calls MurmurHash.initProviders once,
 * when the enum class initialises, so that this runs before any constant can be asked for a
 * digest.
 */
package io.karma.kommons.hash;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

import static org.apiguardian.api.API.Status.STABLE;

@API(status = STABLE)
public enum DefaultHashType implements HashType {
    MD2("MD2", 16),
    MD5("MD5", 16),
    SHA("SHA", 20),
    SHA_224("SHA-224", 28),
    SHA_256("SHA-256", 32),
    SHA_384("SHA-384", 48),
    SHA_512("SHA-512", 64),
    MURMUR_32("MURMUR-32", 4),
    MURMUR_128("MURMUR-128", 16);

    static {
        MurmurHash.initProviders();
    }

    public final String internalName;
    /**
     * Digest length in bytes, not hex characters; SimpleHashSum.fromString reads twice this many
     * characters, e.g. 64 for SHA_256.
     */
    public final int digestSize;

    DefaultHashType(@NotNull final String internalName, final int digestSize) {
        this.internalName = internalName;
        this.digestSize = digestSize;
    }

    @Override
    public int getDigestSize() {
        return digestSize;
    }

    @NotNull
    @Override
    public String getInternalName() {
        return internalName;
    }
}
