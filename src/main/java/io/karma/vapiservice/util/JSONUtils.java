/*
 * Holds one shared Jackson mapper that binds fields directly and tolerates unknown, missing or
 * trailing input, plus a pretty-printing writer and a reader derived from it. The write and read
 * helpers stream a value to or from a file and route any failure to the service logger instead of
 * throwing, and read returns null when that happens.
 */
package io.karma.vapiservice.util;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;

import io.karma.kommons.util.ExceptionUtils;
import io.karma.vapiservice.VAPIService;

import java.nio.file.Files;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSONUtils {
    public static final ObjectMapper MAPPER;
    public static final JsonNodeFactory FACTORY;
    public static final ObjectWriter WRITER;
    public static final ObjectReader READER;

    static {
        // Every setting must come before WRITER and READER are built, because those take a
        // snapshot of the mapper's configuration at creation.
        MAPPER = new ObjectMapper();

        // Fields of any visibility are bound, so classes like IndexResponse serialize without
        // getters.
        MAPPER.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        // These disabled checks let reading skip unknown keys, missing values and extra trailing
        // content instead of failing.
        MAPPER.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        MAPPER.disable(DeserializationFeature.FAIL_ON_IGNORED_PROPERTIES);
        MAPPER.disable(DeserializationFeature.FAIL_ON_MISSING_CREATOR_PROPERTIES);
        MAPPER.disable(DeserializationFeature.FAIL_ON_MISSING_EXTERNAL_TYPE_ID_PROPERTY);
        MAPPER.disable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS);
        MAPPER.disable(DeserializationFeature.FAIL_ON_NULL_CREATOR_PROPERTIES);
        MAPPER.disable(DeserializationFeature.FAIL_ON_NUMBERS_FOR_ENUMS);

        FACTORY = MAPPER.getNodeFactory();
        // The string is the separator between root values, and indentation comes from the default
        // printer.
        WRITER = MAPPER.writer(new DefaultPrettyPrinter("\n"));
        READER = MAPPER.reader();
    }

    private JSONUtils() {
    }

    /**
     * Files.newOutputStream with no options creates the file or truncates an existing one.
     */
    public static void write(@NotNull Path path, @Nullable Object value) {
        try(var stream = Files.newOutputStream(path)) {
            WRITER.writeValue(stream, value);
        } catch(Throwable t) {
            ExceptionUtils.handleError(t, VAPIService.INSTANCE.getLogger()::error);
        }
    }

    @Nullable
    public static <T> T read(@NotNull Path path, @NotNull Class<T> type) {
        try(var stream = Files.newInputStream(path)) {
            return READER.readValue(stream, type);
        } catch(Throwable t) {
            ExceptionUtils.handleError(t, VAPIService.INSTANCE.getLogger()::error);
            // Returns null both on failure and when the file holds a JSON null.
            return null;
        }
    }
}
