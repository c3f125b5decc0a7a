/*
 * Callback receiving a choice as an int id plus an untyped object.
 */
package com.e706.tthjk.logic.listener;

public interface IPopChooseListener {
	public void getPopChooseResult(int id, Object object);

}
