/*
 * Jackson fills versioning from a maven-metadata document. fillLatestVersion copies the latest
 * version string and turns lastUpdated into epoch milliseconds; yanked is not set here.
 */
package io.karma.vapiservice.meta;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.karma.vapiservice.response.ProjectResponse;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import org.jetbrains.annotations.NotNull;

/**
 * A maven-metadata.xml file, as MAVEN and NEXUS repositories serve it.
 */
public final class MavenMetadata extends Metadata {
    /**
     * Maven writes lastUpdated as UTC time without separators.
     */
    private static final DateTimeFormatter LAST_UPDATED_FORMAT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    @JsonProperty("versioning")
    public Versioning versioning;

    @Override
    protected void fillLatestVersion(@NotNull final ProjectResponse.ProjectMetadata metadata) {
        metadata.latestVersion = versioning.latest;
        // The fourteen digits are read as a four-digit year, then two digits each for month, day,
        // hour, minute and second. That local time is taken as UTC, not the server's zone, before
        // conversion to epoch milliseconds.
        metadata.lastUpdated = LocalDateTime.parse(versioning.lastUpdated, LAST_UPDATED_FORMAT)
                .toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    public static final class Versioning {
        @JsonProperty("latest")
        public String latest;
        @JsonProperty("lastUpdated")
        public String lastUpdated;
    }
}
