package com.demo.aftercall

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import com.demo.aftercall.ui.activity.AfterCallActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Phone-state broadcasts through PhoneStateReceiver open the after-call screen once per call. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallEndTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun phoneState(vararg states: String) = states.forEach {
        app.sendBroadcast(
            Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, it)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234")
        )
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun answeredAndMissedCallsOpenTheAfterCallScreenWithTheirType() {
        // Each state may arrive twice (the manifest receiver and the call watcher's).
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING,
            TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE)
        val answered = shadowOf(app).nextStartedActivity
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(AfterCallActivity::class.java.name, answered.component!!.className)
        val screen = Robolectric.buildActivity(AfterCallActivity::class.java, answered).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Incoming call", screen.binding.textCallType.text.toString())
        assertEquals("5551234", screen.binding.textUsername.text.toString())
        // The banner the receiver preloaded during the call is the one shown.
        assertEquals(1, screen.binding.adViewContainer.childCount)
        assertEquals(false, AfterCallActivity.isRequestAdFromCDO)
        assertEquals(4, screen.binding.viewTabLayout.tabCount)

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE)
        val missed = shadowOf(app).nextStartedActivity
        assertEquals("Missed call", missed.getStringExtra("phone_state"))
        assertEquals(false, PreferencesManager(app).isRinging())
        assertEquals(true, PreferencesManager(app).isMissedCall())
    }
}
