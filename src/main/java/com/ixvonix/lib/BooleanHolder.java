package com.ixvonix.lib;

/** A mutable boolean that anonymous callbacks can share. */
public final class BooleanHolder {
    public boolean value;
}
