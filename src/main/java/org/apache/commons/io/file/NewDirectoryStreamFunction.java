/*
 * Adapts Files.newDirectoryStream to the untyped one-argument IOFunction shape. apply opens the
 * directory listing, and every other method defers to the IOFunction default for chaining with
 * consumers, functions and suppliers.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;

/**
 * A function implementation dispatching to Files.newDirectoryStream(Path).
 */
public final class NewDirectoryStreamFunction implements IOFunction {

    @Override
    public IOConsumer andThen(final Consumer after) {
        return IOFunction.super.andThen(after);
    }

    @Override
    public final Object apply(final Object input) throws IOException {
        // Yields a DirectoryStream over the direct entries of one directory, not its subtrees. It
        // holds the directory open until closed and can be iterated only once. A path that is not
        // a directory makes Files throw NotDirectoryException.
        return Files.newDirectoryStream((Path) input);
    }

    @Override
    public Function asFunction() {
        return IOFunction.super.asFunction();
    }

    @Override
    public IOFunction compose(final Function before) {
        return IOFunction.super.compose(before);
    }

    @Override
    public IOConsumer andThen(final IOConsumer after) {
        return IOFunction.super.andThen(after);
    }

    @Override
    public IOFunction compose(final IOFunction before) {
        return IOFunction.super.compose(before);
    }

    @Override
    public IOFunction andThen(final Function after) {
        return IOFunction.super.andThen(after);
    }

    @Override
    public IOSupplier compose(final Supplier supplier) {
        return IOFunction.super.compose(supplier);
    }

    @Override
    public IOFunction andThen(final IOFunction after) {
        return IOFunction.super.andThen(after);
    }

    @Override
    public IOSupplier compose(final IOSupplier supplier) {
        return IOFunction.super.compose(supplier);
    }

}
