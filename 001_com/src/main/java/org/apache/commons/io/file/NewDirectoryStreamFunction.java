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

    /**
     * No fields are kept, so one instance can be reused across calls and compositions.
     */
    @Override
    public IOConsumer andThen(final Consumer after) {
        return org.apache.commons.io.function.S_2.a(this, after);
    }

    @Override
    public final Object apply(final Object input) throws IOException {
        // Files.newDirectoryStream lists only the direct entries of the directory and iterates
        // them lazily. The stream can be iterated once and holds the directory open until closed.
        // A non-directory input raises NotDirectoryException.
        return Files.newDirectoryStream((Path) input);
    }

    @Override
    public Function asFunction() {
        return org.apache.commons.io.function.S_2.e(this);
    }

    @Override
    public IOFunction compose(final Function before) {
        return org.apache.commons.io.function.S_2.f(this, before);
    }

    @Override
    public IOConsumer andThen(final IOConsumer after) {
        return org.apache.commons.io.function.S_2.b(this, after);
    }

    @Override
    public IOFunction compose(final IOFunction before) {
        return org.apache.commons.io.function.S_2.g(this, before);
    }

    @Override
    public IOFunction andThen(final Function after) {
        return org.apache.commons.io.function.S_2.c(this, after);
    }

    @Override
    public IOSupplier compose(final Supplier supplier) {
        return org.apache.commons.io.function.S_2.h(this, supplier);
    }

    @Override
    public IOFunction andThen(final IOFunction after) {
        return org.apache.commons.io.function.S_2.d(this, after);
    }

    @Override
    public IOSupplier compose(final IOSupplier supplier) {
        return org.apache.commons.io.function.S_2.i(this, supplier);
    }

}
