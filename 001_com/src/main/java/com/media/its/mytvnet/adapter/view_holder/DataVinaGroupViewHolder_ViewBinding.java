/*
 * Finds the name, subtitle, expand area and icon views of a data group header by id and puts them
 * into a DataVinaGroupViewHolder's fields; unbind nulls them again. Each lookup throws if the id
 * is missing or the view is not the expected class, naming the field. A second unbind throws
 * IllegalStateException.
 */
package com.media.its.mytvnet.adapter.view_holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class DataVinaGroupViewHolder_ViewBinding implements Unbinder {
    private DataVinaGroupViewHolder target;

    public DataVinaGroupViewHolder_ViewBinding(DataVinaGroupViewHolder target, View source) {
        this.target = target;

        target._groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field '_groupName'", TextView.class);
        target._groupSub = Utils.findRequiredViewAsType(source, R.id.group_sub, "field '_groupSub'", TextView.class);
        // The expand area must be a LinearLayout and the icon an ImageView, the holder's declared
        // types; another class in the layout fails here.
        target._expandBtn = Utils.findRequiredViewAsType(source, R.id.expand_field, "field '_expandBtn'", LinearLayout.class);
        target._expandIcon = Utils.findRequiredViewAsType(source, R.id.image_view, "field '_expandIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        DataVinaGroupViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what turns a repeated unbind into the exception above.
        this.target = null;
        target._groupName = null;
        target._groupSub = null;
        target._expandBtn = null;
        target._expandIcon = null;
    }
}
