/*
 * Adapts Files.isSameFile to the untyped IOBiFunction shape, returning a boxed Boolean for two
 * paths.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BiFunction;

import org.apache.commons.io.function.IOBiFunction;
import org.apache.commons.io.function.IOFunction;

/**
 * A function implementation dispatching to Files.isSameFile(Path, Path).
 */
public final class IsSameFileFunction implements IOBiFunction {

    @Override
    public IOBiFunction andThen(final IOFunction after) {
        return IOBiFunction.super.andThen(after);
    }

    @Override
    public final Object apply(final Object t, final Object u) throws IOException {
        // Both arguments must be Path or the cast throws ClassCastException. Two equal paths give
        // true without the file system being checked for existence.
        return Files.isSameFile((Path) t, (Path) u);
    }

    @Override
    public BiFunction asBiFunction() {
        return IOBiFunction.super.asBiFunction();
    }

}
