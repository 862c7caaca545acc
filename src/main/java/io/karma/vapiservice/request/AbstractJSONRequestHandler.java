/*
 * Turns the object a subclass returns for a request path into a UTF-8 JSON body sent with status
 * 200, on top of the base class's query parsing and CORS headers. Subclasses implement only the
 * path-based handle, and a null result yields an empty body.
 */
package io.karma.vapiservice.request;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import io.karma.kommons.collection.GenericHashMap;
import io.karma.vapiservice.util.JSONUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractJSONRequestHandler extends AbstractRequestHandler {
    @Nullable
    protected abstract Object handle(@NotNull final String path, @NotNull final GenericHashMap<String> params);

    @Override
    protected void populateHeader(@NotNull Headers headers) {
        super.populateHeader(headers);
        // Added after the CORS headers from super, so every reply carries both.
        headers.add("Content-Type", "application/json");
    }

    @Override
    protected void handle(@NotNull GenericHashMap<String> params, @NotNull HttpExchange exchange) throws IOException {
        var value = this.handle(exchange.getRequestURI().getPath(), params);
        var response = value != null ? JSONUtils.WRITER.writeValueAsString(value) : "";
        var responseBytes = response.getBytes(StandardCharsets.UTF_8);
        // The body size is the byte count, not the character count, because a non-ASCII character
        // takes more than one UTF-8 byte.
        var responseSize = responseBytes.length;
        // A size of 0, which a null result produces, makes HttpServer use chunked encoding instead
        // of a fixed length.
        exchange.sendResponseHeaders(200, responseSize);
        exchange.getResponseHeaders().add("Content-Length", Integer.toString(responseSize));
        // Closing the body stream ends the exchange, so the try-with-resources must wrap the
        // write.
        try(var stream = exchange.getResponseBody()) {
            stream.write(responseBytes);
        }
    }
}
