/*
 * Feeds a list of GroupedList groups into an expandable RecyclerView, with group rows inflated
 * from data_vina_group_item and child rows from data_vina_child_item. The four library callbacks
 * only cast and forward: holder creation goes to createGroupViewHolder and createChildViewHolder,
 * and binding goes to bindGroup and bindChild, which hand the model object to the holder's bind
 * method. The Context given to the constructor is passed to every holder, so child rows can read
 * string resources and start the SMS activity with it.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.view_holder.DataVinaChildViewHolder;
import com.media.its.mytvnet.adapter.view_holder.DataVinaGroupViewHolder;
import com.media.its.mytvnet.model.DataBundle;
import com.media.its.mytvnet.model.GroupedList;

import java.util.List;

public class DataVinaAdapter extends ExpandableRecyclerAdapter {
    /**
     * Handed to each holder for string lookups and, in child rows, for starting an activity.
     */
    private Context context;
    private LayoutInflater inflater;


    /**
     * The groups list goes straight to the library superclass, which drives the rows from it; the
     * inflater is built once here and reused for every row.
     */
    public DataVinaAdapter(Context context, List<GroupedList> groups) {
        super(groups);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    // Library callbacks, forwarded to the typed methods below
    @Override
    public ParentViewHolder onCreateParentViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindParentViewHolder(ParentViewHolder holder, int groupPos, com.bignerdranch.expandablerecyclerview.model.Parent group) {
        // The casts hold because createGroupViewHolder returns a DataVinaGroupViewHolder and the
        // groups are GroupedList; a group of any other Parent type would throw ClassCastException
        // here.
        bindGroup((DataVinaGroupViewHolder) holder, groupPos, (GroupedList) group);
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int groupPos, int childPos, Object item) {
        // Every child that a GroupedList exposes must be a DataBundle, or this cast throws.
        bindChild((DataVinaChildViewHolder) holder, groupPos, childPos, (DataBundle) item);
    }

    public DataVinaGroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row; parent is
        // still passed so the layout's own layout params are applied.
        View view = inflater.inflate(R.layout.data_vina_group_item, parent, false);
        return new DataVinaGroupViewHolder(context, view);
    }

    public DataVinaChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.data_vina_child_item, parent, false);
        return new DataVinaChildViewHolder(context, view);
    }

    public void bindGroup(DataVinaGroupViewHolder holder, int groupPos, GroupedList group) {
        holder.bind(group);
    }

    public void bindChild(DataVinaChildViewHolder holder, int groupPos, int childPos, DataBundle item) {
        holder.bind(item);
    }
}
