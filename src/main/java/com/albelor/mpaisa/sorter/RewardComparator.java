/*
 * Orders RewardList entries by ascending coin count, using Integer.compare rather than subtraction
 * to avoid overflow.
 */
package com.albelor.mpaisa.sorter;

import com.albelor.mpaisa.models.RewardList;

import java.util.Comparator;

public class RewardComparator implements Comparator<RewardList> {
    @Override
    public int compare(RewardList item1, RewardList item2) {
        return Integer.compare(item1.getCoin(), item2.getCoin());
    }
}
