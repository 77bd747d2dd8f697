/*
 * Binds the widgets of a live stream info layout into a LivestreamInfoFragment's fields and clears
 * them again. The constructor resolves twenty-two ids in the given root view and assigns each
 * typed widget to its field. These cover text views, image and linear layouts, an
 * ExpandableTextView, a RecyclerView and a RatingBar. Unlike the list screen bindings, it
 * registers no click listeners, so unbind only nulls the same fields after checking that it has
 * not already run.
 */
package com.media.its.mytvnet.gui.livestream;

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

public class LivestreamInfoFragment_ViewBinding implements Unbinder {
    private LivestreamInfoFragment target;

    public LivestreamInfoFragment_ViewBinding(LivestreamInfoFragment target, View view) {
        this.target = target;
        // Every lookup is required: if the layout lacks the id, or the widget there has another
        // type, binding stops with an exception naming the field rather than leaving it null.
        target._name = Utils.findRequiredViewAsType(view, R.id.movie_name, "field '_name'", TextView.class);
        target._views = Utils.findRequiredViewAsType(view, R.id.viewsTV, "field '_views'", TextView.class);
        target.mFavLayout = Utils.findRequiredViewAsType(view, R.id.layout_fav, "field 'mFavLayout'", LinearLayout.class);
        target.mImgFav = Utils.findRequiredViewAsType(view, R.id.img_fav, "field 'mImgFav'", ImageView.class);
        target.mTVFav = Utils.findRequiredViewAsType(view, R.id.add_favor, "field 'mTVFav'", TextView.class);
        target._fav_count = Utils.findRequiredViewAsType(view, R.id.fav_count_tv, "field '_fav_count'", TextView.class);
        target._tvTL = Utils.findRequiredViewAsType(view, R.id.tvTL, "field '_tvTL'", TextView.class);
        target._button_read_more = Utils.findRequiredViewAsType(view, R.id.button_read_more, "field '_button_read_more'", TextView.class);
        // This field is typed as the at.blogc ExpandableTextView, so the layout must declare that
        // class at R.id.movie_description or the cast fails here.
        target._movie_description = Utils.findRequiredViewAsType(view, R.id.movie_description, "field '_movie_description'", ExpandableTextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.movie_relate, "field 'mRecyclerView'", RecyclerView.class);
        // The two containers are bound to the generic ids ll1 and ll2; renaming either id in the
        // layout breaks this binding.
        target.eventLayout = Utils.findRequiredViewAsType(view, R.id.ll1, "field 'eventLayout'", LinearLayout.class);
        target.countdownLayout = Utils.findRequiredViewAsType(view, R.id.ll2, "field 'countdownLayout'", LinearLayout.class);
        // tvDay and tv_Day are separate fields bound to txtTimerDay and txt_TimerDay. Their names
        // differ only by an underscore, so keep each pairing intact when editing.
        target.tvDay = Utils.findRequiredViewAsType(view, R.id.txtTimerDay, "field 'tvDay'", TextView.class);
        target.tv_Day = Utils.findRequiredViewAsType(view, R.id.txt_TimerDay, "field 'tv_Day'", TextView.class);
        target.tvHour = Utils.findRequiredViewAsType(view, R.id.txtTimerHour, "field 'tvHour'", TextView.class);
        target.tvMinute = Utils.findRequiredViewAsType(view, R.id.txtTimerMinute, "field 'tvMinute'", TextView.class);
        target.tvSecond = Utils.findRequiredViewAsType(view, R.id.txtTimerSecond, "field 'tvSecond'", TextView.class);
        target.tvEvent = Utils.findRequiredViewAsType(view, R.id.tvevent, "field 'tvEvent'", TextView.class);
        target.layout_timercountdown = Utils.findRequiredViewAsType(view, R.id.layout_timercountdown, "field 'layout_timercountdown'", LinearLayout.class);
        target.mRatingLayout = Utils.findRequiredViewAsType(view, R.id.layout_rating, "field 'mRatingLayout'", LinearLayout.class);
        target._ratingBar = Utils.findRequiredViewAsType(view, R.id.ratingBar, "field '_ratingBar'", RatingBar.class);
        target._vote_count = Utils.findRequiredViewAsType(view, R.id.tvRateSum, "field '_vote_count'", TextView.class);
    }

    @Override
    public void unbind() {
        LivestreamInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before any field, so a repeated unbind throws at the check above
        // instead of touching the fragment again.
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
        target._vote_count = null;
    }
}
