/*
 * Connects the fragment's bound view fields to views in the inflated layout. The constructor looks
 * up each layout id in `source` and assigns the view, cast to the field's type, to the matching
 * field on the fragment; ButterKnife's findRequiredViewAsType throws when an id is missing, naming
 * the field in the message. unbind clears every one of those fields and drops the target, so it
 * may only be called once per binding.
 */
package com.media.its.mytvnet.gui.cloud_game;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class DetailGameFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value here marks the bindings as already cleared.
   */
  private DetailGameFragment target;

  public DetailGameFragment_ViewBinding(DetailGameFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when the view is not found, so a
    // layout missing one of these ids fails at bind time rather than on first use.
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    target.tvProduct = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'tvProduct'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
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
    target.flLoading = Utils.findRequiredViewAsType(source, R.id.flLoading, "field 'flLoading'", FrameLayout.class);
    target.tvCountView = Utils.findRequiredViewAsType(source, R.id.view_count_tv, "field 'tvCountView'", TextView.class);
    target.llCountPlay = Utils.findRequiredViewAsType(source, R.id.llCountPlay, "field 'llCountPlay'", LinearLayout.class);
    target.btReadMore = Utils.findRequiredViewAsType(source, R.id.button_read_more, "field 'btReadMore'", TextView.class);
    target.tvSuggest = Utils.findRequiredViewAsType(source, R.id.tvSuggest, "field 'tvSuggest'", TextView.class);
    target.mPlayPauseBtn = Utils.findRequiredViewAsType(source, R.id.play_pause_button, "field 'mPlayPauseBtn'", ImageButton.class);
  }

  @Override
  public void unbind() {
    DetailGameFragment target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the fragment stops holding references to the destroyed view
    // hierarchy.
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
    target.tvSuggest = null;
    target.mPlayPauseBtn = null;
  }
}
