/*
 * Describes a computed digest: its raw bytes, the hash type that produced them, an optional source
 * location and a display string.
 */
package io.karma.kommons.hash;

import java.net.URI;
import java.util.Optional;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * Represents a hash sum.
 *
 */
@API(status = STABLE)
public interface HashSum {
    @NotNull
    Optional<URI> getResource();

    byte[] getData();

    @NotNull
    HashType getType();

    @NotNull
    String toFancyString();
}
