package com.norsalix.art.model

/** A reward a theme gives: [rewardType] 0 hints, 1 ad tickets, 2 event props; [rewardCount] of them. */
data class ThemeReward(var rewardType: Int = 0, var rewardCount: Int = 0)
