/*
 * Robolectric tests of the settings screen. They cover each switch being written to misc_prefs and
 * read back by a new screen, the clear-cache button deleting content zips and cache files while
 * reporting the freed size, and back finishing with RESULT_OK. SWITCHES and KEYS are parallel
 * arrays: index i pairs a switch view with the preference it writes.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.ixvonix.lib.FileLocations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * The order must match KEYS one to one, because the test indexes both arrays with the same i.
     */
    private static final int[] SWITCHES = {R.id.vibration_switch, R.id.auto_change_color_switch, R.id.switch_double_hints,
            R.id.switch_stars, R.id.switch_show_complete, R.id.music_switch};
    private static final String[] KEYS = {"prefFinishedVibration", "prefAutoChangeColor", "prefShowDoubleHints",
            "prefShowStarsAnimation", "prefShowCompleteInLibrary", "prefPlayMusic"};

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);

    @Test
    public void eachSwitchIsSavedAndReadBack() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Works from each switch's starting state, so the test passes whatever the defaults are.
        boolean[] before = new boolean[SWITCHES.length];
        for (int i = 0; i < SWITCHES.length; i++) {
            SwitchCompat view = activity.findViewById(SWITCHES[i]);
            before[i] = view.isChecked();
            view.performClick();
            // The default passed to `getBoolean` is the old state. If the key was never written,
            // the read returns the old state and the assert fails.
            assertEquals(KEYS[i], !before[i], prefs.getBoolean(KEYS[i], before[i]));
        }
        // A fresh screen must show every flipped state, which proves the switches are read from
        // the preferences.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (int i = 0; i < SWITCHES.length; i++) {
            assertEquals(KEYS[i], !before[i], ((SwitchCompat) reopened.findViewById(SWITCHES[i])).isChecked());
        }
    }

    @Test
    public void clearCacheDeletesContentZipsAndCacheAndReportsKb() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Builds a task folder named t1 under the asset folder.
        File task = new File(FileLocations.assetFolderPath(activity), "t1");
        File zip = write(new File(task, "content.zip"), 2048);
        File preview = write(new File(task, "preview"), 2048);
        File cached = write(new File(activity.getCacheDir(), "img"), 3500);

        activity.findViewById(R.id.tv_clear_cache).performClick();
        // Polls up to 100 times at 20 ms until any toast appears, because the clearing finishes
        // asynchronously.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(zip.exists());
        assertFalse(cached.exists());
        assertTrue("not a done task: its preview stays", preview.exists());
        // Only the cache folder's contents are removed; the folder itself stays.
        assertTrue(activity.getCacheDir().exists());
        // 2048 B -> 2 KB, 3500 B -> 3 KB: each target is rounded down on its own
        assertEquals("Cache cleared: 5 KB freed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backReportsOk() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        controller.get().findViewById(R.id.iv_back).performClick();
        assertTrue(controller.get().isFinishing());
        // Back finishes the screen and reports RESULT_OK to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
    }

    private static File write(File file, int size) throws IOException {
        // Creates the parent folders first, so the write succeeds even for a new task folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes `size` zero bytes, so the file's length is exactly `size` bytes.
            out.write(new byte[size]);
        }
        return file;
    }
}
