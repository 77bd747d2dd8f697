/*
 * Connects the fragment's view fields to views in its inflated layout. The constructor looks up
 * each id in source and assigns the view, checked against its expected class, to the matching
 * field on the fragment; unbind later clears those same fields. ButterKnife.bind in the fragment's
 * onCreateView creates it, and the fields are reachable because both classes share a package.
 */
package com.media.its.mytvnet.gui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class AccountClipInfoFragment_ViewBinding implements Unbinder {
    private AccountClipInfoFragment target;

    /**
     * Each lookup fails with an exception if the id is missing from the layout or the view has
     * another type; the quoted field name is what that message reports. The lookups are
     * independent, so their order has no effect.
     */
    public AccountClipInfoFragment_ViewBinding(AccountClipInfoFragment target, View source) {
        this.target = target;

        target._name = Utils.findRequiredViewAsType(source, R.id.clip_name, "field '_name'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.clip_relate, "field 'mRecyclerView'", RecyclerView.class);
        target.epBtn = Utils.findRequiredViewAsType(source, R.id.ep_button, "field 'epBtn'", LinearLayout.class);
        target.mFavLayout = Utils.findRequiredViewAsType(source, R.id.layout_fav, "field 'mFavLayout'", LinearLayout.class);
        target.mImgFav = Utils.findRequiredViewAsType(source, R.id.img_fav, "field 'mImgFav'", ImageView.class);
        target.mTVFav = Utils.findRequiredViewAsType(source, R.id.add_favor, "field 'mTVFav'", TextView.class);
        target._fav_count = Utils.findRequiredViewAsType(source, R.id.fav_count_tv, "field '_fav_count'", TextView.class);
        target.tvVoteCount = Utils.findRequiredViewAsType(source, R.id.tvRateSum, "field 'tvVoteCount'", TextView.class);
        target.btReadMore = Utils.findRequiredViewAsType(source, R.id.button_read_more, "field 'btReadMore'", TextView.class);
        target.moveDescription = Utils.findRequiredViewAsType(source, R.id.movie_description, "field 'moveDescription'", ExpandableTextView.class);
        target._ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field '_ratingBar'", RatingBar.class);
        target.timeClip = Utils.findRequiredViewAsType(source, R.id.movie_time, "field 'timeClip'", TextView.class);
    }

    /**
     * Drops the fragment reference and clears the view fields on the fragment.
     */
    @Override
    public void unbind() {
        AccountClipInfoFragment target = this.target;
        // A second call finds target already null and changes nothing.
        if (target != null) {
            target._name = null;
            target.mRecyclerView = null;
            target.epBtn = null;
            target.mFavLayout = null;
            target.mImgFav = null;
            target.mTVFav = null;
            target._fav_count = null;
            target.tvVoteCount = null;
            target.btReadMore = null;
            target.moveDescription = null;
            target._ratingBar = null;
            target.timeClip = null;
        }
        this.target = null;
    }

}
