/*
 * Supplies the text that a picker displays for a data item.
 */
package com.evtemex.aipai.view.pickerview.model;

public interface IPickerViewData {
    public String getPickerViewText();
}
