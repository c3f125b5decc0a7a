/*
 * Holds an id, title and content, each starting as an empty string.
 */
package com.e706.tthjk.data.bean;

import com.framework.base.BaseEnitity;

public class ModleBean extends BaseEnitity {

    public String id = "";
    public String title = "";
    public String content = "";

}
