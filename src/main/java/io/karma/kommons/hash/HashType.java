/*
 * Describes a hash algorithm by its digest length in bytes and its lookup name, from which
 * getDigest builds the matching MessageDigest.
 */
package io.karma.kommons.hash;

import io.karma.kommons.function.Functions;

import java.security.MessageDigest;
import java.util.Objects;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * Represents a hash type supported by Kommons.
 *
 */
@API(status = STABLE)
public interface HashType {
    int getDigestSize();

    @NotNull
    String getInternalName();

    @NotNull
    default MessageDigest getDigest() {
        // MessageDigest.getInstance returns a new object on each call, so every caller gets
        // independent digest state.
        return Objects.requireNonNull(Functions.tryGet(() -> MessageDigest.getInstance(getInternalName())));
    }
}
