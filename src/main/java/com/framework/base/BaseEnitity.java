/*
 * Common serializable root type for entities, with a fixed serialVersionUID of 1.
 */
package com.framework.base;

import java.io.Serializable;

/**
 * 实体基类，实体可作为 Serializable extra 传递
 */
public class BaseEnitity implements Serializable {
	private static final long serialVersionUID = 1L;
}
