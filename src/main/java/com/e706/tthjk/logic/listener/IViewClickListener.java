/*
 * Callback taking an int id and an untyped related object.
 */
package com.e706.tthjk.logic.listener;

public interface IViewClickListener {
    public void viewClick(int id, Object object);
}
