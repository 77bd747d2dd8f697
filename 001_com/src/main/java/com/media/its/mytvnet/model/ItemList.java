package com.media.its.mytvnet.model;

import java.io.Serializable;
import java.util.List;

/**
 * Adapts a message and a list of DataChildItem rows to the expandable RecyclerView library's
 * Parent interface, so each ItemList is one collapsible group whose children are the items.
 */
public class ItemList implements com.bignerdranch.expandablerecyclerview.model.Parent<DataChildItem>, Serializable {

    private int code=-1;
    private String message = "";
    private List<DataChildItem> items;

    public ItemList(int pCode, String pMessage,List<DataChildItem> dataChildItemList) {
       this.code=pCode;
        this.message = pMessage;
        this.items=dataChildItemList;
    }

    @Override
    public List<DataChildItem> getChildList() {
        return this.items;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
