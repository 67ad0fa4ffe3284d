/*
 * Robolectric tests for the developer screen: a gate on a remote admin version code, a hint-reward
 * dialog opened from the screen, and a local-push entry that schedules a job. Remote values go
 * straight into the map of the FirebaseRemoteConfigManager instance, and an @After method empties
 * that map. The push test follows the data from the scheduled JobInfo's extras, through a
 * JobParameters built by reflection, into LocalPushJobService.onStartJob, and out to the posted
 * notification. Each developer action is preceded by a tap on the password entry.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;
import android.os.PersistableBundle;

import androidx.fragment.app.DialogFragment;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.norsalix.art.service.LocalPushJobService;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeveloperActivityTest {
    @After
    public void clearRemote() {
        // The manager comes from getInstance, so values put into its map would stay for later
        // tests unless cleared here.
        FirebaseRemoteConfigManager.getInstance().getRemoteValues().clear();
    }

    @Test
    public void closesWhenRemoteAdminCodeIsAboveTheApp() {
        // The test name takes 2 to be above the app's version code; the activity must then finish
        // during setup.
        FirebaseRemoteConfigManager.getInstance().getRemoteValues().put("admin_version_code", 2L);
        assertTrue(Robolectric.buildActivity(DeveloperActivity.class).setup().get().isFinishing());
    }

    @Test
    public void hintDialogsVideoShowsTheAdAndAddsAHint() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes before the activity is built. The final assertion expects these three
        // tickets to be untouched, so watching the video here must not spend any.
        context.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).edit().putInt("prefAdTicketCount", 3).commit();
        DeveloperActivity activity = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        activity.findViewById(R.id.tv_enter_password).performClick();
        activity.findViewById(R.id.tv_show_hint_reward_loading_dialog).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the ad is ready
        // requireView on the next line throws if the fragment has no view yet, which is why the
        // looper was advanced first.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("get_hint_when_painting");
        dialog.requireView().findViewById(R.id.cl_watch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One watched video credits exactly one hint.
        assertEquals(1, context.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).getInt("prefHintCount", 0));
        assertEquals(3, context.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).getInt("prefAdTicketCount", 0));
    }

    /** The parameters the system hands the service for [job]: its id and extras. */
    private static JobParameters paramsOf(JobInfo job) throws Exception {
        // JobParameters cannot be built from outside, so this scans the declared constructors and
        // takes the first one that has a PersistableBundle parameter. Arguments are filled by
        // type, not by position.
        for (Constructor<?> c : JobParameters.class.getDeclaredConstructors()) {
            Class<?>[] types = c.getParameterTypes();
            if (!Arrays.asList(types).contains(PersistableBundle.class)) continue;
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Every int parameter gets the job id and every boolean gets false; parameters of
                // any other type are left null.
                if (types[i] == int.class) args[i] = job.getId();
                else if (types[i] == boolean.class) args[i] = false;
                else if (types[i] == PersistableBundle.class) args[i] = job.getExtras();
            }
            // Lets newInstance call the constructor even when it is not public.
            c.setAccessible(true);
            return (JobParameters) c.newInstance(args);
        }
        // Reached only when no declared constructor takes a PersistableBundle.
        throw new AssertionError("no JobParameters constructor");
    }

    @Test
    public void localPushEntryPostsNotification10000() throws Exception {
        DeveloperActivity activity = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        // The @After method cleared any admin_version_code, so the screen stays open here.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.tv_enter_password).performClick();
        activity.findViewById(R.id.tv_test_local_push).performClick();

        JobScheduler scheduler = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // 10000 is the job id the test expects the push entry to use; the posted notification is
        // later looked up by the same number.
        JobInfo job = scheduler.getPendingJob(10000);
        assertEquals(LocalPushJobService.class.getName(), job.getService().getClassName());
        // The title travels to the service in the job's extras.
        assertEquals("Time to colour", job.getExtras().getString("title"));

        // the system runs the scheduled job
        Robolectric.buildService(LocalPushJobService.class).create().get().onStartJob(paramsOf(job));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification posted = null;
        // The notification can arrive after onStartJob returns, so this polls up to 100 times at
        // 20 ms each, about two seconds, idling the main looper each round and stopping at the
        // first notification with id 10000.
        for (int i = 0; i < 100 && posted == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            posted = shadowOf(manager).getNotification(10000);
        }
        assertNotNull(posted);
        // The title that was set in the job extras reaches the notification unchanged.
        assertEquals("Time to colour", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("A picture is ready for you.", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
