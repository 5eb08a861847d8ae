package com.demo.aftercall.model

/**
 * Duration and time are plain strings here; nothing is parsed or validated.
 */
data class Contacts(
    val contactName : String,
    val contactNUmber : String,
    val contactId : String,
    val profile : String,
    val callType : String,
    val callDuration : String,
    val callTime : String,
)
