package com.ixvonix.lib

import java.io.Serializable

/**
 * A pair of values (the app's Pair: a year and month of the daily list, a position and its task,
 * a remote-config pair ...). Equal when both values are equal, so it works as a map key.
 */
data class DateMonthItem<out A, out B>(@JvmField val first: A, @JvmField val second: B) : Serializable
