// Stand-in for an ironSource SDK controller: c hands it an ob; there is no SDK here to take it.
package com.ironsource.sdk.controller;

public class v {
    public static void c(v controller, com.ironsource.ob ob) {
    }
}
