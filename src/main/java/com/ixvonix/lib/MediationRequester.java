/*
 * Declares an asynchronous lookup in Kotlin suspend form. The Continuation receives an Either of
 * MediationFailure or String, and the Object returned is either that value or the coroutine
 * suspension marker.
 */
package com.ixvonix.lib;

import com.moloco.sdk.publisher.MediationInfo;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MediationRequester {

    @Nullable
    Object requestMediation(@NotNull  String imageId,
                            @Nullable  MediationInfo mediationInfo,
                            @NotNull Continuation<? super Either<MediationFailure, String>>
                                      continuation);
}
