/*
 * A no-argument Kotlin function that, when invoked, passes the owner's value to a one-argument
 * block and returns Unit.
 */
package com.ixvonix.lib;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResumeBlockAction extends Lambda implements Function0 {

    public final Function1<Integer, Unit> block;

    public final ResumeOwner owner;

    public ResumeBlockAction(
            ResumeOwner resumeOwner,
            Function1 block) {

        super(0);

        this.block = block;
        this.owner = resumeOwner;
    }

    @Override
    public final Object invoke() {
        // The owner's value is read at call time, not captured in the constructor, so later
        // changes to it are what the block receives.
        this.block.invoke(this.owner.value);
        return Unit.INSTANCE;
    }
}
