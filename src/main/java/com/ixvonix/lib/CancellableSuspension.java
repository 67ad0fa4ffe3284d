package com.ixvonix.lib;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuationImpl;

/** A cancellable suspension point (kotlinx.coroutines' own), taking the resume mode first. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class CancellableSuspension extends CancellableContinuationImpl<Object> {
    public CancellableSuspension(int resumeMode, Continuation delegate) {
        super(delegate, resumeMode);
    }
}
