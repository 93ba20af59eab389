/*
 * Adapts the four-argument Files.walkFileTree to IOQuadFunction, taking start path, visit options,
 * depth limit and visitor. Besides apply, only andThen is overridden.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOQuadFunction;

/**
 * A function implementation dispatching to Files.walkFileTree(Path, Set&lt;FileVisitOption&gt;, int, FileVisitor&lt;? super Path&gt;).
 */
public final class WalkFileTreeFunction implements IOQuadFunction {

    @Override
    public IOQuadFunction andThen(final IOFunction after) {
        return IOQuadFunction.super.andThen(after);
    }

    @Override
    public final Object apply(final Object path, final Object options, final Object maxDepth, final Object visitor) throws IOException {
        // maxDepth must be an Integer: a Long such as 3L fails the cast, and a null fails at
        // intValue with NullPointerException. The walk returns the start path.
        return Files.walkFileTree((Path) path, (Set) options, ((Integer) maxDepth).intValue(), (FileVisitor) visitor);
    }

}
