/*
 * Shows one group header of the data package list and toggles its children. bind writes the
 * GroupedList group name into the header. A click on the expand field calls collapseView or
 * expandView depending on isExpanded, and the library then calls onExpansionToggled, which swaps
 * the arrow icon to match the new state. The arrow therefore follows expansion however it was
 * triggered, not only from this click.
 */
package com.media.its.mytvnet.adapter.view_holder;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.model.GroupedList;

public class DataVinaGroupViewHolder extends ParentViewHolder {
    @BindView(R.id.group_name)
    TextView _groupName;
    @BindView(R.id.group_sub)
    TextView _groupSub;
    @BindView(R.id.expand_field)
    LinearLayout _expandBtn;
    @BindView(R.id.image_view)
    ImageView _expandIcon;
    Context context;

    public DataVinaGroupViewHolder(Context context, final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
        // Installed once in the constructor because it depends only on the holder's own expanded
        // state, not on which group is bound.
        _expandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded()) {
                    collapseView();
                } else {
                    expandView();
                }
            }
        });
    }

    public void bind(GroupedList group) {
        // Only the group name is set from the item; the other bound views keep what the layout
        // gave them.
        _groupName.setText(group.getGroupName());
    }

    @Override
    public void onExpansionToggled(boolean isExpand) {
        super.onExpansionToggled(isExpand);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // When isExpand is true the arrow points down, and when false it points up. Below
            // Honeycomb the layout's own image stays.
            _expandIcon.setImageResource(isExpand ? R.drawable.ic_keyboard_arrow_down_black_24dp
                    : R.drawable.ic_keyboard_arrow_up_black_24dp);
        }
    }
}
