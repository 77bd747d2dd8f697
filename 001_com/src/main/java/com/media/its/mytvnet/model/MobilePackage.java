package com.media.its.mytvnet.model;

/**
 * A data package of one carrier (3g/package-list); the same record as DataBundle.
 */
public class MobilePackage extends DataBundle {
}
