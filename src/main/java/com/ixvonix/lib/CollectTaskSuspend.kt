package com.ixvonix.lib

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Run in the view model's scope when a lucky-flop card has turned: records the card. */
class CollectTaskSuspend(private val viewModel: TaskViewModel, private val taskId: String, completion: Continuation<*>?) :
    kotlin.jvm.functions.Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        viewModel.collectTask(taskId)
        return Unit
    }
}
