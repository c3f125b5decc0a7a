package com.e706.tthjk.ui.widget.wheel;

/**
 * Notified with the wheel and the index of the item that was clicked.
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when item button is pressed
     * @param wheel the wheel view whose state has changed
     * @param itemIndex index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
