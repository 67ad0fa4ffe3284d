/*
 * Declares a single supplier of an int, read through getValue.
 */
package com.ixvonix.lib;

public interface IntValueSource {
    public int getValue();
}
