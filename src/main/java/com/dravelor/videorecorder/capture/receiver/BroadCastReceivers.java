/*
 * Re-sends each received broadcast under the "broadcast_actio" action, copying the incoming action
 * into the "notification_typ" extra for listeners.
 */
package com.dravelor.videorecorder.capture.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadCastReceivers extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        context.sendBroadcast(new Intent("broadcast_actio").putExtra("notification_typ",action));
    }
}
