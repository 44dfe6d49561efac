package com.ixrotra.baselibrary.widgets

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * A modal spinner shown while a request is in flight.
 */
class LoadingDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    init {
        setContentView(ProgressBar(context))
        setCanceledOnTouchOutside(false)
    }
}
