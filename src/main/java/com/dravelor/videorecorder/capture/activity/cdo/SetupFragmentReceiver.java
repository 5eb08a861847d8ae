/*
 * Broadcast receiver whose onReceive compares the incoming intent's action with the phone-state
 * action string.
 */
package com.dravelor.videorecorder.capture.activity.cdo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SetupFragmentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("android.intent.action.PHONE_STATE"))
        {

        }
    }
}
