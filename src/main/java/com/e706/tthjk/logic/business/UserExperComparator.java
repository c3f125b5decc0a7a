/*
 * Sorts entries by the text form of their type, so "10" sorts before "9".
 */
package com.e706.tthjk.logic.business;

import com.e706.tthjk.data.entity.UserExperEntity;

import java.util.Comparator;

public class UserExperComparator implements Comparator<UserExperEntity> {

    public int compare(UserExperEntity exper1, UserExperEntity exper2) {
        return String.valueOf(exper1.getType()).compareTo(String.valueOf(exper2.getType()));
    }
}
