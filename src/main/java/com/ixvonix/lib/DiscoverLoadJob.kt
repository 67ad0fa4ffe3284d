package com.ixvonix.lib

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The discover page's load, run in the view model's scope: the lucky-flop list. */
class DiscoverLoadJob(private val viewModel: DiscoverViewModel, completion: Continuation<*>?) :
    kotlin.jvm.functions.Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        viewModel.loadLuckyFlopTasks()
        return Unit
    }
}
