package com.demo.aftercall.jkanalytics

import android.content.Context
import com.demo.aftercall.jkanalytics.manager.EventManager

/** Entry point of the analytics SDK: holds the process's one EventManager. */
object EventSDK {
    lateinit var eventManager: EventManager
        private set

    /** Creates the EventManager on the first call; later calls keep it. */
    @Synchronized
    fun initialize(context: Context) {
        if (!::eventManager.isInitialized) {
            eventManager = EventManager(context.applicationContext)
        }
    }
}
