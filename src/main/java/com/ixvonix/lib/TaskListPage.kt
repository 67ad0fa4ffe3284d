package com.ixvonix.lib

/** The pages of the main screen, in the order of its page bar. */
enum class TaskListPage {
    PAINTINGS,
    DISCOVER,
    MY_WORKS
}
