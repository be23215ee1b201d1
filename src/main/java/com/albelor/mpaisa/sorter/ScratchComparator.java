/*
 * Sorts Scratch items uncollected first, because Boolean.compare ranks false before true, then
 * newest first by comparing item2's time before item1's.
 */
package com.albelor.mpaisa.sorter;

import com.albelor.mpaisa.models.Scratch;

import java.util.Comparator;

public class ScratchComparator implements Comparator<Scratch> {
    @Override
    public int compare(Scratch item1, Scratch item2) {
        int collected = Boolean.compare(item1.isCollected(), item2.isCollected());

        if (collected != 0) {
            return collected;
        }

        return Long.compare(item2.getDate().getTime(), item1.getDate().getTime());
    }
}
