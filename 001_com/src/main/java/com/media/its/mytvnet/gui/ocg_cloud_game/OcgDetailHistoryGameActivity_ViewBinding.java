/*
 * Connects each annotated view field of OcgDetailHistoryGameActivity to a view in a layout, and
 * clears those fields again. The constructor looks up each id in the source view, checks it
 * against the field's type and assigns it to the target. Each field-name string is used in the
 * error raised when a view is missing or has the wrong type. unbind sets every field it assigned
 * to null and then forgets the target.
 */
package com.media.its.mytvnet.gui.ocg_cloud_game;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

/**
 * Holds the activity between binding and unbinding; the activity is released once unbind runs.
 */
public class OcgDetailHistoryGameActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the binding as already cleared.
     */
    private OcgDetailHistoryGameActivity target;

    /**
     * source must contain every listed id; when one is missing or has another view class, binding
     * stops with an error naming the field.
     */
    public OcgDetailHistoryGameActivity_ViewBinding(OcgDetailHistoryGameActivity target, View source) {
        this.target = target;

        target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
        target.tvProduct = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'tvProduct'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        // The description view must be an ExpandableTextView, because the activity calls its
        // expand, collapse and interpolator methods.
        target.tvGameDescription = Utils.findRequiredViewAsType(source, R.id.game_description, "field 'tvGameDescription'", ExpandableTextView.class);
        target.btPlayGame = Utils.findRequiredViewAsType(source, R.id.bt_play_game, "field 'btPlayGame'", TextView.class);
        target._ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field '_ratingBar'", RatingBar.class);
        target.mFavLayout = Utils.findRequiredViewAsType(source, R.id.layout_fav, "field 'mFavLayout'", LinearLayout.class);
        target.mImgFav = Utils.findRequiredViewAsType(source, R.id.img_fav, "field 'mImgFav'", ImageView.class);
        target.mTVFav = Utils.findRequiredViewAsType(source, R.id.add_favor, "field 'mTVFav'", TextView.class);
        target.tvFavCount = Utils.findRequiredViewAsType(source, R.id.fav_count_tv, "field 'tvFavCount'", TextView.class);
        target.tvRateSum = Utils.findRequiredViewAsType(source, R.id.tv_rate_sum, "field 'tvRateSum'", TextView.class);
        target.rvScreenShot = Utils.findRequiredViewAsType(source, R.id.rv_screen_shot, "field 'rvScreenShot'", RecyclerView.class);
        target.rvGameSuggest = Utils.findRequiredViewAsType(source, R.id.rv_game_suggest, "field 'rvGameSuggest'", RecyclerView.class);
        target.imgBanner = Utils.findRequiredViewAsType(source, R.id.img_banner, "field 'imgBanner'", ImageView.class);
        target.progressBarBanner = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBarBanner'", ProgressBar.class);
        // The loading overlay bound here is what showLoading and hideLoading toggle in the
        // activity.
        target.flLoading = Utils.findRequiredViewAsType(source, R.id.flLoading, "field 'flLoading'", FrameLayout.class);
        target.tvCountView = Utils.findRequiredViewAsType(source, R.id.view_count_tv, "field 'tvCountView'", TextView.class);
        target.llCountPlay = Utils.findRequiredViewAsType(source, R.id.llCountPlay, "field 'llCountPlay'", LinearLayout.class);
        target.btReadMore = Utils.findRequiredViewAsType(source, R.id.button_read_more, "field 'btReadMore'", TextView.class);
        target.mPlayPauseBtn = Utils.findRequiredViewAsType(source, R.id.play_pause_button, "field 'mPlayPauseBtn'", ImageButton.class);
        target.tvTitleGame = Utils.findRequiredViewAsType(source, R.id.tvTitleGameDetail, "field 'tvTitleGame'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.tvSuggest = Utils.findRequiredViewAsType(source, R.id.tvSuggest, "field 'tvSuggest'", TextView.class);

    }

    @Override
    public void unbind() {
        OcgDetailHistoryGameActivity target = this.target;
        // A second unbind fails fast instead of silently clearing fields of a target it no longer
        // holds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so the binding no longer keeps the activity alive even
        // while the fields below are being nulled.
        this.target = null;

        // Each field bound in the constructor is set back to null here, so the released views can
        // be garbage-collected with their layout.
        target.tvGameName = null;
        target.tvProduct = null;
        target.tvType = null;
        target.tvGameDescription = null;
        target.btPlayGame = null;
        target._ratingBar = null;
        target.mFavLayout = null;
        target.mImgFav = null;
        target.mTVFav = null;
        target.tvFavCount = null;
        target.tvRateSum = null;
        target.rvScreenShot = null;
        target.rvGameSuggest = null;
        target.imgBanner = null;
        target.progressBarBanner = null;
        target.flLoading = null;
        target.tvCountView = null;
        target.llCountPlay = null;
        target.btReadMore = null;
        target.mPlayPauseBtn = null;
        target.tvTitleGame = null;
        target.mToolbar = null;
        target.tvSuggest = null;

    }
}
