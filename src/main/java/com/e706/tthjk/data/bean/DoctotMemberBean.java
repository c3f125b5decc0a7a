/*
 * Mutable record for one team member; every string field starts non-null, times starts as "0", and
 * select defaults to false.
 */
package com.e706.tthjk.data.bean;

import com.framework.base.BaseEnitity;

public class DoctotMemberBean extends BaseEnitity {

    public String name = "";
    public String phone = "";
    public String times = "0";
    public String uid = "";
    public String department = "";
    public String skill = "";
    public String check_status = "";
    public double grade = 0;
    public boolean select = false;
}
