// Stand-in for an ironSource SDK internal callback: maps a w to a v.
package com.ironsource;

public interface y {
    v a(w w);
}
