/*
 * A confirm/cancel dialog built from dialog_comfirm with the custom_dialog style, which back or an
 * outside touch can cancel; each button calls the registered listener and then dismisses.
 */
package com.ixrotra.baselibrary.widgets

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView

import com.ixrotra.baselibrary.R

class ComfirmDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) : Dialog(context, R.style.custom_dialog) {

    /**
     * Must be set through setOnDialogListener before either button is clicked, or the lateinit
     * access throws.
     */
    private lateinit var mListener: DialogListener

    init {
        init()
    }

    fun setTitle(string: String) {
        // Writes to the message view, not the title view, so the title keeps the visibility set in
        // the layout.
        findViewById<TextView>(R.id.dialog_message).text = string

    }

    fun setTitleMessage(title: String, message: String) {
        findViewById<TextView>(R.id.dialog_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.dialog_title).text = title
        findViewById<TextView>(R.id.dialog_message).text = message
    }

    fun setOnlyComfirm(title: String) {
        findViewById<TextView>(R.id.dialog_cancel).visibility = View.GONE
        findViewById<View>(R.id.dialog_diviler).visibility = View.GONE
        findViewById<TextView>(R.id.dialog_comfirm).text = title
    }

    /**
     * Runs from the init block, so the content view exists before any setter calls findViewById.
     */
    private fun init() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.dialog_comfirm)

        findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
            mListener.cancel()
            dismiss()
        }
        findViewById<TextView>(R.id.dialog_comfirm).setOnClickListener {
            mListener.comfirm()
            dismiss()
        }
    }


    fun setOnDialogListener(listener: DialogListener) {
        mListener = listener

    }

    interface DialogListener {
        fun cancel()
        fun comfirm()
    }


}
