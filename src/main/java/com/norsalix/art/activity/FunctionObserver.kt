package com.norsalix.art.activity

import androidx.lifecycle.Observer

/**
 * This wraps a plain function as an Observer<Any?> so a callback object can be passed to observe.
 */
internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Two wrappers are equal when they wrap an equal function. hashCode follows the same function
     * so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionObserver && function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
