/*
 * Checked exception for a malformed Content-Type header; its message appends the offending value
 * to a fixed prefix.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;

public final class BadContentTypeException extends Exception {

    public BadContentTypeException(@NotNull String contentType) {
        super(StringUtils2.concat("Bad Content-Type format: ", contentType));
    }
}
