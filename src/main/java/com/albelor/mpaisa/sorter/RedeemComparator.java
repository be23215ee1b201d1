/*
 * Orders Redeem items by ascending priority, using Integer.compare so extreme values cannot
 * overflow.
 */
package com.albelor.mpaisa.sorter;

import com.albelor.mpaisa.models.Redeem;

import java.util.Comparator;

public class RedeemComparator implements Comparator<Redeem> {
    @Override
    public int compare(Redeem item1, Redeem item2) {
        return Integer.compare(item1.getPriority(), item2.getPriority());
    }
}
