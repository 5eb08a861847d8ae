// Stand-in for Microsoft Clarity (com.microsoft.clarity): initialize accepts the config and does
// nothing else.
package com.microsoft.clarity;

import android.content.Context;

public final class Clarity {
    private Clarity() {
    }

    public static boolean initialize(Context context, ClarityConfig config) {
        return true;
    }
}
