// Stand-in for an ironSource SDK internal callback that takes an ob.
package com.ironsource;

public interface sb {
    void a(ob ob);
}
