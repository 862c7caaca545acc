package io.karma.kommons.awt;

import java.io.File;
import java.util.function.Predicate;

import javax.swing.filechooser.FileFilter;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * @apiNote FileFilter implementation that tests if a given file matches a given predicate.
 */
@API(status = STABLE)
public final class FunctionalFileFilter extends FileFilter {
    /**
     * The description is returned as given, so a null passed here reaches whoever displays the
     * filter.
     */
    private final String description;
    private final Predicate<File> predicate;

    /**
     * @param description FileFilter description.
     * @param predicate   Functional predicate.
     */
    public FunctionalFileFilter(final @NotNull String description, final @NotNull Predicate<File> predicate) {
        this.description = description;
        this.predicate = predicate;
    }

    /**
     * @param file File.
     * @return True if the File object is not null and matches the predicate.
     */
    @Override
    public boolean accept(final @Nullable File file) {
        // The null check comes first, so the predicate never receives null.
        return file != null && predicate.test(file);
    }

    /**
     * @return The FileFilter description.
     */
    @Override
    public String getDescription() {
        return description;
    }
}
