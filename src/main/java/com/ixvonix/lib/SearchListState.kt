package com.ixvonix.lib

/**
 * A row layout of the search list: `headerCount` full-width header rows come before the painting
 * cells. Each state is its own instance, so two states with the same header count stay apart.
 */
class SearchListState(val headerCount: Int)
