package io.karma.vapiservice;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.karma.vapiservice.util.JSONUtils;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class represents the service configuration.
 * It's used to define the scheduled data updates and repositories
 */
public final class VAPIConfig {
    /**
     * Schema version of this config format, to compare against the version field read from a file.
     */
    public static final int VERSION = 1;
    @JsonProperty("url")
    public String url;
    @JsonProperty("version")
    public int version;
    @JsonProperty("repositories")
    public HashMap<String, VAPIRepository> repositories = new HashMap<>();
    @JsonProperty("entries")
    public ArrayList<VAPIEntry> entries = new ArrayList<>();

    /**
     * Reads this object from a config file binding this type
     *
     * @param path The config file
     * @return The read config object
     */
    @Nullable
    public static VAPIConfig loadFrom(@NotNull final Path path) {
        // May return null, so callers must check before use.
        return JSONUtils.read(path, VAPIConfig.class);
    }

    /**
     * Writes this object to the specified path
     *
     * @param path The config file
     */
    public void saveTo(@NotNull final Path path) {
        JSONUtils.write(path, this);
    }

    /**
     * Contains information linking to a remote repository
     */
    public static final class VAPIRepository {
        @JsonProperty("url")
        public String url;
        @JsonProperty("type")
        public RepositoryType type;
    }

    /**
     * Represents an individual VAPI entry
     */
    public static final class VAPIEntry {
        @JsonProperty("slug")
        public String slug;
        @JsonProperty("project_name")
        @Nullable
        public String projectName;
        @JsonProperty("repo_name")
        public String repoName;
        // Nexus only
        @JsonProperty("artifact_channel")
        @Nullable
        public String artifactChannel;
        // Maven only
        @JsonProperty("artifact_group")
        public String artifactGroup;
        // Maven and Crates
        @JsonProperty("artifact_name")
        public String artifactName;
        @JsonProperty("icon")
        @Nullable
        public String icon;
        @JsonProperty("embed")
        @Nullable
        public String embed;
        @JsonProperty("external_url")
        @Nullable
        public String externalUrl;
    }
}
