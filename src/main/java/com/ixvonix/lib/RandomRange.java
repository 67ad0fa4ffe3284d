package com.ixvonix.lib;

/** A closed range of ints to draw from. */
public final class RandomRange {
    public final int first;
    public final int last;

    public RandomRange(int first, int last) {
        this.first = first;
        this.last = last;
    }
}
