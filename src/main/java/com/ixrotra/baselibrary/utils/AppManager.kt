/*
 * Holds activities through weak references, so the list never keeps one alive. addActivity first
 * drops entries that are collected or finishing, then adds the activity only if it is absent.
 */
package com.ixrotra.baselibrary.utils

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * The live activities, so that one can be finished by its class from anywhere.
 */
class AppManager private constructor() {
    private val activities = ArrayList<WeakReference<Activity>>()

    fun addActivity(activity: Activity) {
        activities.removeAll { it.get() == null || it.get()!!.isFinishing }
        if (activities.none { it.get() === activity }) activities.add(WeakReference(activity))
    }

    fun finishActivity(cls: Class<*>) {
        // Loops over a copy, since matches are removed from the list inside the loop.
        for (ref in ArrayList(activities)) {
            val activity = ref.get()
            // Exact class only; a subclass is not finished.
            if (activity != null && activity.javaClass == cls) {
                activity.finish()
                activities.remove(ref)
            }
        }
    }

    companion object {
        val instance: AppManager? by lazy { AppManager() }
    }
}
