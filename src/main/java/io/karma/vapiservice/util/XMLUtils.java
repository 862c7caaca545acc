/*
 * Mirrors the JSON helpers for XML: one shared XmlMapper that binds fields of any visibility and
 * tolerates unknown, missing or trailing input, plus a pretty-printing writer and a reader built
 * from it. The read and write helpers stream a file and log any failure through the service
 * logger, and read returns null instead of throwing.
 */
package io.karma.vapiservice.util;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.dataformat.xml.XmlFactory;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.fasterxml.jackson.dataformat.xml.util.DefaultXmlPrettyPrinter;

import io.karma.kommons.util.ExceptionUtils;
import io.karma.vapiservice.VAPIService;

import java.nio.file.Files;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class XMLUtils {
    public static final XmlMapper MAPPER;
    public static final XmlFactory FACTORY;
    public static final ObjectWriter WRITER;
    public static final ObjectReader READER;

    static {
        // Configuration has to finish before WRITER and READER are derived, because they snapshot
        // the mapper's settings at creation.
        MAPPER = new XmlMapper();

        // Fields are bound whatever their visibility, so plain field-only classes map to elements
        // without accessors.
        MAPPER.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        // These disabled checks let reading skip unknown elements, missing values and trailing
        // content instead of failing.
        MAPPER.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        MAPPER.disable(DeserializationFeature.FAIL_ON_IGNORED_PROPERTIES);
        MAPPER.disable(DeserializationFeature.FAIL_ON_MISSING_CREATOR_PROPERTIES);
        MAPPER.disable(DeserializationFeature.FAIL_ON_MISSING_EXTERNAL_TYPE_ID_PROPERTY);
        MAPPER.disable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS);
        MAPPER.disable(DeserializationFeature.FAIL_ON_NULL_CREATOR_PROPERTIES);
        MAPPER.disable(DeserializationFeature.FAIL_ON_NUMBERS_FOR_ENUMS);

        // On an XmlMapper the factory is an XmlFactory, which is why this needs no cast.
        FACTORY = MAPPER.getFactory();
        // The custom newline makes output use "\n" whatever the platform's line separator is.
        WRITER = MAPPER.writer(new DefaultXmlPrettyPrinter().withCustomNewLine("\n"));
        READER = MAPPER.reader();
    }

    private XMLUtils() {
    }

    public static void write(@NotNull Path path, @Nullable Object value) {
        // Files.newOutputStream with no options creates the file or truncates an existing one
        // before the XML is written.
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
            // A null return means reading or parsing failed, and the cause has already been
            // logged.
            return null;
        }
    }
}
