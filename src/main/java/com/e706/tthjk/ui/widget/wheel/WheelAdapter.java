/*
 * Text-based item source for a wheel: an item count, the text at an index, and a maximum length.
 */
package com.e706.tthjk.ui.widget.wheel;

public interface WheelAdapter {
	
	int getItemsCount();

	String getItem(int index);

	int getMaximumLength();
}
