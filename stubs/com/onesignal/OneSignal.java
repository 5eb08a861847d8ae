// Stand-in for OneSignal push (com.onesignal): push services are not rebuilt here. Initialising
// registers nothing and sends nothing.
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    private OneSignal() {
    }

    public static void initWithContext(Context context, String appId) {
    }
}
