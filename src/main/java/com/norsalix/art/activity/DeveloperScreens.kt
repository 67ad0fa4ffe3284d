/*
 * Shows developer info screens as plain text. Each subclass supplies info(), and
 * DeveloperInfoActivity.onCreate puts that text under the runtime class's simple name in a padded
 * TextView inside a ScrollView. The text comes from four places: counts reads integers from the
 * "misc_prefs" preferences, and the other screens read remote config values, ANDROID_ID, the
 * signed-in Firebase user, or PushMsgManager.received.
 */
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
    /**
     * Called once, from onCreate after super.onCreate, so an override may use the activity as a
     * Context.
     */
    abstract fun info(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this).apply {
            id = R.id.tv_developer_info
            setPadding(32, 32, 32, 32)
            // The title is the subclass name, e.g. "DeveloperAdIdActivity", followed by one blank
            // line and then the info text.
            text = "${this@DeveloperInfoActivity.javaClass.simpleName}\n\n${info()}"
        }
        setContentView(ScrollView(this).apply { addView(text) })
    }

    protected fun counts(vararg keys: String): String {
        val prefs = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        // One "key: value" line per key, in the order given; a key never stored reads as 0, e.g.
        // "prefHintCount: 0".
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
    /**
     * With no signed-in user, the null currentUser falls through to the string resource instead.
     */
    override fun info() = FirebaseAuth.getInstance().currentUser?.let { "uid: ${it.uid}\nname: ${it.displayName}\ne-mail: ${it.email}" }
        ?: getString(R.string.developer_nobody_signed_in)
}

/** The push messages received so far. */
class TaskListActivity : DeveloperInfoActivity() {
    /**
     * Messages are separated by blank lines; when "msg" is null the "title" value is shown after
     * the action.
     */
    override fun info() = PushMsgManager.received.joinToString("\n\n") { "${it.getString("action")}: ${it.getString("msg") ?: it.getString("title")}" }
}
