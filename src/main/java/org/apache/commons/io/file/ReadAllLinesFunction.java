/*
 * Adapts Files.readAllLines to the untyped one-argument IOFunction shape. apply reads the file,
 * and all other methods pass unchanged to the IOFunction default so the function composes like any
 * other.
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
 * A function implementation dispatching to Files.readAllLines(Path).
 */
public final class ReadAllLinesFunction implements IOFunction {

    @Override
    public IOConsumer andThen(final Consumer after) {
        return IOFunction.super.andThen(after);
    }

    @Override
    public final Object apply(final Object input) throws IOException {
        // Unlike a lazy line stream, the whole file is read into memory at once as a List of UTF-8
        // decoded lines, with nothing left open to close. Bytes that are not valid UTF-8 raise a
        // MalformedInputException. A large file costs memory in proportion to its size.
        return Files.readAllLines((Path) input);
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
