/*
 * Feeds an expandable RecyclerView from the bignerdranch library with a list of ItemList groups,
 * each shown as a group row followed by DataChildItem child rows. The library's four abstract
 * callbacks only cast their arguments and forward to the typed create and bind methods. Those
 * methods inflate fixed layouts and hand all display work to the holders' own bind methods. The
 * casts assume the holders came from the matching create method and the data objects are ItemList
 * or DataChildItem; anything else throws ClassCastException.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.view_holder.DataVina3GChildViewHolder;
import com.media.its.mytvnet.adapter.view_holder.DataVina3GGroupViewHolder;
import com.media.its.mytvnet.model.DataChildItem;
import com.media.its.mytvnet.model.ItemList;

import java.util.List;

public class DataVina3GExpandableAdapter extends com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter {
    public static final int FLEXI = 1;
    public static final int NOT_FLEXI = 2;

    private LayoutInflater inflater;
    private Context context;
    private List<ItemList> groups;

    @Override
    public com.bignerdranch.expandablerecyclerview.ParentViewHolder onCreateParentViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    public void onBindChildViewHolder(com.bignerdranch.expandablerecyclerview.ChildViewHolder holder, int position, int childPosition, Object child) {
        bindChildViewHolder((DataVina3GChildViewHolder) holder, position, childPosition, (DataChildItem) child);
    }

    @Override
    public void onBindParentViewHolder(com.bignerdranch.expandablerecyclerview.ParentViewHolder holder, int position, com.bignerdranch.expandablerecyclerview.model.Parent group) {
        bindGroupViewHolder((DataVina3GGroupViewHolder) holder, position, (ItemList) group);
    }

    @Override
    public com.bignerdranch.expandablerecyclerview.ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    public DataVina3GExpandableAdapter(Context context, List<ItemList> groups) {
        // The same list is handed to the library base class and also kept here as groups, so both
        // refer to one list object.
        super(groups);

        this.context = context;
        // One inflater is built from the constructor's context and reused for every row, and that
        // context is also passed to each holder.
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    public DataVina3GGroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; parent is passed only
        // so the layout params from the XML apply.
        View view = inflater.inflate(R.layout.data_vina_group_item, parent, false);
        return new DataVina3GGroupViewHolder(context, view);
    }

    public DataVina3GChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.data_3g_child_item, parent, false);
        return new DataVina3GChildViewHolder(context, view);
    }

    public void bindGroupViewHolder(DataVina3GGroupViewHolder holder, int position, ItemList item) {
        holder.bind(item);
    }

    public void bindChildViewHolder(DataVina3GChildViewHolder holder, int position, int childPosition, DataChildItem item) {
        holder.bind(item);
    }
}
