package com.e706.tthjk.logic.business;

import com.e706.tthjk.data.entity.UserExperEntity;

import java.util.Comparator;

public class UserExperComparator implements Comparator<UserExperEntity> {

    public int compare(UserExperEntity time1, UserExperEntity time2) {
        // Compares types as strings, so the order is lexicographic. For example, type 10 sorts
        // before type 2.
        int flag = String.valueOf(time1.getType()).compareTo(String.valueOf(time2.getType()));
        return flag;
    }
}
