package com.demo.aftercall.ui.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.demo.aftercall.AfterCall
import com.demo.aftercall.ui.fragment.MessagesFragment
import com.demo.aftercall.ui.fragment.MoreOptionFragment
import com.demo.aftercall.ui.fragment.ReminderFragment

/**
 * The after-call screen's four pages, in the order of its tab icons: the host app's page
 * (AfterCall.afterCallCustomView; a blank page when the host gives none), quick replies,
 * reminders and more actions. Each page gets the caller's contactNumber, contactName and contactID.
 */
class TabsPagerAdapter(
    activity: FragmentActivity,
    private val phoneNumber: String,
    private val contactName: String,
    private val contactId: String
) : FragmentStateAdapter(activity) {

    override fun getItemCount() = 4

    override fun createFragment(position: Int): Fragment {
        val fragment = when (position) {
            0 -> AfterCall.afterCallCustomView?.createFragment() ?: Fragment()
            1 -> MessagesFragment()
            2 -> ReminderFragment()
            else -> MoreOptionFragment()
        }
        fragment.arguments = (fragment.arguments ?: Bundle()).apply {
            putString("contactNumber", phoneNumber)
            putString("contactName", contactName)
            putString("contactID", contactId)
        }
        return fragment
    }
}
