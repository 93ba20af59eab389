/*
 * Adapts Files.walk with visit options to the untyped IOBiFunction shape.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BiFunction;

import org.apache.commons.io.function.IOBiFunction;
import org.apache.commons.io.function.IOFunction;

/**
 * A function implementation dispatching to Files.walk(Path, FileVisitOption[]).
 */
public final class WalkFunction implements IOBiFunction {

    @Override
    public IOBiFunction andThen(final IOFunction after) {
        return IOBiFunction.super.andThen(after);
    }

    @Override
    public final Object apply(final Object input, final Object options) throws IOException {
        // Returns a lazy Stream of each path in the tree, starting with the start path itself. It
        // keeps directories open until closed, so the receiver must close it. FOLLOW_LINKS in the
        // options array makes the walk follow symbolic links.
        return Files.walk((Path) input, (FileVisitOption[]) options);
    }

    @Override
    public BiFunction asBiFunction() {
        return IOBiFunction.super.asBiFunction();
    }

}
