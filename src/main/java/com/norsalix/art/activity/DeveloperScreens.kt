package com.norsalix.art.activity

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.google.firebase.auth.FirebaseAuth
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.smartcross.app.pushmsg.PushMsgManager

// The developer screen's sub-screens: each shows, as plain text, what it is about.

/** A screen of one title and a text. */
abstract class DeveloperInfoActivity : BaseActivity() {
    abstract fun info(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this).apply {
            id = R.id.tv_developer_info
            setPadding(32, 32, 32, 32)
            text = "${this@DeveloperInfoActivity.javaClass.simpleName}\n\n${info()}"
        }
        setContentView(ScrollView(this).apply { addView(text) })
    }

    protected fun counts(vararg keys: String): String {
        val prefs = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        return keys.joinToString("\n") { "$it: ${prefs.getInt(it, 0)}" }
    }
}

class DeveloperSelectRewardActivity : DeveloperInfoActivity() {
    override fun info() = counts("prefHintCount", "prefAdTicketCount", "prefDiamondCount")
}

class DeveloperSelectEventRewardActivity : DeveloperInfoActivity() {
    override fun info() = counts("prefEventsPropsCount", "prefEasterEggCount")
}

class DeveloperFirebaseActivity : DeveloperInfoActivity() {
    override fun info() = FirebaseRemoteConfigManager.getInstance(this).values.entries.joinToString("\n") { "${it.key} = ${it.value}" }
}

class DeveloperAdIdActivity : DeveloperInfoActivity() {
    override fun info() = "ad id: " + Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
}

class DeveloperAccountActivity : DeveloperInfoActivity() {
    override fun info() = FirebaseAuth.getInstance().currentUser?.let { "uid: ${it.uid}\nname: ${it.displayName}\ne-mail: ${it.email}" }
        ?: getString(R.string.developer_nobody_signed_in)
}

/** The push messages received so far. */
class TaskListActivity : DeveloperInfoActivity() {
    override fun info() = PushMsgManager.received.joinToString("\n\n") { "${it.getString("action")}: ${it.getString("msg") ?: it.getString("title")}" }
}

/** The puzzle event guide's state for the event in extra "id", and the developer's changes to it. */
class EventPuzzleGuideActivity : DeveloperInfoActivity() {
    override fun info(): String {
        val key = intent.getStringExtra("id")
        val prefs = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        return "event $key: ${prefs.getString("prefPuzzleEventStatus_$key", "guide")}, guide ads unlocked: ${prefs.getBoolean("prefPuzzleGuideAdsUnlocked_$key", false)}"
    }

    companion object {
        private fun save(key: String, value: Any) {
            val context = com.norsalix.art.PaintingApplication.getContext()
            val edit = context.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).edit()
            if (value is Boolean) edit.putBoolean(key, value) else edit.putString(key, value.toString())
            edit.apply()
            Toast.makeText(context, "$key = $value", Toast.LENGTH_SHORT).show()
        }

        @JvmStatic
        fun setGuideAdsUnlocked(key: String, unlocked: Boolean) = save("prefPuzzleGuideAdsUnlocked_$key", unlocked)

        @JvmStatic
        fun changeEventPuzzleToUnlockStatus(key: String) = save("prefPuzzleEventStatus_$key", "unlock")

        @JvmStatic
        fun changeEventPuzzleToRewardStatus(key: String) = save("prefPuzzleEventStatus_$key", "reward")

        @JvmStatic
        fun changeEventPuzzleToDoneStatus(key: String) = save("prefPuzzleEventStatus_$key", "done")
    }
}
