/*
 * Builds the app's settings screen: it picks one of three layouts from feature flags, binds the
 * views, and sets each switch and thumbnail from stored values in the "misc_prefs" preferences or
 * from app switches. Rows are shown or hidden from app switches, billing state, remote config and
 * coupon data. Taps and switch changes go to listener objects. A preference-change listener is
 * registered in onCreate and removed in onDestroy. A granted permission result starts clearCache,
 * which deletes cached artwork files and the cache directory on the IO dispatcher, then reports
 * the freed kilobytes in a toast.
 */
package com.norsalix.art.activity

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider

import com.airbnb.lottie.LottieAnimationView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.ActionClickListener
import com.ixvonix.lib.AccountManager
import com.ixvonix.lib.AnalyticsHolder
import com.ixvonix.lib.AppSwitches
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.ClickActionListener
import com.ixvonix.lib.ClearCacheClickListener
import com.ixvonix.lib.DoubleHintsListener
import com.ixvonix.lib.ExecuteStateRepository
import com.ixvonix.lib.FeatureFlags
import com.ixvonix.lib.FileLocations
import com.ixvonix.lib.LogUtils
import com.ixvonix.lib.MusicSwitchListener
import com.ixvonix.lib.NavigationClickListener
import com.ixvonix.lib.PremiumManager
import com.ixvonix.lib.PrefUtils
import com.ixvonix.lib.PreferenceChangeListener
import com.ixvonix.lib.RemoveAdsClickListener
import com.ixvonix.lib.SettingsViewModel
import com.ixvonix.lib.ShowCompleteListener
import com.ixvonix.lib.SkinClickListener
import com.ixvonix.lib.StarsListener
import com.ixvonix.lib.SwitchListener
import com.ixvonix.lib.ToastUtils
import com.ixvonix.lib.ToolbarNavListener
import com.norsalix.art.PaintingApplication
import com.norsalix.art.ad.BannerAdView
import com.norsalix.art.database.entity.ExecuteState
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.VipCouponList
import com.norsalix.art.activity.fragment.SettingsFragment
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Collections

import kotlin.random.Random

class SettingsActivity : BaseActivity() {

    private var backButton: androidx.appcompat.widget.AppCompatImageView? = null
    private var toolbar: androidx.appcompat.widget.Toolbar? = null
    private var skinText: androidx.appcompat.widget.AppCompatTextView? = null
    private var skinThumb: androidx.appcompat.widget.AppCompatImageView? = null
    private var highlightAreasText: androidx.appcompat.widget.AppCompatTextView? = null
    private var highlightAreasThumb: androidx.appcompat.widget.AppCompatImageView? = null
    private var vibrationSwitch: androidx.appcompat.widget.SwitchCompat? = null
    private var autoChangeColorText: androidx.appcompat.widget.AppCompatTextView? = null
    private var autoChangeColorSwitch: androidx.appcompat.widget.SwitchCompat? = null
    private var doubleHintsText: androidx.appcompat.widget.AppCompatTextView? = null
    private var doubleHintsSwitch: androidx.appcompat.widget.SwitchCompat? = null
    private var starsText: androidx.appcompat.widget.AppCompatTextView? = null
    private var starsSwitch: androidx.appcompat.widget.SwitchCompat? = null
    private var orientationText: androidx.appcompat.widget.AppCompatTextView? = null
    private var widgetText: androidx.appcompat.widget.AppCompatTextView? = null
    private var widgetTips: View? = null
    private var orientationSwitch: androidx.appcompat.widget.SwitchCompat? = null
    private var showCompleteSwitch: androidx.appcompat.widget.SwitchCompat? = null
    private var effectText: androidx.appcompat.widget.AppCompatTextView? = null
    private var effectAnimation: com.airbnb.lottie.LottieAnimationView? = null
    /**
     * Assigned at the very start of onCreate, before isPremium is read further down; reading it
     * before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var billingViewModel: com.ixvonix.lib.BillingViewModel
    private var removeAdsText: androidx.appcompat.widget.AppCompatTextView? = null
    private var vipThumbImage: androidx.appcompat.widget.AppCompatImageView? = null
    private var removeAdsArrow: androidx.appcompat.widget.AppCompatImageView? = null
    private var remainCouponsText: androidx.appcompat.widget.AppCompatTextView? = null
    private var remainCouponsArrow: androidx.appcompat.widget.AppCompatImageView? = null
    private var sectionDivider: View? = null
    private var musicSwitch: androidx.appcompat.widget.SwitchCompat? = null
    /**
     * These views, unlike the nullable ones above, are used without safe calls, so whichever of
     * the three layouts onCreate picks is expected to contain every one of these ids.
     */
    private lateinit var clearCacheText: androidx.appcompat.widget.AppCompatTextView
    private lateinit var rateUsText: androidx.appcompat.widget.AppCompatTextView
    private lateinit var contactUsText: androidx.appcompat.widget.AppCompatTextView
    private lateinit var privacyPolicyText: androidx.appcompat.widget.AppCompatTextView
    private lateinit var termsText: androidx.appcompat.widget.AppCompatTextView
    private lateinit var logOutText: androidx.appcompat.widget.AppCompatTextView
    private lateinit var versionText: androidx.appcompat.widget.AppCompatTextView
    /**
     * Limits the paint-effect analytics event to one per activity instance; a recreated activity
     * starts again at false and logs it once more.
     */
    private var effectLogged = false
    /**
     * Created lazily on first access and scoped to this activity's ViewModelStore, so the same
     * instance survives configuration changes.
     */
    private val settingsViewModel: com.ixvonix.lib.SettingsViewModel by viewModels()

