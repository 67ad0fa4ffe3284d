// Stand-in for an ironSource SDK internal: i makes a v for a w.
package com.ironsource;

public class kf {
    public static v i(kf owner, w w) {
        return new v();
    }
}
