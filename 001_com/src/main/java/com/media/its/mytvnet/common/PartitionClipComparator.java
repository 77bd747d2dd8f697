/*
 * Orders PartitionClipModel objects by ascending partition: partitions 3 and 1 give 1. It compares
 * instead of subtracting, so values near Integer.MIN_VALUE cannot overflow, and any other object
 * type throws ClassCastException.
 */
package com.media.its.mytvnet.common;

import com.media.its.mytvnet.model.PartitionClipModel;

import java.util.Comparator;

public class PartitionClipComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		PartitionClipModel m1 = (PartitionClipModel)o1;
		PartitionClipModel m2 = (PartitionClipModel)o2;
		return comparePartitionClips(m1, m2);
	}
	
	public int comparePartitionClips(PartitionClipModel clip1, PartitionClipModel clip2) {
		
		int index1 = clip1.getPartition();
		int index2 = clip2.getPartition();

		return index1 > index2 ? 1 : (index1 == index2 ? 0 : -1);
	}
}
