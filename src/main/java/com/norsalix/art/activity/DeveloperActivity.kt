/*
 * A developer settings screen that opens only when the app's version code is at least the remote
 * "admin_version_code" value; otherwise it finishes at once. When it opens, onCreate binds every
 * view and wires each one to a debug action: opening other developer screens, forcing event and
 * puzzle states, sending test pushes, showing dialogs, or toggling flags. Each switch is backed by
 * a companion field, a static on another class or a PrefUtils key, and its stored value is
 * restored into it. The companion flags live for the whole process, so other code can read them
 * after this screen closes.
 */
package com.norsalix.art.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.google.android.gms.ads.MobileAds
import com.google.firebase.messaging.FirebaseMessaging
import com.ixvonix.lib.AppUtils
import com.ixvonix.lib.DeveloperViewModel
import com.ixvonix.lib.DeveloperViewModelFactory
import com.ixvonix.lib.FeatureFlags
import com.ixvonix.lib.PrefUtils
import com.ixvonix.lib.ToastUtils
import com.norsalix.art.PaintingApplication
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.PushMsgItem
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.smartcross.app.pushmsg.PushMsgManager
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class DeveloperActivity : BaseActivity() {

    /**
     * Process-wide state, so values survive this activity being closed and recreated. initialized
     * and created are set at the end of every onCreate, including the one that finishes at once.
     */
    companion object {
        @JvmField
        var initialized: Boolean = false
        @JvmField
        var created = false
        /**
         * Mirrors switchTestEvent; it is kept only in memory, so it resets to false when the
         * process restarts.
         */
        @JvmField
        var testEventOnly = false
        /**
         * Mirrors switchFastFinish; like testEventOnly, it is not written to preferences.
         */
        @JvmField
        var fastFinishEnabled = false

        @JvmStatic
        fun sendStylePush(style: Int) {
            val title = "style$style February Blessings Thread✨🦋💕✨"
            // Built payload: the style and title are spliced in. pubId comes from
            // Random().nextInt(), so each tap carries a different and possibly negative id, and
            // repeated taps register as separate messages.
            val extra =
                "{\"data\":{\"content\":{\"notification\":{\"force\":0,\"icon\":\"https://cdn.studio.example/terminal/online/20230131/omHwvx7eUq-pre-finish\",\"img1\":\"https://cdn.studio.example/push/online/20230131/C8XRoMGVnw-1675154952.png\",\"img2\":\"https://cdn.studio.example/push/online/20230131/C8XRoMGVnw-1675154952.png\",\"img3\":\"https://cdn.studio.example/push/online/20230131/C8XRoMGVnw-1675154952.png\",\"img4\":\"https://cdn.studio.example/push/online/20230131/C8XRoMGVnw-1675154952.png\",\"img5\":\"https://cdn.studio.example/push/online/20230131/C8XRoMGVnw-1675154952.png\",\"img6\":\"https://cdn.studio.example/push/online/20230113/PddpPXWsAC-1673607586.png\",\"img7\":\"https://cdn.studio.example/push/online/20230131/C8XRoMGVnw-1675154952.png\",\"remindRing\":0,\"remindShock\":0,\"style\":$style,\"subTitle\":\"Click to meet Your Guardian Angel \uD83D\uDC98\nClick to meet Your Guardian Angel \uD83D\uDC98\",\"targetInfo\":{\"targetThemeInfo\":{\"themeKey\":\"\"},\"targetType\":103,\"targetValue\":\"Lf_htWWCt6\"},\"title\":\"$title\"}},\"endTime\":\"2030-01-01 00:00:00\",\"groupId\":\"11111111111111111111111111111111\",\"msgType\":1,\"preCondition\":{\"kbActive\":3,\"network\":4},\"pubId\":${Random().nextInt()},\"startTime\":\"2020-01-01 00:00:00\",\"trigCondition\":101,\"trigConditionExtra\":{},\"trigDelay\":0},\"errorCode\":0,\"errorMsg\":\"ok\"}"
            // Fixed payload with its own pubId and no style or title placeholders. When the flag
            // below is on, every style button sends this same message, so sendStylePush(4) and
            // sendStylePush(1) behave the same.
            val extraReview =
                "{\"errorCode\":0,\"errorMsg\":\"ok\",\"data\":{\"pubId\":1713446,\"groupId\":\"154aa004a3aea3dfb57745d98278a724\",\"msgType\":1,\"trigCondition\":101,\"trigConditionExtra\":{},\"preCondition\":{\"kbActive\":3,\"network\":4},\"startTime\":\"2021-02-20 06:00:00\",\"endTime\":\"2050-02-21 08:00:00\",\"trigDelay\":0,\"content\":{\"notification\":{\"title\":\"Canyon Scenery!\\u26f0\\ufe0f\",\"subTitle\":\"Hard mode! Start the new puzzle now!\\ud83e\\udde9\",\"icon\":\"https://cdn.studio.example/terminal/online/20230131/omHwvx7eUq-pre-finish\",\"img1\":\"https://cdn.studio.example/push/online/20230131/C8XRoMGVnw-1675154952.png\",\"img2\":null,\"img3\":null,\"img4\":null,\"img5\":null,\"remindShock\":0,\"remindRing\":0,\"force\":0,\"targetInfo\":{\"targetType\":70,\"targetValue\":\"XqrOX8In13\",\"targetThemeInfo\":{\"themeKey\":\"sXXBrXFtlf\"}}}}}}"

            // A fixed sample message replaces the generated one when the flag is on
            val msg = if (FeatureFlags.useSamplePushData())
                extraReview else extra

            // The JSON travels as a String under the "msg" key of the Bundle passed with
            // "action_reg_msg".
            PushMsgManager.onAction("action_reg_msg", Bundle().apply {
                putString("msg", msg)
            })
        }
    }

    /**
     * The lateinit views are assigned only in the branch of onCreate that passes the version
     * check. If the activity finishes instead, touching any of them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clPassword: ConstraintLayout
    lateinit var passwordEditText: AppCompatEditText
    lateinit var switchTestEvent: SwitchCompat
    lateinit var switchFastFinish: SwitchCompat
    lateinit var tvEnterPassword: AppCompatTextView
    lateinit var tvTestTheme: AppCompatTextView
    lateinit var themeIdEditText: AppCompatEditText
    lateinit var tvTestCardEvent: AppCompatTextView
    lateinit var switchCardEvent: SwitchCompat
    lateinit var tvTestCardEventAdd: AppCompatTextView
    lateinit var tvTestCardEventAd: AppCompatTextView
    lateinit var tvTestCardEventGuide: AppCompatTextView
    lateinit var tvTestCardEventDone: AppCompatTextView
    lateinit var etCardEventKey: AppCompatEditText
    lateinit var tvTestPuzzleEvent: AppCompatTextView
    lateinit var switchPuzzleEvent: SwitchCompat
    lateinit var puzzleEventKeyEditText: AppCompatEditText
    lateinit var tvTestPuzzleGuideEventAd: AppCompatTextView
    lateinit var tvTestPuzzleUnlockEventAd: AppCompatTextView
    lateinit var tvTestPuzzleRewardEventAd: AppCompatTextView
    lateinit var tvTestPuzzleEventDone: AppCompatTextView
    lateinit var tvTestBadgeEvent: AppCompatTextView
    lateinit var badgeEventKeyInput: AppCompatEditText
    lateinit var tvTestBadgeGuideEventAd: AppCompatTextView
    lateinit var tvTestBadgePosterEventAd: AppCompatTextView
    lateinit var tvTestBadgeShareEventAd: AppCompatTextView
    lateinit var tvTestScratchcardEvent: AppCompatTextView

    lateinit var tvShowAdId: AppCompatTextView
    lateinit var tvShowAdmobAdInspector: AppCompatTextView
    lateinit var tvShowFirebase: AppCompatTextView
    lateinit var tvShowPushTaskList: AppCompatTextView
    lateinit var tvTestPushOnline: AppCompatTextView
    lateinit var tvTestPushStyle1: AppCompatTextView
    lateinit var tvTestPushStyle2: AppCompatTextView
    lateinit var tvTestPushStyle3: AppCompatTextView
    lateinit var tvTestPushStyle4: AppCompatTextView
    lateinit var tvTestPushStyle5: AppCompatTextView
    lateinit var tvTestPushStyle7: AppCompatTextView
    lateinit var tvTestLocalPush: AppCompatTextView

    lateinit var tvTestGetHint: AppCompatTextView
    lateinit var tvTestGetAdTicket: AppCompatTextView
    lateinit var tvTestGetCardEventCoupon: AppCompatTextView
    lateinit var tvTestGetCoin: AppCompatTextView

    lateinit var switchLowDevice: SwitchCompat
    lateinit var switchCheckServerData: SwitchCompat
    lateinit var switchTestList: SwitchCompat
    lateinit var switchPaintGroup: SwitchCompat
    lateinit var tvCopyFcmId: AppCompatTextView

    lateinit var switchReportEvent: SwitchCompat
    lateinit var tvShowVuid: AppCompatTextView
    lateinit var tvEnableAutoAccomplish: AppCompatTextView
    lateinit var tvShowUnlockRewardLoadingDialog: AppCompatTextView
    lateinit var tvShowHintRewardLoadingDialog: AppCompatTextView
    lateinit var tvShowNetworkErrorDialog: AppCompatTextView
    lateinit var tvShowLogOutDialog: AppCompatTextView
    lateinit var tvShowLogInOnDifferenceDeviceDialog: AppCompatTextView
    lateinit var tvShowExitDetailDialog: AppCompatTextView

    lateinit var addEasterEggCount: AppCompatTextView

    @JvmField
    var pendingPushMsg: PushMsgItem = PushMsgItem()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fallback value is read from the manager's defaultValues map. That map must hold a
        // Long under "admin_version_code", or the as Long cast throws before the version check
        // runs.
        val remoteConfigManager = FirebaseRemoteConfigManager.getInstance(this@DeveloperActivity)
        val versionCodeLimit = remoteConfigManager.getLong(
            "admin_version_code",
            remoteConfigManager.defaultValues["admin_version_code"] as Long
        )
        val appVersionCode = AppUtils.getVersionCode(this)

        // The developer screen opens only when the app version reaches the remote admin version code
        if (versionCodeLimit <= appVersionCode) {
            setContentView(R.layout.activity_developer)

            clPassword = findViewById(R.id.cl_password)
            // The panel is made visible on every create, so it covers the controls each time the
            // screen opens until the enter button hides it.
            clPassword.setVisibility(View.VISIBLE)
            passwordEditText = findViewById(R.id.et_password)
            switchTestEvent = findViewById(R.id.switch_test_event)
            switchFastFinish = findViewById(R.id.switch_fast_finish)
            tvEnterPassword = findViewById(R.id.tv_enter_password)
            tvTestTheme = findViewById(R.id.tv_test_theme)
            themeIdEditText = findViewById(R.id.et_theme_id)

            tvTestCardEvent = findViewById(R.id.tv_test_card_event)
            switchCardEvent = findViewById(R.id.switch_card_event)
            tvTestCardEventAdd = findViewById(R.id.tv_test_card_event_add)
            tvTestCardEventAd = findViewById(R.id.tv_test_card_event_ad)
            tvTestCardEventGuide = findViewById(R.id.tv_test_card_event_guide)
            tvTestCardEventDone = findViewById(R.id.tv_test_card_event_done)
            etCardEventKey = findViewById(R.id.et_card_event_key)

            tvTestPuzzleEvent = findViewById(R.id.tv_test_puzzle_event)
            switchPuzzleEvent = findViewById(R.id.switch_puzzle_event)
            puzzleEventKeyEditText = findViewById(R.id.et_puzzle_event_key)
            tvTestPuzzleGuideEventAd = findViewById(R.id.tv_test_puzzle_event_guide)
            tvTestPuzzleUnlockEventAd = findViewById(R.id.tv_test_puzzle_event_unlock)
            tvTestPuzzleRewardEventAd = findViewById(R.id.tv_test_puzzle_event_reward)
            tvTestPuzzleEventDone = findViewById(R.id.tv_test_puzzle_event_done)

            tvTestBadgeEvent = findViewById(R.id.tv_test_badge_event)
            badgeEventKeyInput = findViewById(R.id.et_badge_event_key)
            tvTestBadgeGuideEventAd = findViewById(R.id.tv_test_badge_event_guide)
            tvTestBadgePosterEventAd = findViewById(R.id.tv_test_badge_event_poster)
            tvTestBadgeShareEventAd = findViewById(R.id.tv_test_badge_event_share)

            tvTestScratchcardEvent = findViewById(R.id.tv_test_scratchcard_event)

            spinnerTestChannel = findViewById(R.id.spinner_test_channel)

            etListKey = findViewById(R.id.et_list_key)
            tvShowAdId = findViewById(R.id.tv_show_ad_id)
            tvShowAdmobAdInspector = findViewById(R.id.tv_admob_ad_inspector)
            tvShowFirebase = findViewById(R.id.tv_show_firebase)
            tvShowPushTaskList = findViewById(R.id.tv_show_push_task_list)
            tvTestPushOnline = findViewById(R.id.tv_test_push_online)
            tvTestPushStyle1 = findViewById(R.id.tv_test_push_style_1)
            tvTestPushStyle2 = findViewById(R.id.tv_test_push_style_2)
            tvTestPushStyle3 = findViewById(R.id.tv_test_push_style_3)
            tvTestPushStyle4 = findViewById(R.id.tv_test_push_style_4)
            tvTestPushStyle5 = findViewById(R.id.tv_test_push_style_5)
            tvTestPushStyle7 = findViewById(R.id.tv_test_push_style_7)
            tvTestLocalPush = findViewById(R.id.tv_test_local_push)

            tvTestGetHint = findViewById(R.id.tv_test_get_hint)
            tvTestGetAdTicket = findViewById(R.id.tv_test_get_ad_ticket)
            tvTestGetCardEventCoupon = findViewById(R.id.tv_test_get_card_event_coupon)
            tvTestGetCoin = findViewById(R.id.tv_test_get_coin)

            switchLowDevice = findViewById(R.id.switch_low_device)
            switchCheckServerData = findViewById(R.id.switch_check_server_data)
            switchTestList = findViewById(R.id.switch_test_list)
            switchPaintGroup = findViewById(R.id.switch_paint_group)
            tvCopyFcmId = findViewById(R.id.tv_copy_fcm_id)

            switchReportEvent = findViewById(R.id.switch_report_event)
            tvShowVuid = findViewById(R.id.tv_show_vuid)
            tvEnableAutoAccomplish = findViewById(R.id.tv_enable_auto_accomplish)
            tvShowUnlockRewardLoadingDialog = findViewById(R.id.tv_show_unlock_reward_loading_dialog)
            tvShowHintRewardLoadingDialog = findViewById(R.id.tv_show_hint_reward_loading_dialog)
            tvShowNetworkErrorDialog = findViewById(R.id.tv_show_network_error_dialog)
            tvShowLogOutDialog = findViewById(R.id.tv_show_log_out_dialog)
            tvShowLogInOnDifferenceDeviceDialog = findViewById(R.id.tv_show_log_in_on_different_device_dialog)
            tvShowExitDetailDialog = findViewById(R.id.tv_exit_detail_dialog)

            addEasterEggCount = findViewById(R.id.tv_test_get_easter_egg)

            // Each of these three buttons only launches another screen; nothing is passed to it
            // beyond the target.
            findViewById<AppCompatTextView>(R.id.tv_reward_props).setOnClickListener {
                val newIntent = Intent(this@DeveloperActivity, DeveloperSelectRewardActivity::class.java)
                startActivity(newIntent)
            }

            findViewById<AppCompatTextView>(R.id.tv_news_guide).setOnClickListener {
               NewsUtil.startNewsActivity(this@DeveloperActivity, 1)
            }

            findViewById<AppCompatTextView>(R.id.tv_add_new_event_props).setOnClickListener {
                startActivity(
                    Intent(
                        this@DeveloperActivity,
                        DeveloperSelectEventRewardActivity::class.java
                    )
                )
            }

            // Each tap advances the counter by one step. A toast with the current and delta step
            // and egg counts appears only when lastEntryItem is non-null after the call.
            addEasterEggCount.setOnClickListener {
                val rewardItem = EasterEggCounter.newInstance(
                    PaintingApplication.getContext()
                )
                rewardItem.addEasterEggSteps(1)

                val entryItem = rewardItem.lastEntryItem
                if (entryItem != null) {
                    ToastUtils.showToast(
                        String.format(
                            "currentStep:%d, currentCount:%d \ndeltaStep:%d,deltaCount:%d",
                            entryItem.currentStepCount,
                            entryItem.currentEggCount,
                            entryItem.deltaStep,
                            entryItem.deltaEggCount
                        )

                    )
                }
            }

            // Swallows touches so the views under the password panel stay unreachable
            clPassword.setOnClickListener { }
            tvEnterPassword.setOnClickListener {
                // Hiding the panel with GONE also drops its touch-swallowing listener from the
                // layout, so the controls beneath become tappable.
                clPassword.setVisibility(View.GONE)
            }
            // The listener is attached before the restore call on the next line. If setChecked
            // changes the state, the listener fires and writes back the same stored value.
            switchTestEvent.setOnCheckedChangeListener { _, isChecked ->
                testEventOnly = isChecked
            }
            switchTestEvent.setChecked(testEventOnly)
            switchFastFinish.setOnCheckedChangeListener { _, isChecked ->
                fastFinishEnabled = isChecked
            }
            switchFastFinish.setChecked(fastFinishEnabled)
            tvTestTheme.apply {
                setOnClickListener {
                    // Whatever text is in the field, including empty text, is passed as the theme
                    // id to the intent factory unchanged.
                    val themeId = themeIdEditText.text.toString()
                    val startIntent = ThemeDetailActivity.ThemeDetailIntentFactory.createIntent(
                        this@DeveloperActivity,
                        themeId
                    )
                    startActivity(startIntent)
                }
            }
            // The four card-event buttons each call one CardEventController or CardEventFragment
            // entry point with no arguments. They do not read the card event key field.
            tvTestCardEventAdd.setOnClickListener {
                CardEventController.addDebuggingPage()
            }

            tvTestCardEventAd.setOnClickListener {
                CardEventController.showDebuggingPageAd()
            }

            tvTestCardEventGuide.setOnClickListener {
                CardEventFragment.show(this@DeveloperActivity)
            }

            tvTestCardEventDone.setOnClickListener {
                CardEventController.debuggingPageGame()
            }
            tvTestCardEvent.setOnClickListener {
                TaskListNewFragment.showSpecial(this@DeveloperActivity, ThemeGroup.TYPE_EVENT_ALL)
            }
            // The key is read from the text field only at toggle time. Editing the text while the
            // switch stays on does not change debuggingCardEventKey until the switch is turned off
            // and on again. Turning it off stores "".
            switchCardEvent.setOnCheckedChangeListener { _, isChecked ->
                EventItem.debuggingCardEventKey = if (isChecked) {
                    etCardEventKey.text.toString()
                } else {
                    ""
                }
            }
            // The text is set before the switch is restored. If setChecked(true) fires the
            // listener, it rereads the field and writes back the same key instead of an empty or
            // stale one.
            etCardEventKey.setText(EventItem.debuggingCardEventKey)
            // A blank stored key (empty or whitespace only) leaves the switch unchecked. Any other
            // key checks it.
            switchCardEvent.setChecked(!EventItem.debuggingCardEventKey.isBlank())

            tvTestPuzzleEvent.setOnClickListener {
                EventPuzzleFragment.show(it.context)
            }
            // Writes both the in-memory flag and the "eventDebuggingAll" preference. The restore
            // on the next line reads only the in-memory flag.
            switchPuzzleEvent.setOnCheckedChangeListener { _, isChecked ->
                EventItem.debuggingAllPuzzleEvent = isChecked
                PrefUtils.putBoolean("eventDebuggingAll", isChecked)
            }
            switchPuzzleEvent.setChecked(EventItem.debuggingAllPuzzleEvent)
            // The four puzzle buttons each read the puzzle key field at click time and pass its
            // text, empty or not, to the matching EventPuzzleGuideActivity call.
            tvTestPuzzleGuideEventAd.setOnClickListener {
                EventPuzzleGuideActivity.setGuideAdsUnlocked(puzzleEventKeyEditText.text.toString(), false)
            }

            tvTestPuzzleUnlockEventAd.setOnClickListener {
                EventPuzzleGuideActivity.changeEventPuzzleToUnlockStatus(puzzleEventKeyEditText.text.toString())
            }

            tvTestPuzzleRewardEventAd.setOnClickListener {
                EventPuzzleGuideActivity.changeEventPuzzleToRewardStatus(puzzleEventKeyEditText.text.toString())
            }

            tvTestPuzzleEventDone.setOnClickListener {
                EventPuzzleGuideActivity.changeEventPuzzleToDoneStatus(puzzleEventKeyEditText.text.toString())
            }
            tvTestBadgeEvent.setOnClickListener {
                BadgeEventFragment.show(this@DeveloperActivity)
            }

            // The badge buttons work like the puzzle buttons, reading badgeEventKeyInput at click
            // time.
            tvTestBadgeGuideEventAd.setOnClickListener {
                BadgeEventFragment.setAdGuideEventUnlocked(badgeEventKeyInput.text.toString(), false)
            }

            tvTestBadgePosterEventAd.setOnClickListener {
                BadgeEventFragment.changeBadgeEventToMakePosterStatus(badgeEventKeyInput.text.toString())
            }
            tvTestBadgeShareEventAd.setOnClickListener {
                BadgeEventFragment.changeBadgeEventToShareStatus(badgeEventKeyInput.text.toString())
            }

            tvTestScratchcardEvent.setOnClickListener {
                ScratchCardDialogFragment.debugging(it.context)
            }

            // A long press previews the merge card dialogs
            tvTestScratchcardEvent.setOnLongClickListener {
                // Each dialog gets a freshly constructed default detail object.
                PopupMergeScoreCardDialogFragment.show(it.context, PuzzleToolbarCardDetail())

                PopupAwardMergeCardDialogFragment.showTaskFinished(it.context, ScratchCardEventByTaskDetail())

                // Returning true consumes the long press, so the plain click handler above does
                // not also run.
                true
            }

            tvShowExitDetailDialog.setOnClickListener {
                FeedTaskFacade.showDebuggingExitDetailDialogFragment(this@DeveloperActivity, supportFragmentManager, "puzzleComplete")
            }

            // The spinner lists the entries of R.array.channel_array. Its selection callbacks do
            // nothing, so the choice is not stored here.
            val adapter = ArrayAdapter.createFromResource(
                this, R.array.channel_array, android.R.layout.simple_spinner_item
            )
            // Apply the adapter to the spinner
            spinnerTestChannel.setAdapter(adapter)
            spinnerTestChannel.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            })
            etListKey.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // Every edit, even a single character, is written at once to "fb_list_key" in the
                // "misc_prefs" file.
                override fun afterTextChanged(editable: Editable) {
                    applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                        .edit()
                        .putString("fb_list_key", editable.toString())
                        .apply()
                }
            })

            // The install campaign wins over the list key saved in the misc preferences
            var prefChannel = PrefUtils.getString("pref_install_campaign")
            // PrefUtils.getString returning null means no install campaign is stored. Only then is
            // the saved list key used, with "" when that is missing too.
            if (prefChannel == null) {
                val sharedPreferences =
                    applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                prefChannel = sharedPreferences.getString("fb_list_key", "") ?: ""
            }
            // The text watcher is already attached, so this setText runs afterTextChanged. When an
            // install campaign exists, that writes the campaign value into "fb_list_key",
            // replacing the saved key.
            etListKey.setText(prefChannel)

            tvEnableAutoAccomplish.setOnClickListener {
                // Only sets the flag to true; nothing on this screen sets it back.
                PaintingApplication.autoAccomplish = true
            }

            val viewModelProvider =
                ViewModelProvider(viewModelStore, DeveloperViewModelFactory(application))[DeveloperViewModel::class.java]
            tvShowAdId.setOnClickListener {

                startActivity(Intent(this@DeveloperActivity, DeveloperAdIdActivity::class.java))
            }
            tvShowAdmobAdInspector.setOnClickListener {
                // Opens the Google Mobile Ads ad inspector; the completion callback ignores its
                // result.
                MobileAds.openAdInspector(this@DeveloperActivity) { }
            }

            tvShowFirebase.setOnClickListener {
                startActivity(Intent(this@DeveloperActivity, DeveloperFirebaseActivity::class.java))
            }
            tvShowPushTaskList.setOnClickListener {
                startActivity(Intent(this@DeveloperActivity, TaskListActivity::class.java))
            }
            tvTestPushOnline.setOnClickListener {
                // In this lambda, this is the activity, and it is passed to getTestPushData as the
                // context.
                PushMsgManager.onAction("action_test_push", PushMsgDataParser.getTestPushData(this))

            }
            tvTestPushStyle1.setOnClickListener {
                sendStylePush(1)
            }
            tvTestPushStyle2.setOnClickListener {
                sendStylePush(2)
            }
            tvTestPushStyle3.setOnClickListener {
                sendStylePush(3)
            }
            tvTestPushStyle4.setOnClickListener {
                sendStylePush(4)
            }
            tvTestPushStyle5.setOnClickListener {
                sendStylePush(5)
            }
            tvTestPushStyle7.setOnClickListener {
                sendStylePush(7)
            }
            tvTestLocalPush.setOnClickListener {
                // Uses the same "action_reg_msg" action as sendStylePush, but with the message
                // Bundle built by createReminderMsg.
                PushMsgManager.onAction(
                    "action_reg_msg",
                    PushMsgManager.createReminderMsg()
                )
            }

            tvTestGetHint.setOnClickListener {
                // The four reward buttons each call a facade's debugging entry point with the
                // activity and RewardSource.sourceDeveloper.
                HintRewardAdNewUtil.debugging(this@DeveloperActivity, RewardSource.sourceDeveloper)
            }
            tvTestGetAdTicket.setOnClickListener {
                AdTicketFacade.debugging(this@DeveloperActivity, RewardSource.sourceDeveloper)
            }
            tvTestGetCardEventCoupon.setOnClickListener {
                CardEventCouponFacade.debugging(this@DeveloperActivity, RewardSource.sourceDeveloper)
            }

            tvTestGetCoin.setOnClickListener {
                PuzzleRewardFacade.debugging(this@DeveloperActivity, RewardSource.sourceDeveloper)
            }

            // The preference "lowPhone" and PaintingApplication.isLowDevice are set together. The
            // restore below reads the in-memory value, not the preference.
            switchLowDevice.setOnCheckedChangeListener { _, isChecked ->
                PrefUtils.putBoolean("lowPhone", isChecked)
                PaintingApplication.isLowDevice = isChecked
            }
            switchLowDevice.setChecked(PaintingApplication.isLowDevice)
            switchCheckServerData.setOnCheckedChangeListener { _, isChecked ->
                PrefUtils.putBoolean("prefCheckServerData", isChecked)
            }
            // This key defaults to true when unset, unlike the other switch preferences here,
            // which default to false.
            switchCheckServerData.setChecked(
                PrefUtils.getBoolean(
                    this,
                    "prefCheckServerData",
                    true
                )
            )
            // The restore reads only the "prefShowTestList" preference. ThemeGroup.isTest is
            // updated on open only if setChecked changes the switch state and fires this listener.
            switchTestList.setOnCheckedChangeListener { _, isChecked ->
                ThemeGroup.isTest = isChecked
                PrefUtils.putBoolean("prefShowTestList", isChecked)
            }
            switchTestList.setChecked(PrefUtils.getBoolean(this, "prefShowTestList", false))
            // Same pattern as the test-list switch, using Art.isPaintGroup and the
            // "prefPaintGroup" preference.
            switchPaintGroup.setOnCheckedChangeListener { _, isChecked ->
                Art.isPaintGroup = isChecked
                PrefUtils.putBoolean("prefPaintGroup", isChecked)
            }
            switchPaintGroup.setChecked(PrefUtils.getBoolean(this, "prefPaintGroup", false))
            tvCopyFcmId.setOnClickListener {
                try {
                    // getToken completes asynchronously. The clipboard copy and the success toast
                    // happen only when the task succeeds and the clipboard service is available. A
                    // failed task or an exception thrown while starting the request shows nothing.
                    FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                val fcmToken = task.result
                                val clipboard =
                                    getSystemService(CLIPBOARD_SERVICE) as ClipboardManager?
                                val clip = ClipData.newPlainText(
                                    getString(R.string.label_copy),
                                    fcmToken
                                )
                                if (clipboard != null) {
                                    clipboard.setPrimaryClip(clip)
                                    ToastUtils.showToast(
                                        R.string.copy_success
                                    )
                                }
                            }
                        }
                } catch (ignore: Throwable) {
                }
            }

            tvShowVuid.setOnClickListener {
                startActivity(
                    Intent(
                        this@DeveloperActivity,
                        DeveloperAccountActivity::class.java
                    )
                )
            }

            // Here the restore runs before the listener is attached, so restoring the state does
            // not write "prefEventReportToServer" back.
            switchReportEvent.setChecked(
                PrefUtils.getBoolean(
                    this, "prefEventReportToServer", false
                )
            )
            switchReportEvent.setOnCheckedChangeListener { _, isChecked ->
                PrefUtils.putBoolean("prefEventReportToServer", isChecked)
            }

            tvShowUnlockRewardLoadingDialog.setOnClickListener {
                // Shows the loading dialog with a black color, the daily-puzzle unlock source, the
                // coin product and the value 10.
                UnlockRewardLoadingFragment.show(
                    this,
                    Color.BLACK,
                    ReportParams.UNLOCK_SOURCE_DAILY_PUZZLE,
                    RewardConstants.productCoin,
                    10
                )
            }

            tvShowHintRewardLoadingDialog.setOnClickListener {
                HintRewardLoadingFragment.show(
                    this,
                    Color.BLACK,
                    RewardConstants.productHint
                )
            }

            tvShowNetworkErrorDialog.setOnClickListener {
                NetworkUtil.showNetworkErrorDialog(this@DeveloperActivity)
            }

            tvShowLogOutDialog.setOnClickListener {
                // Passes the literal strings "token" and "password" along with the fragment
                // manager.
                DialogFactory.getInstance().showLogOutDialog(
                    this@DeveloperActivity,
                    "token",
                    "password",
                    supportFragmentManager
                )
            }
            tvShowLogInOnDifferenceDeviceDialog.setOnClickListener {
                AccountModel.isForceLogoutEvent()
            }

            CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {

            }
        } else {
            finish()
        }

        // These run after both branches, so a version check that finishes the activity still marks
        // the screen as initialized and created.
        initialized = true
        created = true
    }

    /**
     * These are declared after onCreate but assigned in it, and they follow the same lateinit rule
     * as the fields above.
     */
    lateinit var spinnerTestChannel: Spinner
    lateinit var etListKey: AppCompatEditText

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every touch event is first passed to DetectTouchUtils.activityOnTouch with the tag
        // "bolts". Whether the event is consumed still depends only on super.dispatchTouchEvent.
        DetectTouchUtils.activityOnTouch("bolts", ev)
        return super.dispatchTouchEvent(ev)
    }
}
