/*
 * Adapts Files.setOwner to IOBiFunction, taking a path and the new owner.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.UserPrincipal;
import java.util.function.BiFunction;

import org.apache.commons.io.function.IOBiFunction;
import org.apache.commons.io.function.IOFunction;

/**
 * A function implementation dispatching to Files.setOwner(Path, UserPrincipal).
 */
public final class SetOwnerFunction implements IOBiFunction {

    @Override
    public IOBiFunction andThen(final IOFunction after) {
        return IOBiFunction.super.andThen(after);
    }

    @Override
    public final Object apply(final Object path, final Object owner) throws IOException {
        // Files.setOwner returns the same path it was given, so the result can feed a further
        // step. The owner must be a UserPrincipal or the cast throws ClassCastException.
        return Files.setOwner((Path) path, (UserPrincipal) owner);
    }

    @Override
    public BiFunction asBiFunction() {
        return IOBiFunction.super.asBiFunction();
    }

}
