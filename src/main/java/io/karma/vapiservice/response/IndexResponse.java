/*
 * JSON form of the index reply: a format version plus a list of slug and endpoint pairs, with key
 * names fixed by JsonProperty.
 */
package io.karma.vapiservice.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public final class IndexResponse {
    public static final int VERSION = 1;

    @JsonProperty("version")
    public int version;

    @JsonProperty("projects")
    public ArrayList<IndexEntry> projects;

    /**
     * Starts with an empty list so handlers can add entries without a null check.
     */
    public IndexResponse() {
        this.version = VERSION;
        this.projects = new ArrayList<>();
    }

    public static final class IndexEntry {
        @JsonProperty("slug")
        public String slug;

        @JsonProperty("endpoint")
        public String endpoint;
    }
}
