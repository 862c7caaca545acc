/*
 * Keeps an in-memory cache of project responses keyed by slug, refreshed in the background.
 * startUpdateScheduler submits one long-running loop to the executor. Every updateInterval
 * milliseconds, that loop submits one fetch task per configured entry. Each fetch builds the
 * repository URL, parses the metadata and replaces that slug's cached response. getDataFor only
 * reads the cache, and stopUpdateScheduler clears the flag the loop checks after each sleep.
 */
package io.karma.vapiservice;

import io.karma.kommons.function.Functions;
import io.karma.kommons.util.ExceptionUtils;
import io.karma.vapiservice.meta.Metadata;
import io.karma.vapiservice.response.ProjectResponse;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public final class DataManager {
    private final ExecutorService executor;
    private final VAPIConfig config;
    private final long updateInterval;
    /**
     * Nothing sets this back to true, so calling startUpdateScheduler after a stop exits the loop
     * before scheduling anything.
     */
    private final AtomicBoolean isRunning = new AtomicBoolean(true);
    /**
     * A concurrent map, because fetch tasks write on executor threads while getDataFor reads on
     * callers' threads.
     */
    private final ConcurrentHashMap<String, ProjectResponse> cache = new ConcurrentHashMap<>();

    DataManager(@NotNull final ExecutorService executor, @NotNull final VAPIConfig config, final long updateInterval) {
        this.executor = executor;
        this.config = config;
        this.updateInterval = updateInterval;
    }

    @NotNull
    public Optional<ProjectResponse> getDataFor(@NotNull final String slug) {
        // Empty until a fetch for this slug has succeeded at least once.
        return Optional.ofNullable(cache.get(slug));
    }

    public void startUpdateScheduler() {
        final var logger = VAPIService.INSTANCE.getLogger();
        final var projects = config.entries;
        final var repos = config.repositories;
        logger.info("Starting update scheduler");
        executor.submit(Functions.safeWrap(() -> {
            while (isRunning.get()) {
                logger.info("Scheduling updates..");
                for (final var project : projects) {
                    // A project naming an unknown repository throws here, which ends the whole
                    // scheduling loop, not just that project.
                    final var repo = Objects.requireNonNull(repos.get(project.repoName));
                    // Fetches are queued on the same executor that runs this loop, so it needs at
                    // least two threads or they never run.
                    executor.submit(() -> updateDataFor(project, repo));
                }
                // Each round doesn't wait for its fetches, so slow fetches can overlap the next
                // round.
                Thread.sleep(updateInterval);
            }
        }, (e) -> ExceptionUtils.handleError(e, logger::error)));
    }

    public void stopUpdateScheduler() {
        VAPIService.INSTANCE.getLogger().info("Shutting down update scheduler");
        // The loop sees this only after its current sleep ends.
        isRunning.set(false);
    }

    private void updateDataFor(@NotNull final VAPIConfig.VAPIEntry project, @NotNull final VAPIConfig.VAPIRepository repository) {
        final Logger logger = VAPIService.INSTANCE.getLogger();
        final var repoType = repository.type;
        final var url = repoType.formatURL(project, repository);
        try {
            final var startTime = System.nanoTime();
            final var conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            try (final var stream = conn.getInputStream()) {
                // A null parse result throws here and is reported by the warning handler below.
                final Metadata metadata = Objects.requireNonNull(repoType.parseMetadata(stream));
                // A failed fetch never reaches this put, so the previous response for the slug
                // stays cached.
                cache.put(project.slug, metadata.toProjectResponse(project, repository));
                final var logName = project.projectName != null ? project.projectName : project.slug;
                final var time = System.nanoTime() - startTime;
                // Conversion truncates, so 1,500,000 ns is logged as 1 ms.
                final var milliTime = TimeUnit.MILLISECONDS.convert(time, TimeUnit.NANOSECONDS);
                logger.info("Updated data for '{}' in {}ms ({}ns)", logName, milliTime, time);
            }
        } catch (Throwable t) {
            // Connection errors, HTTP error statuses raised by getInputStream, and parse errors
            // all end up here as a warning.
            ExceptionUtils.handleError(t, s -> {
                logger.warn("Could not fetch updates from {}: {}", url, s);
            });
        }
    }
}
