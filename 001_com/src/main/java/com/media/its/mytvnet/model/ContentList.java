/*
 * Wraps a ContentItem list that starts empty; getItems returns that same list for callers to fill.
 */
package com.media.its.mytvnet.model;

import java.util.ArrayList;
import java.util.List;

public class ContentList {
    private List<ContentItem> items;

    public ContentList() {
        items = new ArrayList<>();
    }

    public List<ContentItem> getItems() {
        return items;
    }
}
