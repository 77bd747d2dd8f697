/*
 * Connects AccountMovieInfoFragment's view fields to the widgets of an inflated layout with
 * ButterKnife, and releases them again. The constructor looks up each widget under source by its
 * resource id, checks its class and writes it straight into the fragment's field, so the fragment
 * can use those fields only after this object is built. unbind reverses that by nulling the same
 * fields and may run once; the target reference is the shared state that records whether the
 * bindings are still live.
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

/**
 * Only field bindings live here and no click listeners, so unbinding needs nothing more than
 * nulling the fields.
 */
public class AccountMovieInfoFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private AccountMovieInfoFragment target;

  /**
   * source is the root view to search. Each lookup throws when an id is absent or the widget is of
   * another class, naming the quoted field in the message, so the layout must contain every one of
   * these ids with a matching type. No lookup depends on another, so their order does not matter.
   */
  public AccountMovieInfoFragment_ViewBinding(AccountMovieInfoFragment target, View source) {
    this.target = target;

    target._button_read_more = Utils.findRequiredViewAsType(source, R.id.button_read_more, "field '_button_read_more'", TextView.class);
    // ExpandableTextView comes from the at.blogc library, so movie_description must be declared
    // with that class in the layout, not as a plain TextView.
    target._movie_description = Utils.findRequiredViewAsType(source, R.id.movie_description, "field '_movie_description'", ExpandableTextView.class);
    target._name = Utils.findRequiredViewAsType(source, R.id.movie_name, "field '_name'", TextView.class);
    target._time = Utils.findRequiredViewAsType(source, R.id.movie_time, "field '_time'", TextView.class);
    // The related list is found under movie_relate but stored in mRecyclerView; the id and field
    // names differ, so renaming either one must keep them paired here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.movie_relate, "field 'mRecyclerView'", RecyclerView.class);
    target._director = Utils.findRequiredViewAsType(source, R.id.director_text_view, "field '_director'", TextView.class);
    target._actor = Utils.findRequiredViewAsType(source, R.id.actor_text_view, "field '_actor'", TextView.class);
    target._cate = Utils.findRequiredViewAsType(source, R.id.category_text_view, "field '_cate'", TextView.class);
    target._duration = Utils.findRequiredViewAsType(source, R.id.duration_text_view, "field '_duration'", TextView.class);
    target._numOfView = Utils.findRequiredViewAsType(source, R.id.num_of_view_text_view, "field '_numOfView'", TextView.class);
    target._year = Utils.findRequiredViewAsType(source, R.id.year_text_view, "field '_year'", TextView.class);
    target._national = Utils.findRequiredViewAsType(source, R.id.national_text_view, "field '_national'", TextView.class);
    target.mLayoutDirector = Utils.findRequiredViewAsType(source, R.id.layoutDirector, "field 'mLayoutDirector'", LinearLayout.class);
    target.mLayoutActor = Utils.findRequiredViewAsType(source, R.id.layoutActor, "field 'mLayoutActor'", LinearLayout.class);
    target.mLayoutCate = Utils.findRequiredViewAsType(source, R.id.layoutCate, "field 'mLayoutCate'", LinearLayout.class);
    target.mLayoutDuration = Utils.findRequiredViewAsType(source, R.id.layoutDuration, "field 'mLayoutDuration'", LinearLayout.class);
    target.mLayoutNumOfView = Utils.findRequiredViewAsType(source, R.id.layoutNumOfView, "field 'mLayoutNumOfView'", LinearLayout.class);
    target.mLayoutPublishYear = Utils.findRequiredViewAsType(source, R.id.layoutPublishYear, "field 'mLayoutPublishYear'", LinearLayout.class);
    target.mLayoutNational = Utils.findRequiredViewAsType(source, R.id.layoutNational, "field 'mLayoutNational'", LinearLayout.class);
    target.mFavLayout = Utils.findRequiredViewAsType(source, R.id.layout_fav, "field 'mFavLayout'", LinearLayout.class);
    target.mImgFav = Utils.findRequiredViewAsType(source, R.id.img_fav, "field 'mImgFav'", ImageView.class);
    target.mTVFav = Utils.findRequiredViewAsType(source, R.id.add_favor, "field 'mTVFav'", TextView.class);
    target._fav_count = Utils.findRequiredViewAsType(source, R.id.fav_count_tv, "field '_fav_count'", TextView.class);
    // _vote_count binds to tvRateSum, another place where the field name and the id name do not
    // match.
    target._vote_count = Utils.findRequiredViewAsType(source, R.id.tvRateSum, "field '_vote_count'", TextView.class);
    target.epBtn = Utils.findRequiredViewAsType(source, R.id.ep_button, "field 'epBtn'", LinearLayout.class);
    target._ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field '_ratingBar'", RatingBar.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local before clearing it, so the rest of the method still reaches the
    // fragment while any later call sees null and fails at once.
    AccountMovieInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references into the view tree, so destroyed views
    // can be collected while the fragment lives on; the fragment must not read these fields after
    // this.
    target._button_read_more = null;
    target._movie_description = null;
    target._name = null;
    target._time = null;
    target.mRecyclerView = null;
    target._director = null;
    target._actor = null;
    target._cate = null;
    target._duration = null;
    target._numOfView = null;
    target._year = null;
    target._national = null;
    target.mLayoutDirector = null;
    target.mLayoutActor = null;
    target.mLayoutCate = null;
    target.mLayoutDuration = null;
    target.mLayoutNumOfView = null;
    target.mLayoutPublishYear = null;
    target.mLayoutNational = null;
    target.mFavLayout = null;
    target.mImgFav = null;
    target.mTVFav = null;
    target._fav_count = null;
    target._vote_count = null;
    target.epBtn = null;
    target._ratingBar = null;
  }
}
