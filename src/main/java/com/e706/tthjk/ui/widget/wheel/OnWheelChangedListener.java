/*
 * Callback contract reporting that a wheel's value changed, passing the wheel plus its previous
 * and new values.
 */
package com.e706.tthjk.ui.widget.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
