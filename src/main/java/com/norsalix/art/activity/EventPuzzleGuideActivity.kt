package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.norsalix.art.model.EventSaveStore
import com.norsalix.art.model.PuzzleEventInfo
import com.norsalix.art.model.PuzzleEventSaveInfo

/**
 * The puzzle event's guide, shown before the event's first visit: how the puzzle works, and a
 * start button that opens [PuzzleEventActivity] for the event in the `id` extra. Its companion
 * sets a puzzle event's saved progress for the developer screen.
 */
class EventPuzzleGuideActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent?.getStringExtra("id")
        if (id == null) {
            finish()
            return
        }
        setContentView(R.layout.activity_event_puzzle_guide)
        findViewById<View>(R.id.tv_puzzle_guide_start).setOnClickListener {
            update(id) { it.shownGuideDialog = true }
            startActivity(Intent(this, PuzzleEventActivity::class.java)
                .putExtra("id", id)
                .putExtra("extra_from", intent.getStringExtra("extra_from") ?: "guide"))
            finish()
        }
    }

    companion object {
        /** The saved progress of the puzzle event with this key, loaded on screen or not. */
        private fun saveInfo(key: String): PuzzleEventSaveInfo = PuzzleEventInfo.getEvent(key)?.puzzleEventSaveInfo
            ?: EventSaveStore.load("puzzle_$key", PuzzleEventSaveInfo::class.java) { PuzzleEventSaveInfo() }

        private fun update(key: String, change: (PuzzleEventSaveInfo) -> Unit) {
            val info = saveInfo(key)
            change(info)
            EventSaveStore.save("puzzle_$key", info)
        }

        /** The guide when the event's guide was never shown, else the event itself. */
        @JvmStatic
        fun createIntent(context: Context, id: String, from: String): Intent {
            val target = if (saveInfo(id).shownGuideDialog) PuzzleEventActivity::class.java
            else EventPuzzleGuideActivity::class.java
            return Intent(context, target).putExtra("id", id).putExtra("extra_from", from)
        }

        @JvmStatic
        fun setGuideAdsUnlocked(key: String, unlocked: Boolean) =
            update(key) { it.guideAdsUnlocked = unlocked }

        /** Back to the start: the first picture is free again and nothing is finished. */
        @JvmStatic
        fun changeEventPuzzleToUnlockStatus(key: String) = update(key) {
            it.unlockFirstPic = false
            it.finishedTaskIdSet.clear()
        }

        /** Every piece finished, so the poster can be coloured. */
        @JvmStatic
        fun changeEventPuzzleToRewardStatus(key: String) {
            val poster = PuzzleEventInfo.getEvent(key)?.posterId
            update(key) { info ->
                info.unlockFirstPic = true
                info.finishedTaskIdSet.addAll(info.taskIdList.filter { it != poster })
            }
        }

        /** Every task, the poster included, finished. */
        @JvmStatic
        fun changeEventPuzzleToDoneStatus(key: String) = update(key) {
            it.unlockFirstPic = true
            it.finishedTaskIdSet.addAll(it.taskIdList)
        }
    }
}
