package io.karma.vapiservice.meta;

import io.karma.vapiservice.VAPIConfig.VAPIEntry;
import io.karma.vapiservice.VAPIConfig.VAPIRepository;
import io.karma.vapiservice.response.ProjectResponse;

import org.jetbrains.annotations.NotNull;

/**
 * Metadata read from a repository; subclasses fill in what their format tells about the latest version.
 */
public abstract class Metadata {
    @NotNull
    public ProjectResponse toProjectResponse(@NotNull final VAPIEntry entry, @NotNull final VAPIRepository repository) {
        final var response = new ProjectResponse();
        final var metadata = response.metadata;
        // Named as DataManager logs it: the project name where one is set, else the slug.
        metadata.name = entry.projectName != null ? entry.projectName : entry.slug;
        // Takes the url of the repository passed in, not one looked up from the entry.
        metadata.repository = repository.url;
        metadata.icon = entry.icon;
        metadata.embed = entry.embed;
        metadata.externalUrl = entry.externalUrl;
        // Called last, once the shared fields are set. Subclasses may throw on incomplete data,
        // and then no response is returned.
        fillLatestVersion(metadata);
        return response;
    }

    /**
     * Sets latest_version, last_updated and yanked from this metadata.
     */
    protected abstract void fillLatestVersion(@NotNull final ProjectResponse.ProjectMetadata metadata);
}
