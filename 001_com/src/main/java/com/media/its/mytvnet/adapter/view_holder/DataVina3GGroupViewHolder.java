/*
 * Shows one group header of the 3G package list and lets the user expand or collapse it. bind puts
 * the ItemList message into the header text. A click on the expand field toggles the row through
 * the library's expandView and collapseView, and the library then reports the change through
 * onExpansionToggled, where the icon is set.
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
import com.media.its.mytvnet.model.ItemList;

public class DataVina3GGroupViewHolder extends ParentViewHolder {
    @BindView(R.id.group_name)
    TextView _groupName;
    @BindView(R.id.group_sub)
    TextView _groupSub;
    @BindView(R.id.expand_field)
    LinearLayout _expandBtn;
    @BindView(R.id.image_view)
    ImageView _expandIcon;
    Context context;

    public DataVina3GGroupViewHolder(Context context, final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
        // Set once here rather than in bind because it reads only this holder's own expanded
        // state, not the bound item.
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

    public void bind(ItemList group) {
        // Only _groupName is taken from the item.
        _groupName.setText(group.getMessage());
    }

    @Override
    public void onExpansionToggled(boolean isExpand) {
        super.onExpansionToggled(isExpand);
        // The icon changes only on Honeycomb and above; older devices keep the layout's image.
        // ic_menu is used whether isExpand is true or false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            _expandIcon.setImageResource(R.drawable.ic_menu);
        }
    }
}
