package com.elrebex.note.lock.com.yy.only.base.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.elrebex.note.lock.com.yy.only.base.receiver.BootBroadcastReceiver;

/**
 * Periodic job (Android 5+) that restarts the lock service when the system killed it.
 */
public class JobScedulerService extends JobService {

    public static final int JOB_ID = 1;
    public static final long INTERVAL = 15 * 60 * 1000L;

    public static void scheduleJob(Context context) {
        try {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(context, JobScedulerService.class));
            builder.setPeriodic(INTERVAL);
            builder.setPersisted(false);
            scheduler.schedule(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            new BootBroadcastReceiver().startFakeService(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
