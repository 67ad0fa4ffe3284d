package com.ixvonix.lib;

/** Kotlin's exception for a `when` with no matching branch. */
public class NoWhenBranchMatchedException extends kotlin.NoWhenBranchMatchedException {
    public NoWhenBranchMatchedException() {
        super();
    }
}
