package com.e706.tthjk.logic.listener;

/**
 * Click callback from adapters, carrying a tag and a position.
 */
public interface IAdapterClickListener {
    /**
     * adapter中点击事件
     * 
     * @param tag
     *            distinguish click event from different adapter
     * @param position
     *            index
     */
    public void adapterClick(int tag, int position);
}
