package com.media.its.mytvnet.model;

/**
 * A data package inside a ProductGroup (3g/package-list-v2); the same record as DataBundle.
 */
public class DataChildItem extends DataBundle {
}
