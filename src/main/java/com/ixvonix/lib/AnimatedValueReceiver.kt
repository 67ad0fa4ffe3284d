package com.ixvonix.lib

/** Takes each value of an animation (kind 0 of [AnimationUpdateHandler]). */
fun interface AnimatedValueReceiver {
    fun receive(value: Float?)
}
