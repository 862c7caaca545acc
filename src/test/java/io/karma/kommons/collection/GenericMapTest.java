/*
 * Tests two maps that hold any value type per key. GenericHashMap returns a stored value through
 * getAs and removeAs as the type the caller's target declares. It still serialises with Jackson as
 * an ordinary JSON object and equals a plain Map with the same entries. GenericLinkedHashMap
 * yields its keys in insertion order.
 */
package io.karma.kommons.collection;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class GenericMapTest {
    @Test
    void castsValuesAndSerialisesAsMap() throws Exception {
        final var map = new GenericHashMap<String>();
        map.put("error_code", 400);
        map.put("error_message", "Invalid");
        final int code = map.getAs("error_code");
        assertEquals(400, code);
        final var json = new ObjectMapper().writeValueAsString(map);
        assertEquals(Map.of("error_code", 400, "error_message", "Invalid"), new ObjectMapper().readValue(json, Map.class));
        assertEquals("Invalid", map.<String>removeAs("error_message"));
        // Once the key is removed, getAs gives null for it instead of throwing.
        assertNull(map.getAs("error_message"));
        assertEquals(Map.of("error_code", 400), map);
    }

    @Test
    void linkedMapKeepsInsertionOrder() {
        final var map = new GenericLinkedHashMap<String>();
        for (final var key : List.of("c", "a", "b")) {
            map.put(key, key);
        }
        assertEquals(List.of("c", "a", "b"), List.copyOf(map.keySet()));
    }
}
