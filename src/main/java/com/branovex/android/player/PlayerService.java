/*
 * Bound service that logs its creation and destruction with its identity hash and returns a new
 * empty LocalBinder on each bind.
 */
package com.branovex.android.player;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.branovex.util.Logger;

public class PlayerService extends Service
{
    private static final String TAG = "PlayerService";

    public class LocalBinder extends Binder
    {

    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Logger.info(TAG, "Created PlayerService [" + hashCode() + "]");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Logger.info(TAG, "Destroyed PlayerService [" + hashCode() + "]");

        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        Logger.info(TAG, "Binding to player service");
        return new LocalBinder();
    }
}
