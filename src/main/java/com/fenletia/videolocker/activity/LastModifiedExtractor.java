/*
 * Maps a File to its lastModified time; any non-File argument throws ClassCastException.
 */
package com.fenletia.videolocker.activity;

import java.io.File;
import java.util.function.ToLongFunction;

public final class LastModifiedExtractor implements ToLongFunction {
    @Override
    public final long applyAsLong(Object obj) {
        return ((File) obj).lastModified();
    }
}
