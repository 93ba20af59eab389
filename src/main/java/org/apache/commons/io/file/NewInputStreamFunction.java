/*
 * Adapts Files.newInputStream to IOBiFunction, taking a path and an array of open options.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.function.BiFunction;

import org.apache.commons.io.function.IOBiFunction;
import org.apache.commons.io.function.IOFunction;

/**
 * A function implementation dispatching to Files.newInputStream(Path, OpenOption[]).
 */
public final class NewInputStreamFunction implements IOBiFunction {

    @Override
    public IOBiFunction andThen(final IOFunction after) {
        return IOBiFunction.super.andThen(after);
    }

    @Override
    public final Object apply(final Object input, final Object options) throws IOException {
        // An empty options array opens the file for reading. The returned stream owns an open file
        // handle, which the receiver must close. Wrong argument types throw ClassCastException.
        return Files.newInputStream((Path) input, (OpenOption[]) options);
    }

    @Override
    public BiFunction asBiFunction() {
        return IOBiFunction.super.asBiFunction();
    }

}
