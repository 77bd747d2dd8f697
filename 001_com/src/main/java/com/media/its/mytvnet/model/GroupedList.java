/*
 * Parent group for the expandable RecyclerView library's adapter: holds a name, an id and the
 * DataBundle children shown under the group's row. Groups start collapsed because
 * isInitiallyExpanded returns false.
 */
package com.media.its.mytvnet.model;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.io.Serializable;
import java.util.List;

public class GroupedList implements Parent<DataBundle>, Serializable {
    private List<DataBundle> items;
    private int groupId = -1;
    private String groupName = "";

    public GroupedList(int id, String name, List<DataBundle> data) {
        groupId = id;
        groupName = name;
        items = data;
    }

    @Override
    public List<DataBundle> getChildList() {
        // Returns the list given to the constructor itself, so later changes to that list show in
        // the group.
        return items;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    public String getGroupName(){
        return groupName;
    }
}
