/*
 * Jackson fills versions from the registry's JSON, one CrateVersion per listed version.
 * fillLatestVersion copies the version number, yanked flag and update time of the first entry into
 * the response metadata.
 */
package io.karma.vapiservice.meta;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.karma.vapiservice.response.ProjectResponse;

import java.time.OffsetDateTime;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * The version list a crate registry serves under /api/v1/crates/&lt;name&gt;/versions.
 */
public final class CrateMetadata extends Metadata {
    @JsonProperty("versions")
    public ArrayList<CrateVersion> versions = new ArrayList<>();

    @Override
    protected void fillLatestVersion(@NotNull final ProjectResponse.ProjectMetadata metadata) {
        // The registry lists the newest version first.
        final var latest = versions.get(0);
        metadata.latestVersion = latest.num;
        metadata.yanked = latest.yanked;
        // updated_at carries its own UTC offset, which is applied in the conversion to epoch
        // milliseconds.
        metadata.lastUpdated = OffsetDateTime.parse(latest.updatedAt).toInstant().toEpochMilli();
    }

    public static final class CrateVersion {
        @JsonProperty("num")
        public String num;
        @JsonProperty("yanked")
        public boolean yanked;
        @JsonProperty("updated_at")
        public String updatedAt;
    }
}
