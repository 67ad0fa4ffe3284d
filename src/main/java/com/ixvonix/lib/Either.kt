package com.ixvonix.lib

/** One of two outcomes: a [Left] failure or a [Right] value. */
sealed class Either<out L, out R> {
    data class Left<out L>(val value: L) : Either<L, Nothing>()
    data class Right<out R>(val value: R) : Either<Nothing, R>()
}
