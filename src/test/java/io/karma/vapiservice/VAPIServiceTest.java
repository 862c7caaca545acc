/*
 * Runs the whole service end to end. A local HTTP server serves a stub repository tree, the stub
 * config is pointed at it and given a free port, and main starts the service, which is then
 * queried over HTTP. Project data arrives in the background, so awaitProject polls until a project
 * stops returning an error body. The tests cover the index, metadata from each repository type, an
 * entry whose fetch fails, main refusing a new or newer-version config, file round trips, and
 * finally that stop closes the server.
 */
package io.karma.vapiservice;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import io.karma.vapiservice.meta.MavenMetadata;
import io.karma.vapiservice.util.JSONUtils;
import io.karma.vapiservice.util.XMLUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class VAPIServiceTest {
    /**
     * One client is shared by all requests.
     */
    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    /**
     * A static temp dir is shared by the whole class, so the config written in start stays for
     * later tests.
     */
    @TempDir
    static Path dir;
    /**
     * Started in start and stopped after all tests.
     */
    private static HttpServer repository;
    /**
     * The base URL every configured repository is rewritten to, and the value alpha must report as
     * its repository.
     */
    private static String repositoryUrl;
    /**
     * The edited config main was started with; tests compare served data against it.
     */
    private static VAPIConfig config;

    @BeforeAll
    static void start() throws IOException {
        // Serves the stub tree on a free loopback port, as the README's http.server does.
        repository = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        repository.createContext("/", exchange -> {
            // The request path is resolved under the stubs/repository directory relative to the
            // working directory.
            final var file = Path.of("stubs/repository", exchange.getRequestURI().getPath());
            final var body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            // A missing or empty file answers 404 with length -1, which tells HttpServer there is
            // no body.
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        repository.start();
        repositoryUrl = "http://localhost:" + repository.getAddress().getPort();
        config = VAPIConfig.loadFrom(Path.of("stubs/config.json"));
        // Every repository is redirected to the local server, so fetches read the stub tree.
        config.repositories.values().forEach(repo -> repo.url = repositoryUrl);
        // An entry whose repository answers 404.
        final var missing = new VAPIConfig.VAPIEntry();
        missing.slug = "missing";
        missing.repoName = "central";
        missing.artifactGroup = "org.example";
        missing.artifactName = "missing";
        config.entries.add(missing);
        // Port 0 lets the system pick a free port; the socket closes at the end of the try so the
        // service can bind that port.
        try (final var socket = new ServerSocket(0)) {
            config.url = "http://localhost:" + socket.getLocalPort();
        }
        // The edited config is saved to the temp dir and started from there, so the stub config
        // file is not overwritten.
        config.saveTo(dir.resolve("config.json"));
        VAPIService.main(new String[]{dir.resolve("config.json").toString()});
    }

    @AfterAll
    static void stopRepository() {
        repository.stop(0);
    }

    /**
     * Any response body, error bodies included, is parsed as JSON. A refused connection throws
     * IOException, which stopClosesServer expects.
     */
    private static JsonNode get(final String path) throws IOException, InterruptedException {
        final var request = HttpRequest.newBuilder(URI.create(config.url + path)).build();
        return new ObjectMapper().readTree(CLIENT.send(request, HttpResponse.BodyHandlers.ofString()).body());
    }

    /**
     * Polls up to 100 times, 100 ms apart, for about 10 seconds, and returns the metadata node
     * once the body has no error_code.
     */
    private static JsonNode awaitProject(final String slug) throws Exception {
        for (var i = 0; i < 100; i++) {
            final var body = get("/project/" + slug);
            if (!body.has("error_code")) {
                return body.get("metadata");
            }
            Thread.sleep(100);
        }
        // fail always throws; its generic return type lets it end the method.
        return fail("no data for " + slug);
    }

    @Test
    void indexListsEveryEntry() throws Exception {
        final var projects = get("/").get("projects");
        final var slugs = new ArrayList<String>();
        for (final var project : projects) {
            slugs.add(project.get("slug").asText());
            // Each endpoint is the service URL plus /project/ and the slug.
            assertEquals(config.url + "/project/" + project.get("slug").asText(), project.get("endpoint").asText());
        }
        // Slugs follow the config's entry order, with missing last because start appended it.
        assertEquals(java.util.List.of("alpha", "beta", "gamma", "delta", "epsilon", "missing"), slugs);
    }

    @Test
    void projectsOfEachRepositoryType() throws Exception {
        final var alpha = awaitProject("alpha");
        assertEquals("Alpha Lib", alpha.get("name").asText());
        assertEquals("1.2.0", alpha.get("latest_version").asText());
        assertEquals(Instant.parse("2024-03-15T12:00:00Z").toEpochMilli(), alpha.get("last_updated").asLong());
        assertEquals(repositoryUrl, alpha.get("repository").asText());
        assertEquals("https://example.org/alpha", alpha.get("external_url").asText());
        assertFalse(alpha.get("yanked").asBoolean());
        // No project_name: the slug names it.
        assertEquals("beta", awaitProject("beta").get("name").asText());
        final var gamma = awaitProject("gamma");
        assertEquals("0.5.3", gamma.get("latest_version").asText());
        assertEquals(Instant.parse("2025-01-02T03:04:05Z").toEpochMilli(), gamma.get("last_updated").asLong());
        assertFalse(awaitProject("delta").get("yanked").asBoolean());
        final var epsilon = awaitProject("epsilon");
        assertEquals("1.1.0", epsilon.get("latest_version").asText());
        assertTrue(epsilon.get("yanked").asBoolean());
        assertEquals(Instant.parse("2024-09-10T08:30:00Z").toEpochMilli(), epsilon.get("last_updated").asLong());
    }

    @Test
    void failedFetchGivesErrorBody() throws Exception {
        // Waiting for alpha first gives the background fetches time to run before missing is
        // checked.
        awaitProject("alpha");
        final var body = get("/project/missing");
        assertEquals(400, body.get("error_code").asInt());
        // The failed entry still counts among the six listed projects.
        assertEquals(6, get("/").get("projects").size());
    }

    @Test
    void startStopsOnMissingConfigOrOtherVersion() throws Exception {
        final var path = dir.resolve("new.json");
        // No file exists here, so main writes a fresh config with the current VERSION and no
        // entries or repositories.
        VAPIService.main(new String[]{path.toString()});
        final var written = VAPIConfig.loadFrom(path);
        assertEquals(VAPIConfig.VERSION, written.version);
        assertTrue(written.entries.isEmpty() && written.repositories.isEmpty());
        // A version above VERSION makes main refuse this file.
        written.version = VAPIConfig.VERSION + 1;
        written.saveTo(path);
        VAPIService.main(new String[]{path.toString()});
        // Neither start replaced the running service's config.
        assertEquals(6, VAPIService.INSTANCE.getConfig().entries.size());
    }

    @Test
    void filesRoundTrip() {
        final var path = dir.resolve("copy.json");
        config.saveTo(path);
        final var copy = VAPIConfig.loadFrom(path);
        assertEquals(config.url, copy.url);
        // Index 2 is the third entry, gamma, in the order the index lists.
        assertEquals(RepositoryType.NEXUS, copy.repositories.get("nexus").type);
        assertEquals("releases", copy.entries.get(2).artifactChannel);
        final var metadata = XMLUtils.read(Path.of("stubs/repository/org/example/alpha-lib/maven-metadata.xml"),
                MavenMetadata.class);
        XMLUtils.write(dir.resolve("meta.xml"), metadata);
        assertEquals("1.2.0", XMLUtils.read(dir.resolve("meta.xml"), MavenMetadata.class).versioning.latest);
        // Unreadable files give null; the error is logged.
        assertNull(JSONUtils.read(dir.resolve("absent.json"), VAPIConfig.class));
        // Reading a JSON file as XML fails and likewise gives null.
        assertNull(XMLUtils.read(dir.resolve("copy.json"), MavenMetadata.class));
    }

    /**
     * The maximum order makes this run after every other test, all of which need the running
     * service.
     */
    @Test
    @Order(Integer.MAX_VALUE)
    void stopClosesServer() {
        VAPIService.INSTANCE.stop();
        // Once stopped, the port refuses connections, so send throws IOException.
        assertThrows(IOException.class, () -> get("/"));
    }
}
