package com.elrebex.note.lock.com.yy.only.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elrebex.note.lock.com.yy.only.base.receiver.BootBroadcastReceiver;

/**
 * Keep-alive service started at app start, at boot and from LockerService's time tick: it makes sure
 * LockerService runs by starting it through FakeService (which puts it in the foreground).
 */
public class DaemonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            new BootBroadcastReceiver().startFakeService(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }
}
