/*
 * Specialises AbstractJSONRequestHandler with a handle override that ignores both the path and the
 * parameters and returns null for every call.
 */
package io.karma.vapiservice.request;

import io.karma.kommons.collection.GenericHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MavenRequestHandler extends AbstractJSONRequestHandler {
	@Override
	protected @Nullable Object handle(final @NotNull String path, final @NotNull GenericHashMap<String> params) {
		return null;
	}
}
