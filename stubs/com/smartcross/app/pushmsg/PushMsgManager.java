// Stand-in for the smartcross push SDK: no push server can be reached here. Registered and test
// messages are kept in memory; a reminder message (createReminderMsg) is delivered the way the
// SDK hands local reminders to the app: a job for the app's local push service, scheduled at once.
package com.smartcross.app.pushmsg;

import android.app.ActivityThread;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;

import java.util.ArrayList;
import java.util.List;

public final class PushMsgManager {
    public static final String KEY_LOCAL_SERVICE = "local_service";
    public static final int LOCAL_JOB_ID = 10000;

    /** The actions received, with their data, in order. */
    public static final List<Bundle> received = new ArrayList<>();

    public static void onAction(String action, Bundle data) {
        Bundle entry = new Bundle(data);
        entry.putString("action", action);
        received.add(entry);
        String service = data.getString(KEY_LOCAL_SERVICE);
        if (service == null) {
            return;
        }
        Context context = ActivityThread.currentApplication();
        PersistableBundle extras = new PersistableBundle();
        for (String key : new String[]{"type", "title", "subtitle", "image_url"}) {
            extras.putString(key, data.getString(key));
        }
        JobInfo job = new JobInfo.Builder(LOCAL_JOB_ID, new ComponentName(context, service))
                .setOverrideDeadline(0)
                .setExtras(extras)
                .build();
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
    }

    /** A local reminder: shown by the app's local push service with these texts. */
    public static Bundle createReminderMsg() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LOCAL_SERVICE, "com.norsalix.art.service.LocalPushJobService");
        bundle.putString("type", "reminder");
        bundle.putString("title", "Time to colour");
        bundle.putString("subtitle", "A picture is ready for you.");
        return bundle;
    }
}
