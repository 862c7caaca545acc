/*
 * Builds the index reply, with one entry for each configured project that holds its slug and an
 * endpoint URL built from the configured base URL.
 */
package io.karma.vapiservice.request;

import io.karma.kommons.collection.GenericHashMap;
import io.karma.vapiservice.VAPIService;
import io.karma.vapiservice.response.IndexResponse;

import org.jetbrains.annotations.NotNull;

public final class IndexRequestHandler extends AbstractJSONRequestHandler {
    @NotNull
    @Override
    protected Object handle(@NotNull String path, @NotNull GenericHashMap<String> params) {
        var config = VAPIService.INSTANCE.getConfig();
        var response = new IndexResponse();
        for(var entry : config.entries) {
            var slug = entry.slug;
            var indexEntry = new IndexResponse.IndexEntry();
            indexEntry.slug = slug;
            // A base url "X" and slug "foo" give "X/project/foo", which is the path
            // ProjectRequestHandler reads the slug back from.
            indexEntry.endpoint = String.format("%s/project/%s", config.url, slug);
            response.projects.add(indexEntry);
        }
        return response;
    }
}
