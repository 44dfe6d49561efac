/*
 * Edit text that shows a clear icon on its right side only while the trimmed text is non-empty,
 * empties itself when a tap ends inside the right padding, and reports every text change to an
 * optional listener. The watcher added in init drives the icon's visibility, so the icon follows
 * text set in code as well as typing.
 */
package com.evlador.service.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import com.evlador.service.R

class AutoClearEditText(context: Context, attr: AttributeSet) : AppCompatEditText(context, attr) {
    protected var mOnEditTextChange: OnEditTextChangeListener? = null
    private var rightClearDrawable: Drawable? = null
    private var drawable: Drawable? = null
    /**
     * Keeps the left, top and bottom compound drawables and swaps only the right slot; passing
     * null removes the icon, while its bounds stay set on drawable.
     */
    private fun setHideRightClearDrawable(isVisible: Boolean) {
        rightClearDrawable = if (isVisible) drawable else null
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], rightClearDrawable,
                compoundDrawables[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val eventX = event.x
        val eventY = event.y
        val maxX = width.toFloat()
        // totalPaddingRight counts the right drawable and its padding, so in a 100px-wide view
        // with 30px of total right padding, taps with 70 < x < 100 hit the zone.
        val minX = maxX - totalPaddingRight.toFloat()
        // A tap released inside the right padding area clears the text
        if (event.action == MotionEvent.ACTION_UP && eventX > minX && eventX < maxX && eventY < height) {
            setText("")
        }
        return super.onTouchEvent(event)
    }

    fun setOnEditTextChangeListener(mOnEditTextChanges: OnEditTextChangeListener) {
        mOnEditTextChange = mOnEditTextChanges
    }

    interface OnEditTextChangeListener {
        fun textSizes(tSize: Int, tv: CharSequence?, view: View?)
    }

    private inner class TextWatchImpl : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun afterTextChanged(editable: Editable) {
            // Trim leading and trailing whitespace/control characters. A char <= ' ' counts as
            // blank, which is the same rule String.trim() uses; "  ab " gives "ab".
            val start = this@AutoClearEditText.text.toString().trim { it <= ' ' }
            setHideRightClearDrawable("" != start)
            if (mOnEditTextChange != null) {
                // Reports the untrimmed length, so whitespace-only input gives a non-zero size
                // while the icon stays hidden.
                mOnEditTextChange!!.textSizes(editable.length, editable.toString(), this@AutoClearEditText)
            }
        }

    }

    init {
        drawable = ContextCompat.getDrawable(context, R.mipmap.ic_edit_clean)
        // setCompoundDrawables uses the bounds as given, so they are set here before the icon is
        // first shown.
        drawable!!.setBounds(0, 0, drawable!!.minimumWidth, drawable!!.minimumHeight)
        compoundDrawablePadding = context.resources.getDimensionPixelSize(R.dimen.dp_5)
        addTextChangedListener(TextWatchImpl())
        setHideRightClearDrawable(false)
    }
}
