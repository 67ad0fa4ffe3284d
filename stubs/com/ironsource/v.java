// Stand-in for an ironSource SDK internal type that the app's callbacks pass on.
package com.ironsource;

public class v {
}
