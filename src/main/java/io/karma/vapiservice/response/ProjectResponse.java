/*
 * JSON form of a project reply: a format version and one metadata object whose snake_case keys are
 * fixed by JsonProperty.
 */
package io.karma.vapiservice.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jetbrains.annotations.Nullable;

public final class ProjectResponse {
    public static final int VERSION = 1;

    @JsonProperty("version")
    public int version;

    @JsonProperty("metadata")
    public ProjectMetadata metadata;

    /**
     * The metadata object is created up front, so callers fill in its fields directly instead of
     * assigning a new object.
     */
    public ProjectResponse() {
        this.version = VERSION;
        this.metadata = new ProjectMetadata();
    }

    public static final class ProjectMetadata {
        @JsonProperty("name")
        public String name;

        @JsonProperty("latest_version")
        public String latestVersion;

        @JsonProperty("repository")
        public String repository;

        @JsonProperty("last_updated")
        public long lastUpdated;

        /**
         * A primitive boolean, so it serializes as false when never set.
         */
        @JsonProperty("yanked")
        public boolean yanked;

        /**
         * May be null, and is then written as a JSON null.
         */
        @JsonProperty("icon")
        @Nullable
        public String icon;

        @JsonProperty("embed")
        public String embed;

        @JsonProperty("external_url")
        public String externalUrl;
    }
}
