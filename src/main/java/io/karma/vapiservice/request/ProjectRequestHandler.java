/*
 * Serves one project's data, taking the project name from the last path segment and returning
 * either the data manager's result or a fixed error map.
 */
package io.karma.vapiservice.request;

import io.karma.kommons.collection.GenericHashMap;
import io.karma.vapiservice.VAPIService;

import org.jetbrains.annotations.NotNull;

public final class ProjectRequestHandler extends AbstractJSONRequestHandler {
    /**
     * One shared map is returned for every miss, and the HTTP status is still 200 because the
     * parent always sends 200.
     */
    private static final GenericHashMap<String> ERROR_RESULT = new GenericHashMap<>();

    static {
        ERROR_RESULT.put("error_code", 400);
        ERROR_RESULT.put("error_message", "Invalid project path");
    }

    @NotNull
    @Override
    protected Object handle(@NotNull String path, @NotNull GenericHashMap<String> params) {
        var lastSlash = path.lastIndexOf('/');
        // "/project/foo" gives "foo", and a path ending in "/" gives an empty name.
        var project = path.substring(lastSlash + 1);
        var resultOpt = VAPIService.INSTANCE.getDataManager().getDataFor(project);
        return resultOpt.isPresent() ? resultOpt.get() : ERROR_RESULT;
    }
}
