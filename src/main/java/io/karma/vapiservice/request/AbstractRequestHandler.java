/*
 * Base HttpHandler that turns the raw query string into a map of typed values, adds permissive
 * CORS headers, and then passes both to the subclass. The order in handle is parse, populate
 * headers, then let the subclass write the response, because response headers must be set before
 * the subclass sends them.
 */
package io.karma.vapiservice.request;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import io.karma.kommons.collection.GenericHashMap;
import io.karma.kommons.util.StringUtils;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

abstract class AbstractRequestHandler implements HttpHandler {
    protected abstract void handle(@NotNull GenericHashMap<String> params, @NotNull HttpExchange exchange)
            throws IOException;

    /**
     * Subclasses override this to add headers and call super first to keep these.
     */
    protected void populateHeader(@NotNull final Headers headers) {
        headers.add("Access-Control-Allow-Origin", "*");
        headers.add("Access-Control-Allow-Headers", "*");
    }

    @Override
    public void handle(@NotNull HttpExchange exchange) throws IOException {
        var params = this.parseParams(exchange);
        this.populateHeader(exchange.getResponseHeaders());
        this.handle(params, exchange);
    }

    @NotNull
    private GenericHashMap<String> parseParams(@NotNull HttpExchange exchange) {
        var params = new GenericHashMap<String>();
        var reqUri = exchange.getRequestURI();
        // The raw query keeps its percent-encoding, so keys and values reach subclasses still
        // encoded.
        var query = reqUri.getRawQuery();
        if(query == null || query.isBlank()) {
            return params;
        }
        var rawParams = query.split("&");
        for(var rawParam : rawParams) {
            if(rawParam.contains("=")) {
                // Only exact key=value pairs are stored: "a=b=c" splits into three parts and "a="
                // into one, so both fall through and are dropped.
                var keyValue = rawParam.split("=");
                var key = keyValue[0];
                if(keyValue.length == 2) {
                    var value = keyValue[1];
                    // Booleans match in any case, so "TRUE" and "false" become true and false.
                    if(value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
                        params.put(key, value.equalsIgnoreCase("true"));
                    } else if(StringUtils.isNumeric(value, true)) {
                        var numValue = Double.parseDouble(value);
                        // Float.MIN_VALUE is the smallest positive float, so "1.5" becomes 1.5f,
                        // while "0" or "-2.5" fall outside the range and stay double.
                        params.put(key,
                                (numValue >= Float.MIN_VALUE && numValue <= Float.MAX_VALUE) ? (float) numValue :
                                        numValue);
                    } else if(StringUtils.isNumeric(value, false)) {
                        var numValue = Long.parseLong(value, 10);
                        // "42" is stored as an Integer, and "3000000000" is stored as a Long
                        // because it exceeds Integer.MAX_VALUE.
                        params.put(key,
                                (numValue >= Integer.MIN_VALUE && numValue <= Integer.MAX_VALUE) ? (int) numValue :
                                        numValue);
                    } else {
                        params.put(key, value);
                    }
                }
            } else {
                // A bare flag such as "?debug" is stored as debug mapped to null.
                params.put(rawParam, null);
            }
        }
        return params;
    }
}
