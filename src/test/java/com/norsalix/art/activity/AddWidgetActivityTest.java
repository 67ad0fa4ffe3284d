/*
 * Robolectric tests that check the add-widget screen grants each widget reward only once. Each
 * test first creates a PaintingWidget through the shadow AppWidgetManager, then builds
 * AddWidgetActivity and reads flags and hint counts from the "misc_prefs" shared preferences. The
 * first test claims the ad reward through its dialog's positive button and then clicks again to
 * show that no second dialog or credit follows. The second test taps the hint icon twice and then
 * replays the provider's enabled broadcast. After each click the main looper is idled so that
 * posted dialog work runs before the asserts.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.norsalix.art.widget.PaintingWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddWidgetActivityTest {
    @Test
    public void adRewardIsAddedOnce() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
        // The user adds the app's widget to the home screen.
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).createWidget(PaintingWidget.class, R.layout.widget_painting);
        // Creating the widget alone must already set the hint-reward flag, before the activity
        // exists.
        assertTrue(prefs.getBoolean("prefAddWidgetHintReward", false));
        // setup() drives create, start and resume, so the views and the page-opened flag checked
        // next are in place.
        AddWidgetActivity activity = Robolectric.buildActivity(AddWidgetActivity.class).setup().get();
        assertTrue(prefs.getBoolean("prefIsOpenWidgetPage", false));
        // A selected ad view means the ad reward is still unclaimed; the claim below must clear
        // it.
        assertTrue(activity.findViewById(R.id.view_ad).isSelected());

        activity.findViewById(R.id.view_ad).performClick();
        // Runs the work the click posted, so the dialog fragment is added before it is looked up
        // by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("widget_ad_reward");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the remote default "hint,3" gives 3 hints
        assertEquals(3, prefs.getInt("prefHintCount", 0));
        // The default here is true, so a false result proves the flag was written false and is not
        // just absent.
        assertFalse(prefs.getBoolean("prefAddWidgetAdReward", true));
        assertFalse(activity.findViewById(R.id.view_ad).isSelected());

        // The old dialog is removed first, so the null check below passes only if the second click
        // adds no new fragment.
        activity.getSupportFragmentManager().beginTransaction().remove(dialog).commitNow();
        activity.findViewById(R.id.view_ad).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("widget_ad_reward"));
        // The count stays at 3, because a click after the claim must not credit hints again.
        assertEquals(3, prefs.getInt("prefHintCount", 0));
    }

    @Test
    public void hintIconCreditsTheWidgetsHintsOnce() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).createWidget(PaintingWidget.class, R.layout.widget_painting);
        AddWidgetActivity activity = Robolectric.buildActivity(AddWidgetActivity.class).setup().get();
        activity.findViewById(R.id.iv_hint).performClick();
        // After the first tap the icon is no longer selected, which marks the hints as credited.
        assertFalse(activity.findViewById(R.id.iv_hint).isSelected());
        activity.findViewById(R.id.iv_hint).performClick();
        // The second tap leaves the count at 3 and shows the tip toast instead of crediting again.
        assertEquals(3, prefs.getInt("prefHintCount", 0));
        assertEquals(activity.getString(R.string.add_widget_hint_tip), ShadowToast.getTextOfLatestToast());

        // Every widget removed, then one added anew: the provider is enabled again, with no new reward.
        new PaintingWidget().onReceive(activity, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        // The default here is false, so this holds whether the key was cleared or written false;
        // it only shows that the broadcast did not set the flag back to true.
        assertFalse(prefs.getBoolean("prefAddWidgetHintReward", false));
    }
}
