/*
 * Binds the 22 view fields of AccountLivestreamInfoFragment to views in its layout by id: title
 * and view count, favourite controls, an expandable description, a related-items list, event and
 * countdown timer views, and rating views. No click handlers are attached, so unbind only sets the
 * same 22 fields to null and drops the target. Calling unbind a second time throws
 * IllegalStateException.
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

public class AccountLivestreamInfoFragment_ViewBinding implements Unbinder {
    private AccountLivestreamInfoFragment target;

    public AccountLivestreamInfoFragment_ViewBinding(AccountLivestreamInfoFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field when the id is missing from
        // the layout, so the layout must contain every id below.
        target._name = Utils.findRequiredViewAsType(source, R.id.movie_name, "field '_name'", TextView.class);
        target._views = Utils.findRequiredViewAsType(source, R.id.viewsTV, "field '_views'", TextView.class);
        target.mFavLayout = Utils.findRequiredViewAsType(source, R.id.layout_fav, "field 'mFavLayout'", LinearLayout.class);
        target.mImgFav = Utils.findRequiredViewAsType(source, R.id.img_fav, "field 'mImgFav'", ImageView.class);
        target.mTVFav = Utils.findRequiredViewAsType(source, R.id.add_favor, "field 'mTVFav'", TextView.class);
        target._fav_count = Utils.findRequiredViewAsType(source, R.id.fav_count_tv, "field '_fav_count'", TextView.class);
        target._tvTL = Utils.findRequiredViewAsType(source, R.id.tvTL, "field '_tvTL'", TextView.class);
        target._button_read_more = Utils.findRequiredViewAsType(source, R.id.button_read_more, "field '_button_read_more'", TextView.class);
        // The description is an ExpandableTextView from an external library; _button_read_more is
        // bound as a separate TextView.
        target._movie_description = Utils.findRequiredViewAsType(source, R.id.movie_description, "field '_movie_description'", ExpandableTextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.movie_relate, "field 'mRecyclerView'", RecyclerView.class);
        // The ids ll1 and ll2 back eventLayout and countdownLayout, so changing either id in the
        // layout breaks these two fields.
        target.eventLayout = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'eventLayout'", LinearLayout.class);
        target.countdownLayout = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'countdownLayout'", LinearLayout.class);
        // tvDay and tv_Day are bound to two different ids, txtTimerDay and txt_TimerDay, and must
        // not be swapped.
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.txtTimerDay, "field 'tvDay'", TextView.class);
        target.tv_Day = Utils.findRequiredViewAsType(source, R.id.txt_TimerDay, "field 'tv_Day'", TextView.class);
        target.tvHour = Utils.findRequiredViewAsType(source, R.id.txtTimerHour, "field 'tvHour'", TextView.class);
        target.tvMinute = Utils.findRequiredViewAsType(source, R.id.txtTimerMinute, "field 'tvMinute'", TextView.class);
        target.tvSecond = Utils.findRequiredViewAsType(source, R.id.txtTimerSecond, "field 'tvSecond'", TextView.class);
        target.tvEvent = Utils.findRequiredViewAsType(source, R.id.tvevent, "field 'tvEvent'", TextView.class);
        // This countdown container is bound separately from countdownLayout; both must exist in
        // the layout.
        target.layout_timercountdown = Utils.findRequiredViewAsType(source, R.id.layout_timercountdown, "field 'layout_timercountdown'", LinearLayout.class);
        target.mRatingLayout = Utils.findRequiredViewAsType(source, R.id.layout_rating, "field 'mRatingLayout'", LinearLayout.class);
        // The rating bar and vote count sit beside mRatingLayout, and all three are required.
        target._ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field '_ratingBar'", RatingBar.class);
        target._vote_count = Utils.findRequiredViewAsType(source, R.id.tvRateSum, "field '_vote_count'", TextView.class);
    }

    @Override
    public void unbind() {
        AccountLivestreamInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the null check above catches a repeated
        // unbind.
        this.target = null;
        target._name = null;
        target._views = null;
        target.mFavLayout = null;
        target.mImgFav = null;
        target.mTVFav = null;
        target._fav_count = null;
        target._tvTL = null;
        target._button_read_more = null;
        target._movie_description = null;
        target.mRecyclerView = null;
        target.eventLayout = null;
        target.countdownLayout = null;
        target.tvDay = null;
        target.tv_Day = null;
        target.tvHour = null;
        target.tvMinute = null;
        target.tvSecond = null;
        target.tvEvent = null;
        target.layout_timercountdown = null;
        target.mRatingLayout = null;
        target._ratingBar = null;
        // After this, the fragment's view fields are all null, so any code touching them must
        // check for null first.
        target._vote_count = null;
    }
}