    private var pendingCount = 0

    /**
     * Any close that goes through finish() reports RESULT_OK to the launching activity before the
     * normal finish runs.
     */
    override fun finish() {
        setResult(RESULT_OK)
        super.finish()
    }

    /**
     * Recursively deletes the regular files under file and returns their total size in bytes,
     * where each size is the stream's available() count read just before deletion. Directories are
     * emptied but not removed. Example: a folder holding files of 3000 and 5000 bytes plus an
     * empty subfolder returns 8000, and both folders remain.
     */
    @Throws(Exception::class)
    private fun deleteFilesAndGetSize(file: File): Long {
        var size: Long = 0

        if (file.isFile) {
            LogUtils.log("SettingsActivity", "deleteFile " + file.name)
            // The use block closes the stream before delete() is called, so the file is no longer
            // held open when it is removed.
            size = FileInputStream(file).use { it.available() }.toLong()

            file.delete()
        } else {
            // listFiles() gives null for a path that is not a directory or cannot be read, so such
            // a path adds 0 to the total.
            val files = file.listFiles()

            if (files != null) {
                for (child in files) {
                    size += deleteFilesAndGetSize(child)
                }
            }
        }

        return size
    }

    /**
     * Works in two passes: it first picks the files and folders to remove, then deletes them and
     * sums the freed size in kilobytes. clearSize is changed only inside the single IO coroutine,
     * and the Main coroutine that reads it is launched after the loop ends.
     */
    private fun clearCache() {
        var clearSize = 0
        val assetFolder = File(FileLocations.assetFolderPath(this@SettingsActivity))
        // File work runs on the IO dispatcher. The try inside it covers the deletion, so a file
        // that cannot be read is reported instead of escaping the coroutine.
        CoroutineScope(Dispatchers.Default).launch(Dispatchers.IO) {
            try {
                // Folder names whose stored execute state is Done. Outside the grouped layout this
                // list ends up empty, so no preview or executed files are selected and only
                // content.zip files and the cache directory are cleared.
                val doneKeys = if (FeatureFlags.isGroupedLayout()) {
                    com.ixvonix.lib.ExecuteStateRepository.getByStatus(ExecuteStatus.Done).map { it.folderName }
                } else if (FeatureFlags.isLegacyStorage()) {
                    Collections.emptyList<ExecuteState>().filter { it.status == "Done" }.map { it.folderName }
                } else {
                    emptyList()
                }

                val targets = ArrayList<File>()
                val files = assetFolder.listFiles()
                if (files != null) {
                    // Each subdirectory of the asset folder is checked. Example: if folder "a" is
                    // in doneKeys and holds preview, content.zip and other, then preview and
                    // content.zip are targeted; if "a" is not done, only content.zip is.
                    for (folder in files) {
                        if (folder.isDirectory) {
                            val isDone = doneKeys.contains(folder.name)
                            val subFiles = folder.listFiles()
                            if (subFiles != null) {
                                for (f in subFiles) {
                                    if (isDone) {
                                        if (f.name == "preview" || f.name == "previewWithThumbnail"
                                                || f.name == "previewTmp" || f.name == "executed"
                                                || f.name == "executed565" || f.name == "executedTmp") {
                                            targets.add(f)
                                        }
                                    }
                                    if (f.name == "content.zip") {
                                        targets.add(f)
                                    }
                                }
                            }
                        }
                    }
                }
                val cacheDir = this@SettingsActivity.cacheDir
                // The cache directory is always a target, so it is emptied even when no artwork
                // folder qualifies; the directory itself stays, because the recursive helper
                // deletes only files.
                targets.add(cacheDir)

                for (target in targets) {
                    if (target.exists()) {
                        // Kilobytes are floored per target before they are summed. Targets of 8000
                        // and 500 bytes add 7 and 0, so the toast shows 7 and not 8.
                        clearSize += (deleteFilesAndGetSize(target) / 1024).toInt()
                    }
                }

                // The toast has to be shown on the main thread. It is launched only after every
                // deletion has finished, so clearSize is final here.
                CoroutineScope(Dispatchers.Default).launch(Dispatchers.Main) {
                    val stringMsg = resources.getString(R.string.settings_clear_cache_message, clearSize)
                    ToastUtils.makeText(this@SettingsActivity, stringMsg, Toast.LENGTH_SHORT).show()
                }
            } catch (e: IOException) {
                // Only a sampled share of failures is reported, by the remote ratio in percent
                val manager = FirebaseRemoteConfigManager.getInstance()
                val ratio = manager.getLong("non_fatal_report_ratio", manager.defaultValues["non_fatal_report_ratio"] as Long)
                // A ratio of zero or below is treated as 100, so every failure is recorded. With a
                // ratio of 30, an exception is recorded when the random draw from 0 to 99 is below
                // 30, which is 30 of the 100 possible values.
                if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    /**
     * Kept in a field for the activity's lifetime. SharedPreferences holds registered listeners
     * only weakly, so a listener with no other reference could be garbage-collected and stop
     * receiving changes.
     */
    private val preferenceListener = PreferenceChangeListener(this)

    /**
     * Opens the paywall with the "type_settings" source only when enable is true; a false value
     * does nothing.
     */
    private val settingsListener = object : SettingsFragment.SettingsListener {
        override fun onChanged(enable: Boolean) {
            if (enable) {
                PremiumManager.openPaywall(this@SettingsActivity, "type_settings")
            }
        }
    }

    /**
     * Wires the effect row and plays a Lottie thumbnail that shows whether the paint animation
     * effect is on. Image assets are loaded from the folder named by a string resource.
     */
    private fun setupEffectAnimation() {
        effectText?.setOnClickListener(ClickActionListener(this, 2))
        val assetsDirName = resources.getString(R.string.settings_asset_folder_name)
        val switch: Boolean = AppSwitches.paintAnimEffect
        // When the user has never set prefAnimEffectThumbnail, the app switch paintAnimEffect
        // supplies the initial state.
        val effect = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            .getBoolean("prefAnimEffectThumbnail", switch)

        val thumbnailAnimationFile =
            if (!effect) {
                resources.getString(R.string.settings_effect_off_file)
            } else {
                resources.getString(R.string.settings_effect_on_file)
            }

        effectAnimation?.apply {
            setAnimation(thumbnailAnimationFile)
            setImageAssetsFolder(assetsDirName)
            playAnimation()
        }

        // Guarded by effectLogged, so calling this method again in the same activity does not log
        // the event twice.
        if (!effectLogged) {
            effectLogged = true
            AnalyticsHolder.logEvent("SettingsPaintAnimEffect_onCreate")
        }
    }

    /**
     * The row is shown only when the app switch allows it. If it is shown, the switch starts from
     * prefAutoChangeColor, which defaults to true, and gets a listener; if it is hidden, no
     * listener is attached.
     */
    private fun setupAutoChangeColor() {
        val autoChangeColorEnabled: Boolean = AppSwitches.switchAutoChangeColor
        if (autoChangeColorEnabled) {
            autoChangeColorText?.setVisibility(View.VISIBLE)
            autoChangeColorSwitch?.setVisibility(View.VISIBLE)
            autoChangeColorSwitch?.isChecked = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                .getBoolean("prefAutoChangeColor", true)
            autoChangeColorSwitch?.setOnCheckedChangeListener(SwitchListener(this@SettingsActivity, 1))
        } else {
            autoChangeColorText?.setVisibility(View.GONE)
            autoChangeColorSwitch?.setVisibility(View.GONE)
        }
    }

    /**
     * Same pattern as auto change color: the doubleHints switch controls visibility, the stored
     * prefShowDoubleHints defaults to true, and the listener is attached only when the row is
     * visible.
     */
    private fun setupDoubleHints() {
        val doubleHintsEnabled: Boolean = AppSwitches.doubleHints
        if (doubleHintsEnabled) {
            doubleHintsSwitch?.setVisibility(View.VISIBLE)
            doubleHintsText?.setVisibility(View.VISIBLE)
            val isDoubleHints = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                .getBoolean("prefShowDoubleHints", true)
            doubleHintsSwitch?.setChecked(isDoubleHints)
            doubleHintsSwitch?.setOnCheckedChangeListener(DoubleHintsListener(this@SettingsActivity))
        } else {
            doubleHintsSwitch?.setVisibility(View.GONE)
            doubleHintsText?.setVisibility(View.GONE)
        }
    }

    /**
     * Stored pattern values 1, 4 and 3 each pick their own thumbnail. Any other value, 2 included,
     * leaves the layout's thumbnail unchanged and is passed to PrefUtils.clamp with the same key.
     */
    private fun setupHighlightAreas() {
        highlightAreasText?.setOnClickListener(ActionClickListener(this, 2))
        val patternIndex =
            PrefUtils.getInt(applicationContext, 3, "prefHighlightAreaPattern")
        when (patternIndex) {
            1 -> highlightAreasThumb?.setImageResource(R.drawable.icon_settings_highlight_area_gray)
            4 -> highlightAreasThumb?.setImageResource(R.drawable.icon_settings_highlight_area_grid_pink)
            3 -> highlightAreasThumb?.setImageResource(R.drawable.icon_settings_highlight_area_grid_blue)
            else -> PrefUtils.clamp(applicationContext, 3, "prefHighlightAreaPattern")
        }
    }

    /**
     * The switch starts unchecked when prefShowCompleteInLibrary was never stored. The listener is
     * attached through a safe call, so a layout without this switch is skipped with no error.
     */
    private fun setupShowCompleteInLibrary() {
        val switch = showCompleteSwitch
        if (switch != null) {
            val preferences = applicationContext.getSharedPreferences(
                "misc_prefs",
                Context.MODE_PRIVATE)
            switch.isChecked = preferences.getBoolean("prefShowCompleteInLibrary", false)
        }
        showCompleteSwitch?.setOnCheckedChangeListener(
            ShowCompleteListener(this@SettingsActivity, 2)
        )
    }

    /**
     * Visibility follows the treasure chest app switch instead of a stars-specific one.
     * prefShowStarsAnimation defaults to true, and the listener is attached only when the row is
     * shown.
     */
    private fun setupStarsAnimation() {
        val treasureChestEnabled: Boolean = AppSwitches.enableTreasureChest
        if (treasureChestEnabled) {
            starsSwitch?.setVisibility(View.VISIBLE)
            starsText?.setVisibility(View.VISIBLE)
            val isStarsAnimation = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                .getBoolean("prefShowStarsAnimation", true)
            starsSwitch?.setChecked(isStarsAnimation)
            starsSwitch?.setOnCheckedChangeListener(StarsListener(this@SettingsActivity, 0))
        } else {
            starsSwitch?.setVisibility(View.GONE)
            starsText?.setVisibility(View.GONE)
        }
    }

    /**
     * Vibration is not gated by any switch. It starts off unless prefFinishedVibration was stored
     * as true.
     */
    private fun setupVibration() {
        val isVibration = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            .getBoolean("prefFinishedVibration", false)
        vibrationSwitch?.setChecked(isVibration)
        vibrationSwitch?.setOnCheckedChangeListener(SwitchListener(this@SettingsActivity, 0))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        billingViewModel = androidx.lifecycle.ViewModelProvider(this)
            .get(com.ixvonix.lib.BillingViewModel::class.java)
        // The colorize layout is checked first, so it wins when both layout flags are on; the
        // plain layout is used when neither is on.
        val layoutRes = when {
            FeatureFlags.isColorizeLayout() -> R.layout.activity_settings_colorize
            FeatureFlags.isGroupedLayout() -> R.layout.activity_settings_grouped
            else -> R.layout.activity_settings
        }
        // The content view must be set before the findViewById calls below. Views missing from the
        // chosen layout come back null and are skipped by the safe calls.
        setContentView(layoutRes)

        backButton = findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.iv_back)
        toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        skinText = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_skin)
        skinThumb = findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.iv_skin_thumb)
        highlightAreasText = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_highlight_areas)
        highlightAreasThumb = findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.iv_highlight_areas_thumb)
        findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_vibration)
        vibrationSwitch = findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.vibration_switch)
        autoChangeColorText = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_auto_change_color)
        autoChangeColorSwitch = findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.auto_change_color_switch)
        doubleHintsText = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_double_hints)
        doubleHintsSwitch = findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_double_hints)
        starsText = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_stars)
        starsSwitch = findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_stars)
        orientationText = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_orientation)
        widgetText = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_widget)
        widgetTips = findViewById<View>(R.id.widget_tips)
        orientationSwitch = findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_orientation)
        findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_show_complete)
        showCompleteSwitch = findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_show_complete)
        effectText = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_effect)
        effectAnimation = findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.tv_effect_thumb)
        removeAdsText = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_remove_ads)
        vipThumbImage = findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.iv_vip_thumb)
        removeAdsArrow = findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.iv_remove_ads_go)
        remainCouponsText = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_remain_coupons)
        remainCouponsArrow = findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.iv_remain_coupons_go)
        sectionDivider = findViewById<View>(R.id.section_divider)
        findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_music)
        musicSwitch = findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.music_switch)
        clearCacheText = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_clear_cache)
        rateUsText = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_rate_us)
        contactUsText = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_contact_us)
        privacyPolicyText = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_private_policy)
        termsText = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_terms_of_service)
        logOutText = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_log_out)
        versionText = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_version)

        backButton?.setOnClickListener(NavigationClickListener(this@SettingsActivity, 0))
        // The toolbar becomes the support action bar before supportActionBar is configured below;
        // without a toolbar in the layout, that block runs only if the theme supplies its own
        // action bar.
        toolbar?.let { currentToolbar ->
            setSupportActionBar(currentToolbar)
            currentToolbar.setNavigationOnClickListener(
                ToolbarNavListener(this@SettingsActivity, 0)
            )
        }
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeButtonEnabled(true)
            // Both alternative layouts hide the action bar title; the plain layout keeps it.
            if (FeatureFlags.isGroupedLayout() || FeatureFlags.isColorizeLayout())
                setDisplayShowTitleEnabled(false)
        }

        // Skin values 0 and 1 pick a thumbnail; any other stored value goes to PrefUtils.clamp
        // with the same key. When the skin switch is off, none of these views are touched, so they
        // keep their layout visibility.
        if (AppSwitches.enableSkin) {
            skinText?.setVisibility(View.VISIBLE)
            skinText?.setOnClickListener(SkinClickListener(this@SettingsActivity, 1))
            skinThumb?.setVisibility(View.VISIBLE)
            val savedSkin = PrefUtils.getInt(applicationContext, 0, "prefSkin")
            when (savedSkin) {
                0 -> skinThumb?.setImageResource(R.drawable.img_settings_skin_default)
                1 -> skinThumb?.setImageResource(R.drawable.img_settings_skin_halloween)
                else -> PrefUtils.clamp(applicationContext, 0, "prefSkin")
            }
        }
        setupHighlightAreas()
        setupVibration()
        setupAutoChangeColor()
        setupDoubleHints()
        setupStarsAnimation()
        // The orientation row is hidden on every layout and never wired.
        orientationSwitch?.setVisibility(View.GONE)
        orientationText?.setVisibility(View.GONE)
        setupShowCompleteInLibrary()
        musicSwitch?.setChecked(
            applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).getBoolean("prefPlayMusic", false)
        )
        musicSwitch?.setOnCheckedChangeListener(MusicSwitchListener(this@SettingsActivity, 2))
        // When effect settings are hidden, setupEffectAnimation never runs, so no animation plays
        // and no effect analytics event is logged.
        if (!PaintingApplication.isEffectSettingsHidden) {
            setupEffectAnimation()
        } else {
            effectText?.setVisibility(View.GONE)
            effectAnimation?.setVisibility(View.GONE)
        }
        // The visibility checks for the remove-ads row run in order, and each later one can
        // override an earlier one. Premium users see the VIP badge instead of the arrow, and only
        // non-premium users get a click listener.
        if (!billingViewModel.isPremium) {
            removeAdsText?.setOnClickListener(RemoveAdsClickListener(this@SettingsActivity, 0))
            vipThumbImage?.setVisibility(View.GONE)
            removeAdsArrow?.setVisibility(View.VISIBLE)
        } else {
            vipThumbImage?.setVisibility(View.VISIBLE)
            removeAdsArrow?.setVisibility(View.GONE)
        }
        val disableIAB: Boolean = AppSwitches.disableIAB
        if (disableIAB) {
            removeAdsText?.setVisibility(View.GONE)
            vipThumbImage?.setVisibility(View.GONE)
            removeAdsArrow?.setVisibility(View.GONE)
        }
        // Remote config can hide the row even when IAB is enabled. This happens when remote config
        // is disabled or reports IAP as off.
        if (com.norsalix.art.PaintingApplication.isRemoteDisabled || !com.norsalix.art.utils.FirebaseRemoteConfigManager.getInstance().isIapEnabled()) {
            removeAdsText?.setVisibility(View.GONE)
            vipThumbImage?.setVisibility(View.GONE)
            removeAdsArrow?.setVisibility(View.GONE)
        }
        // Coupons are read twice, once for the text and once for the arrow. Both views show only
        // while the coupon list is non-empty.
        remainCouponsText?.setVisibility(if (!VipCouponList.getVipCouponList().couponList.isEmpty()) View.VISIBLE else View.GONE)
        remainCouponsArrow?.setVisibility(if (!VipCouponList.getVipCouponList().couponList.isEmpty()) View.VISIBLE else View.GONE)
        remainCouponsText?.setOnClickListener(SkinClickListener(this@SettingsActivity, 0))
        clearCacheText.setOnClickListener(ClearCacheClickListener(this@SettingsActivity, 18))
        rateUsText.setOnClickListener(NavigationClickListener(this@SettingsActivity, 1))
        contactUsText.setOnClickListener(ActionClickListener(this@SettingsActivity, 1))
        privacyPolicyText.setOnClickListener(ClickActionListener(this@SettingsActivity, 1))
        termsText.setOnClickListener(ToolbarNavListener(this, 1))
        versionText.setOnClickListener(RemoveAdsClickListener(this@SettingsActivity, 1))
        logOutText.setOnClickListener(ActionClickListener(this@SettingsActivity, 0))
        // getPackageInfo can throw when the package cannot be found; in that case the version row
        // is hidden instead of showing an empty label.
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            versionText.setText(getString(R.string.version_n, pInfo.versionName))
        } catch (ex: Exception) {
            versionText.setVisibility(View.GONE)
        }
        val bannerAdView = findViewById<com.norsalix.art.ad.BannerAdView>(com.board.free.number.match.puzzle.game.emoji.match.R.id.ad_view)
        // Registered as a lifecycle observer, so the banner follows this activity's lifecycle
        // events. A layout without ad_view skips this step.
        bannerAdView?.let { lifecycle.addObserver(it) }
        widgetText?.setVisibility(if (com.ixvonix.lib.FeatureFlags.isWidgetEnabled()) View.VISIBLE else View.GONE)
        // Also recomputed in onResume, so the tip reflects changes made while another screen was
        // in front.
        widgetTips?.setVisibility(if (settingsViewModel.isNewEventEnabled(this)) View.VISIBLE else View.GONE)
        widgetText?.setOnClickListener(ClickActionListener(this@SettingsActivity, 0))
        // This block can show the remove-ads text and arrow again after earlier checks hid them.
        // Example: with disableIAB on, a visible event tab, and remote config disabled, showStore
        // is true and both views become visible.
        val enableNewEventTab: Boolean = AppSwitches.enableNewEventTab
        if (enableNewEventTab) {
            val showStore = com.norsalix.art.utils.FirebaseRemoteConfigManager.fromContext(this).isEventTabVisible()
                    && (com.norsalix.art.PaintingApplication.isRemoteDisabled
                    || com.norsalix.art.utils.FirebaseRemoteConfigManager.fromContext(this).isVipEventEnabled())
            removeAdsText?.setVisibility(if (showStore) View.VISIBLE else View.GONE)
            removeAdsArrow?.setVisibility(if (showStore) View.VISIBLE else View.GONE)
        }
        // Checked after every visibility rule above, so the store event is logged only when the
        // row is actually shown.
        if (removeAdsText?.getVisibility() == View.VISIBLE) {
            AnalyticsHolder.logEvent("setting_store_onCreate")
        }
        // Applied last, so this flag hides the arrow whatever the earlier checks decided; the text
        // stays as they left it.
        if (com.ixvonix.lib.FeatureFlags.removeAdsHidden.value) {
            removeAdsArrow?.setVisibility(View.GONE)
        }
        // Registered on the same "misc_prefs" file the switches read from. onDestroy removes it
        // from that same file.
        val pref = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        pref.registerOnSharedPreferenceChangeListener(preferenceListener)
        AnalyticsHolder.logEvent("Settings_onCreate")
    }

    /**
     * Unregisters the listener added in onCreate, so preference changes after this screen is
     * destroyed no longer reach it.
     */
    override fun onDestroy() {
        super.onDestroy()
        val pref = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        pref.unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1001 with a granted first permission starts clearCache. An empty
        // result, as when the request is cancelled, or a denial does nothing.
        if (requestCode == 1001 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            clearCache()
        }
    }

    override fun onResume() {
        super.onResume()
        widgetTips?.setVisibility(if (settingsViewModel.isNewEventEnabled(this)) View.VISIBLE else View.GONE)
        // The log-out row shows only when accounts are not hidden, PremiumManager is enabled and
        // the user is logged in. It is recomputed on every resume, so a login done on another
        // screen is picked up on return.
        val loginVisible = if (!FeatureFlags.isAccountHidden() && PremiumManager.isEnabled()) {
            AccountManager.isLoggedIn(this)
        } else {
            false
        }
        logOutText.setVisibility(if (loginVisible) View.VISIBLE else View.GONE)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every touch is passed to DetectTouchUtils before normal dispatch, and super's result is
        // returned unchanged, so touch handling is not altered.
        DetectTouchUtils.activityOnTouch("bolts", ev)
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
