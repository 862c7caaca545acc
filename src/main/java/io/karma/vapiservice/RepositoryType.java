package io.karma.vapiservice;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpHandler;

import io.karma.kommons.function.Functions;
import io.karma.kommons.lazy.Lazy;
import io.karma.vapiservice.VAPIConfig.VAPIEntry;
import io.karma.vapiservice.VAPIConfig.VAPIRepository;
import io.karma.vapiservice.meta.CrateMetadata;
import io.karma.vapiservice.meta.MavenMetadata;
import io.karma.vapiservice.meta.Metadata;
import io.karma.vapiservice.request.ProjectRequestHandler;
import io.karma.vapiservice.util.JSONUtils;
import io.karma.vapiservice.util.XMLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A representation of a VAPIs' repository type.
 */
public enum RepositoryType {
    /**
     * Links to a maven repository via the `maven-metadata.xml` file
     */
    MAVEN(ProjectRequestHandler::new, MavenMetadata.class, XMLUtils.MAPPER, RepositoryType::formatMavenURL),
    /**
     * Like a maven repository, but addressed through a repository channel.
     */
    NEXUS(ProjectRequestHandler::new, MavenMetadata.class, XMLUtils.MAPPER, RepositoryType::formatNexusURL),
    /**
     * Links to rust-lang crates.io
     */
    CRATES_IO(ProjectRequestHandler::new, CrateMetadata.class, JSONUtils.MAPPER, RepositoryType::formatCrateURL);

    /**
     * The handler is built on first request, not when the enum loads.
     */
    private final Lazy<HttpHandler> requestHandler;
    private final Class<? extends Metadata> metaType;
    private final ObjectMapper objectMapper;
    private final BiFunction<VAPIEntry, VAPIRepository, String> urlFormatter;

    RepositoryType(@NotNull final Supplier<HttpHandler> handlerFactory, @NotNull final Class<? extends Metadata> metaType,
                   @NotNull final ObjectMapper objectMapper, @NotNull final BiFunction<VAPIEntry, VAPIRepository, String> urlFormatter) {
        this.requestHandler = new Lazy<>(handlerFactory);
        this.metaType = metaType;
        this.objectMapper = objectMapper;
        this.urlFormatter = urlFormatter;
    }

    @NotNull
    private static String formatMavenURL(@NotNull final VAPIEntry entry, @NotNull final VAPIRepository repository) {
        // Dots in the group become path separators: a group of a.b.c gives a/b/c.
        final var path = Objects.requireNonNull(entry.artifactGroup).replaceAll("\\.", "/");
        final var baseUrl = Objects.requireNonNull(repository.url);
        final var name = Objects.requireNonNull(entry.artifactName);
        return String.format("%s/%s/%s/maven-metadata.xml", baseUrl, path, name);
    }

    @NotNull
    private static String formatNexusURL(@NotNull final VAPIEntry entry, @NotNull final VAPIRepository repository) {
        final var path = Objects.requireNonNull(entry.artifactGroup).replaceAll("\\.", "/");
        final var baseUrl = Objects.requireNonNull(repository.url);
        // Needs a channel; entries without artifact_channel fail here for NEXUS.
        final var channel = Objects.requireNonNull(entry.artifactChannel);
        final var name = Objects.requireNonNull(entry.artifactName);
        // Unlike plain Maven, the path goes through /repository/ and then the channel before the
        // group path.
        return String.format("%s/repository/%s/%s/%s/maven-metadata.xml", baseUrl, channel, path, name);
    }

    @NotNull
    private static String formatCrateURL(@NotNull final VAPIEntry entry, @NotNull final VAPIRepository repository) {
        // No null checks here, so a missing url or name is formatted as the text "null".
        return String.format("%s/api/v1/crates/%s/versions", repository.url, entry.artifactName);
    }

    /**
     * Returns the lazily created HTTP handler for requests targeted at entries utilizing this repo type
     *
     * @return A HTTP handler handling requests targeted at this repo type
     */
    @NotNull
    public HttpHandler getRequestHandler() {
        return requestHandler.getOrCreate();
    }

    /**
     * @return The metadata class this repo type uses
     */
    @NotNull
    public Class<? extends Metadata> getMetaType() {
        return metaType;
    }

    /**
     * Creates a new metadata instance of this repository's metadata-type
     *
     * @param <M> The metadata subtype
     * @return A new metadata object
     * @see #getMetaType()
     */
    @NotNull
    @SuppressWarnings("unchecked")
    public <M extends Metadata> M createMetadata() {
        // Needs a public no-argument constructor on the metadata class; reflection failures
        // surface as a null and then a NullPointerException.
        return (M) Objects.requireNonNull(Functions.tryGet(() -> metaType.getConstructor().newInstance()));
    }

    /**
     * Parses metadata from an input stream using this repository type's metadata-class
     *
     * @param stream The input stream
     * @param <M>    The metadata subtype
     * @return The parsed metadata, may be {@code null}
     * @throws IOException Thrown if the stream could not be read or parsed
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public <M extends Metadata> M parseMetadata(@NotNull final InputStream stream) throws IOException {
        // The XML mapper for Maven types and the JSON mapper for crates are picked per constant,
        // so the format follows the repository type.
        return (M) objectMapper.readValue(stream, metaType);
    }

    /**
     * Formats this repository's URL to target this entry's metadata:
     *
     * @param entry      The target entry
     * @param repository The target entries' repository
     * @return The URL to fetch the metadata from
     */
    @NotNull
    public String formatURL(@NotNull final VAPIEntry entry, @NotNull final VAPIRepository repository) {
        return urlFormatter.apply(entry, repository);
    }
}
