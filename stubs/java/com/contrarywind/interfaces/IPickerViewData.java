/*
 * Stand-in for Android-PickerView's interface (not served by the registries here): an item that
 * a picker shows by its text.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
