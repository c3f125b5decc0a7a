/*
 * Holds group, team, doctor and customer ids plus a team name, each starting as an empty string.
 */
package com.e706.tthjk.data.bean;

import com.framework.base.BaseEnitity;

public class GroupBean extends BaseEnitity {

    public String groupId = "";
    public String teamId = "";
    public String doctorId = "";
    public String custId = "";
    public String teamName = "";
}
