// Stand-in for Yandex AppMetrica (com.yandex.metrica): analytics services are not rebuilt here.
// Nothing is tracked or sent.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

public final class YandexMetrica {
    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig config) {
    }

    public static void enableActivityAutoTracking(Application application) {
    }
}
