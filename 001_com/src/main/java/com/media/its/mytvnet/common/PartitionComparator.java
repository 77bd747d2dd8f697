/*
 * Orders PartitionModel objects by ascending partition: partitions 2 and 5 give -1. It compares
 * instead of subtracting, so extreme int values cannot overflow, and any other object type throws
 * ClassCastException.
 */
package com.media.its.mytvnet.common;

import com.media.its.mytvnet.model.PartitionModel;

import java.util.Comparator;

public class PartitionComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        PartitionModel m1 = (PartitionModel) o1;
        PartitionModel m2 = (PartitionModel) o2;
        return comparePartitions(m1, m2);
    }

    public int comparePartitions(PartitionModel part1, PartitionModel part2) {
        int index1 = part1.getPartition();
        int index2 = part2.getPartition();

        return index1 > index2 ? 1 : (index1 == index2 ? 0 : -1);
    }
}
