/*
 * Adapts Files.createTempDirectory to the untyped two-argument IOBiFunction shape, so it can be
 * passed wherever such a function is expected and its IOException flows out unchanged.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.FileAttribute;
import java.util.function.BiFunction;

import org.apache.commons.io.function.IOBiFunction;
import org.apache.commons.io.function.IOFunction;

/**
 * A function implementation dispatching to Files.createTempDirectory(String, FileAttribute[]).
 */
public final class CreateTempDirectoryFunction implements IOBiFunction {

    @Override
    public IOBiFunction andThen(final IOFunction after) {
        return IOBiFunction.super.andThen(after);
    }

    @Override
    public final Object apply(final Object t, final Object u) throws IOException {
        // The first argument is the name prefix and the second the attribute array; an argument of
        // any other type fails its cast with ClassCastException before any directory is made.
        return Files.createTempDirectory((String) t, (FileAttribute[]) u);
    }

    @Override
    public BiFunction asBiFunction() {
        return IOBiFunction.super.asBiFunction();
    }

}
