/*
 * Stores the running Application at onCreate so code without a Context can reach it; reading
 * context before that throws.
 */
package com.ixrotra.baselibrary

import android.app.Application
import android.content.Context

/**
 * Function:全局
 */
open class BaseApplication : Application() {

    companion object {
        var instance: Application? = null

        val context: Context
            get() = instance!!

    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }
}
