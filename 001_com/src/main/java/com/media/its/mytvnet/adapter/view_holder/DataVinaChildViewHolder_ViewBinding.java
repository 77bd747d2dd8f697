package com.media.its.mytvnet.adapter.view_holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.media.its.mytvnet.R;

public class DataVinaChildViewHolder_ViewBinding implements Unbinder {
    private DataVinaChildViewHolder target;

    public DataVinaChildViewHolder_ViewBinding(DataVinaChildViewHolder target, View source) {
        this.target = target;

        target.tvName = b_2.a(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPrice = b_2.a(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvSyntax = b_2.a(source, R.id.tv_syntax, "field 'tvSyntax'", TextView.class);
        target.tvDesc = b_2.a(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target._btnRegist = b_2.a(source, R.id.button_regist, "field '_btnRegist'", Button.class);
    }
}
