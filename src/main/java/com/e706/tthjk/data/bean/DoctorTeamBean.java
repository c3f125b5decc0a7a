/*
 * Plain data holder for one doctor team with public mutable fields; only team_img starts as an
 * empty string, other strings start null and star at 0.
 */
package com.e706.tthjk.data.bean;

import com.framework.base.BaseEnitity;

public class DoctorTeamBean extends BaseEnitity {

    public String department;
    public String hospital;
    public String id;
    public String team_img = "";
    public String team_name;
    public String team_num;
    public String service_num;
    public String team_info;
    public String job;
    public String expert_info;
    public String expert;
    public double star;
}
