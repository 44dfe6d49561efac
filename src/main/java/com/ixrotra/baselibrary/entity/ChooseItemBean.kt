/*
 * Adapts a text and value pair to IPickerViewData, so a picker displays text.
 */
package com.ixrotra.baselibrary.entity

import com.contrarywind.interfaces.IPickerViewData

class ChooseItemBean(val text: String, val value: Int) : IPickerViewData {
    override fun getPickerViewText(): String {
        return text
    }
}
