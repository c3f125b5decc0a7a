/*
 * Adds no fields; carries only what BaseEnitity defines.
 */
package com.e706.tthjk.data.entity;

import com.framework.base.BaseEnitity;

/**
 * @description 广告实体
 */
public class BroadcastData extends BaseEnitity {
    private static final long serialVersionUID = -5197104836087543744L;
}
