package com.demo.aftercall.custom

import androidx.fragment.app.Fragment

/**
 * How the host app supplies the first ("list") page of the after-call screen: set an instance as
 * AfterCall.afterCallCustomView. TabsPagerAdapter asks it for a new page each time it builds one
 * and gives the page the arguments contactNumber, contactName and contactID.
 */
interface AfterCallCustomView {
    fun createFragment(): Fragment
}
