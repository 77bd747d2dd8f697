package com.media.its.mytvnet.adapter.view_holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.media.its.mytvnet.R;

public class DataVina3GGroupViewHolder_ViewBinding implements Unbinder {
    private DataVina3GGroupViewHolder target;

    public DataVina3GGroupViewHolder_ViewBinding(DataVina3GGroupViewHolder target, View source) {
        this.target = target;

        target._groupName = b_2.a(source, R.id.group_name, "field '_groupName'", TextView.class);
        target._groupSub = b_2.a(source, R.id.group_sub, "field '_groupSub'", TextView.class);
        target._expandBtn = b_2.a(source, R.id.expand_field, "field '_expandBtn'", LinearLayout.class);
        target._expandIcon = b_2.a(source, R.id.image_view, "field '_expandIcon'", ImageView.class);
    }
}
