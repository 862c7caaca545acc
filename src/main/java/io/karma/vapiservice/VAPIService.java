/*
 * Starts the service from a config file. If the file is missing, a default is written and nothing
 * else starts. Otherwise the version is checked, and a cached thread pool is built and shared with
 * DataManager. An HttpServer is bound to the port in the config URL, with an index handler and one
 * handler per entry. Then the update scheduler starts, and a shutdown hook calls stop.
 */
package io.karma.vapiservice;

import com.sun.net.httpserver.HttpServer;

import io.karma.vapiservice.request.IndexRequestHandler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * Loads the config, serves the cached project data over HTTP and keeps it updated.
 */
public final class VAPIService {
    public static final VAPIService INSTANCE = new VAPIService();
    /**
     * Time between two rounds of metadata fetches.
     */
    private static final long UPDATE_INTERVAL = TimeUnit.MINUTES.toMillis(10);
    private final Logger logger = LogManager.getLogger(VAPIService.class);
    private VAPIConfig config;
    private DataManager dataManager;
    private HttpServer server;
    private ExecutorService executor;

    private VAPIService() {
    }

    public static void main(@NotNull final String[] args) throws IOException {
        // Without an argument, config.json is resolved against the working directory.
        INSTANCE.start(Path.of(args.length > 0 ? args[0] : "config.json"));
    }

    private void start(@NotNull final Path configPath) throws IOException {
        // A missing file is not treated as an error: the default written here has a local URL and
        // the current VERSION, and start returns before any server or thread exists.
        if (!Files.exists(configPath)) {
            final var defaultConfig = new VAPIConfig();
            defaultConfig.url = "http://localhost:8080";
            defaultConfig.version = VAPIConfig.VERSION;
            defaultConfig.saveTo(configPath);
            logger.info("Wrote default config to {}, edit it and start again", configPath.toAbsolutePath());
            return;
        }
        // JSONUtils has already logged why a file could not be read.
        final var loadedConfig = VAPIConfig.loadFrom(configPath);
        if (loadedConfig == null) {
            return;
        }
        // Compared with !=, so only the exact current VERSION passes; both older and newer files
        // are refused.
        if (loadedConfig.version != VAPIConfig.VERSION) {
            logger.error("Config version {} is not supported, expected {}", loadedConfig.version, VAPIConfig.VERSION);
            return;
        }
        // Fields are set only past these checks, so the getters still return null when start
        // returned early.
        config = loadedConfig;
        // The update loop holds one thread for as long as it runs, the fetches it submits take the others.
        executor = Executors.newCachedThreadPool();
        dataManager = new DataManager(executor, config, UPDATE_INTERVAL);
        final var port = URI.create(config.url).getPort();
        server = HttpServer.create(new InetSocketAddress(port == -1 ? 80 : port), 0);
        server.createContext("/", new IndexRequestHandler());
        for (final var entry : config.entries) {
            // Each entry gets the handler of the type of repository it names, under the path
            // /project/ followed by its slug.
            final var handler = config.repositories.get(entry.repoName).type.getRequestHandler();
            server.createContext(String.format("/project/%s", entry.slug), handler);
        }
        // Requests are accepted from here on, before the update scheduler is started.
        server.start();
        logger.info("Serving {} projects on port {}", config.entries.size(), server.getAddress().getPort());
        dataManager.startUpdateScheduler();
        // The hook is registered last, so stop runs only after all three fields it uses are set.
        Runtime.getRuntime().addShutdownHook(new Thread(this::stop));
    }

    void stop() {
        // The scheduler is stopped before executor.shutdown, so it does not hand new fetches to a
        // pool that would then reject them.
        dataManager.stopUpdateScheduler();
        // A delay of 0 closes the listener at once, without waiting for exchanges in progress.
        server.stop(0);
        // Lets running fetches finish; the update loop ends once its sleep is over.
        executor.shutdown();
    }

    @NotNull
    public Logger getLogger() {
        return logger;
    }

    @NotNull
    public VAPIConfig getConfig() {
        return config;
    }

    @NotNull
    public DataManager getDataManager() {
        return dataManager;
    }
}
