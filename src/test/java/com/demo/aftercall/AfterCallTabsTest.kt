/*
 * Robolectric tests of the after-call screen. page() starts AfterCallActivity with a phone number
 * and Gson-encoded call details, switches to one pager tab and returns that tab's fragment. Each
 * test clicks through the page and compares the activities it started, read through started(),
 * with the expected actions, data and SMS bodies. Every screen is kept in a list so the @After
 * method closes it.
 */
package com.demo.aftercall

import android.app.Notification
import android.app.SearchManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.service.notification.StatusBarNotification
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.demo.aftercall.model.Contacts
import com.demo.aftercall.receiver.CallNotificationListener
import com.demo.aftercall.ui.activity.AfterCallActivity
import com.demo.aftercall.ui.fragment.MessagesFragment
import com.demo.aftercall.ui.fragment.MoreOptionFragment
import com.dravelor.videorecorder.capture.cdo.NewCDOFragment
import com.dravelor.videorecorder.capture.cdo.SharedPreferenceUtils
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import com.dravelor.videorecorder.capture.R as AppR

/** The after-call screen's pages act for the caller whose details the screen was given. */
@RunWith(RobolectricTestRunner::class)
class AfterCallTabsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val screens = mutableListOf<ActivityController<AfterCallActivity>>()

    @After
    fun closeScreens() = screens.forEach { it.close() }

    /**
     * setup() takes the activity through create, start and resume; switching tabs without smooth
     * scrolling and then idling the main looper lets the pager attach the page, found by the tag
     * "f" plus the tab, e.g. "f3" for tab 3.
     */
    private fun <T : Fragment> page(tab: Int): T {
        // The third field, "42", is the id the more page's contact-edit link ends with.
        val details = Contacts("Ann Lee", "5550100", "42", "", "Incoming call", "01:05", "10:00 AM")
        val intent = Intent(app, AfterCallActivity::class.java)
            .putExtra("phone_number", "5550100").putExtra("call_details", Gson().toJson(details))
        val screen = Robolectric.buildActivity(AfterCallActivity::class.java, intent).also { screens += it }.setup().get()
        screen.binding.pagerView.setCurrentItem(tab, false)
        shadowOf(Looper.getMainLooper()).idle()
        @Suppress("UNCHECKED_CAST")
        return screen.supportFragmentManager.findFragmentByTag("f$tab") as T
    }

    /** The screens started, oldest first. */
    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()

    @Test
    fun appsPageAddsATemplateAndTextsItToTheNumberFromTheDialersNotification() {
        // The call's timer is no number; the title holds it.
        val call = Notification.Builder(app, "calls").setContentText("Ongoing call 00:12").setContentTitle("5550100").build()
        // Posted as the dialer's notification so the listener can take the caller's number from it
        // before the page opens.
        Robolectric.setupService(CallNotificationListener::class.java).onNotificationPosted(
            StatusBarNotification("com.android.dialer", "com.android.dialer", 1, null, 0, 0, 0, call, Process.myUserHandle(), 0)
        )
        val cdo = page<NewCDOFragment>(0)
        val view = cdo.requireView()
        view.findViewById<EditText>(AppR.id.tvInfo).setText("Driving, talk soon")
        // Clicking saves the typed text as a new template, checked through SharedPreferenceUtils.
        view.findViewById<View>(AppR.id.imageView2).performClick()
        assertEquals("Driving, talk soon", SharedPreferenceUtils.getInstance(app).getTemplates().last().message)
        shadowOf(Looper.getMainLooper()).idle()
        val rows = view.findViewById<RecyclerView>(AppR.id.rvTemplate)
        // Adapter position 3 is the row whose text is later expected as the SMS body.
        rows.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(AppR.id.tvTemplate).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The send button must be visible once its row is picked.
        val send = rows.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(AppR.id.btnSend)
        assertEquals(View.VISIBLE, send.visibility)
        send.performClick()

        // Without notification access the page asks for it; the user grants it in the settings it opens.
        val ask = ShadowDialog.getLatestDialog()
        // Writes the listener into the secure setting that lists enabled notification listeners,
        // as if the user had switched it on.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, CallNotificationListener::class.java).flattenToString())
        ask.findViewById<View>(AppR.id.btnGrant).performClick()
        // Polls up to 100 times at 50 ms, about 5 s in all, and stops sleeping once the activity
        // is finishing; the asserts below run either way.
        repeat(100) { if (!cdo.requireActivity().isFinishing) Thread.sleep(50) }
        // Keyed by action, so of two starts with the same action only the later one is kept.
        val opened = started().associateBy { it.action }
        assertTrue(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS in opened)
        assertEquals("smsto:5550100" to "Driving, talk soon",
            opened[Intent.ACTION_SENDTO]!!.let { it.dataString to it.getStringExtra("sms_body") })
        assertTrue(cdo.requireActivity().isFinishing)
    }

    @Test
    fun messagesPageTextsTheCallerAPresetReplyOrFreeText() {
        val view = page<MessagesFragment>(1).requireView()
        // R here is this test package's own resources, unlike AppR, which is used for the
        // recorder's views.
        val notTalk = view.findViewById<View>(R.id.notTalkLayout)
        // Picks the preset row first; the send icon inside it then texts the preset.
        notTalk.performClick()
        notTalk.findViewById<View>(R.id.sendIcon).performClick()
        view.findViewById<EditText>(R.id.messageText).setText("Call me at 6")
        view.findViewById<View>(R.id.sendMessage).performClick()
        assertEquals(listOf("smsto:5550100" to "Can't talk right now", "smsto:5550100" to "Call me at 6"),
            started().map { it.dataString to it.getStringExtra("sms_body") })
    }

    @Test
    fun morePageOpensTheContactSmsCalendarMailSearchAndChatApps() {
        // Clicks all eight shortcuts in order. Each expected line is the action; then the data,
        // the MIME type or the search query, whichever is present first; then the target package.
        val more = page<MoreOptionFragment>(3).binding
        listOf(more.editContact, more.messages, more.calendar, more.sendMail, more.web, more.btnWhatsapp,
            more.btnTelegram, more.btnSkype).forEach { it.performClick() }
        // E.g. the calendar insert has no data, so its type shows; the web search has neither, so
        // its query, the number, shows; the three chat links put a fixed +91 before the number.
        assertEquals(
            listOf(
                "android.intent.action.EDIT content://com.android.contacts/contacts/42 null",
                "android.intent.action.SENDTO smsto:5550100 null",
                "android.intent.action.INSERT vnd.android.cursor.item/event null",
                "android.intent.action.SENDTO mailto: null",
                "android.intent.action.WEB_SEARCH 5550100 null",
                "android.intent.action.VIEW whatsapp://send?phone=+915550100 com.whatsapp",
                "android.intent.action.VIEW tg://resolve?phone=+915550100 org.telegram.messenger",
                "android.intent.action.VIEW skype:+915550100?chat com.skype.raider",
            ),
            started().map { "${it.action} ${it.dataString ?: it.type ?: it.getStringExtra(SearchManager.QUERY)} ${it.`package`}" }
        )
    }
}
