/*
 * Connects the fragment's view fields to views in the inflated layout and clears them again. The
 * constructor finds each id in source and assigns it to the matching field of target;
 * ButterKnife's findRequiredViewAsType throws, naming the field, when a view is missing or has the
 * wrong type. unbind nulls the same fields and drops target.
 */
package com.media.its.mytvnet.gui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class AccountBlueseaClipInfoFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null means the bindings have already been cleared.
     */
    private AccountBlueseaClipInfoFragment target;

    public AccountBlueseaClipInfoFragment_ViewBinding(AccountBlueseaClipInfoFragment target, View source) {
        this.target = target;

        target._name = Utils.findRequiredViewAsType(source, R.id.clip_name, "field '_name'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.clip_relate, "field 'mRecyclerView'", RecyclerView.class);
        target.mFavLayout = Utils.findRequiredViewAsType(source, R.id.layout_fav, "field 'mFavLayout'", LinearLayout.class);
        target.mImgFav = Utils.findRequiredViewAsType(source, R.id.img_fav, "field 'mImgFav'", ImageView.class);
        target.mTVFav = Utils.findRequiredViewAsType(source, R.id.add_favor, "field 'mTVFav'", TextView.class);
        target._fav_count = Utils.findRequiredViewAsType(source, R.id.fav_count_tv, "field '_fav_count'", TextView.class);
        target.mViewsLayout = Utils.findRequiredViewAsType(source, R.id.layout_views, "field 'mViewsLayout'", RelativeLayout.class);
        target._views = Utils.findRequiredViewAsType(source, R.id.viewsTV, "field '_views'", TextView.class);
        target.mRatingLayout = Utils.findRequiredViewAsType(source, R.id.layout_rating, "field 'mRatingLayout'", LinearLayout.class);
        target._ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field '_ratingBar'", RatingBar.class);
        target._vote_count = Utils.findRequiredViewAsType(source, R.id.tvRateSum, "field '_vote_count'", TextView.class);
    }

    @Override
    public void unbind() {
    AccountBlueseaClipInfoFragment target = this.target;
        // A second unbind call fails here, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

        // Clearing every field drops the fragment's references to the old view tree, so those
        // views can be collected while the fragment instance lives on.
        target._name = null;
        target.mRecyclerView = null;
        target.mFavLayout = null;
        target.mImgFav = null;
        target.mTVFav = null;
        target._fav_count = null;
        target.mViewsLayout = null;
        target._views = null;
        target.mRatingLayout = null;
        target._ratingBar = null;
        target._vote_count = null;
    }
}
