// Stand-in for the push plugin's messaging service: a started intent's extras are one delivered message.
package com.capacitorjs.plugins.pushnotifications;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import core.RemoteMessage;

public abstract class MessagingService extends Service {
    /** Handles one delivered message. */
    public abstract void onMessageReceived(RemoteMessage m);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        onMessageReceived(new RemoteMessage(extras == null ? new Bundle() : extras));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
