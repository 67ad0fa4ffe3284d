package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.norsalix.art.service.LocalPushJobService;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeveloperActivityTest {
    @After
    public void clearRemote() {
        FirebaseRemoteConfigManager.getInstance().getRemoteValues().clear();
    }

    @Test
    public void closesWhenRemoteAdminCodeIsAboveTheApp() {
        FirebaseRemoteConfigManager.getInstance().getRemoteValues().put("admin_version_code", 2L);
        assertTrue(Robolectric.buildActivity(DeveloperActivity.class).setup().get().isFinishing());
    }

    @Test
    public void localPushEntryPostsNotification10000() throws Exception {
        DeveloperActivity activity = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.tv_enter_password).performClick();
        activity.findViewById(R.id.tv_test_local_push).performClick();

        JobScheduler scheduler = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getPendingJob(10000);
        assertEquals(LocalPushJobService.class.getName(), job.getService().getClassName());
        assertEquals("Your picture is waiting", job.getExtras().getString("title"));

        // the system runs the scheduled job
        Robolectric.buildService(LocalPushJobService.class).create().get().onStartJob(null);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification posted = null;
        for (int i = 0; i < 100 && posted == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            posted = shadowOf(manager).getNotification(10000);
        }
        assertNotNull(posted);
        assertEquals("Your picture is waiting", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come back and finish colouring it!", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
