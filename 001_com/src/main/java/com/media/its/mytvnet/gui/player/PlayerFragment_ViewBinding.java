/*
 * Connects a PlayerFragment to the views in its inflated layout and later disconnects it. The
 * constructor looks up each view by resource ID under the given source view, checks it against the
 * expected widget class and stores it straight into the fragment's field, so the fragment can use
 * those fields as soon as the constructor returns. unbind() reverses this by setting the same
 * fields back to null and dropping the stored target. Each instance is single-use: create it once
 * for a source view and call unbind() at most once, because a second call throws.
 */
package com.media.its.mytvnet.gui.player;

import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.media.its.mytvnet.R;

/**
 * Implements ButterKnife's Unbinder so the fragment can keep this object and release its view
 * references through one call without knowing which fields were filled.
 */
public class PlayerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(); unbind() uses its null state to detect a
   * repeated call.
   */
  private PlayerFragment target;

  /**
   * Assigns the fragment's fields directly, so they must be accessible from this package. Any
   * lookup that fails throws out of the constructor, and fields assigned before the failing line
   * stay set on the target.
   */
  public PlayerFragment_ViewBinding(PlayerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType searches the source hierarchy for the ID and casts the result. If the
    // ID is absent or the view is not a TextureView, it throws, and the quoted "field '...'" text
    // goes into the error message to identify the field. Adding a field here therefore means the
    // layout must contain that ID, or binding fails for every layout inflated into this fragment.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", TextureView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitleView, "field 'tvSubtitle'", TextView.class);
    target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'mInfoLayout'", RelativeLayout.class);
    target.mControllerLayout = Utils.findRequiredViewAsType(source, R.id.controller_layout, "field 'mControllerLayout'", RelativeLayout.class);
    target.mPlayPauseBtn = Utils.findRequiredViewAsType(source, R.id.play_pause_button, "field 'mPlayPauseBtn'", ImageButton.class);
    target.mVisibilityLayout = Utils.findRequiredViewAsType(source, R.id.visibility_layout, "field 'mVisibilityLayout'", ViewGroup.class);
    target.mSeekBarLayout = Utils.findRequiredViewAsType(source, R.id.parent_seekbar_layout, "field 'mSeekBarLayout'", LinearLayout.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", SeekBar.class);
    target.mCurrentTimeTV = Utils.findRequiredViewAsType(source, R.id.currenttime, "field 'mCurrentTimeTV'", TextView.class);
    target.mDurationTimeTV = Utils.findRequiredViewAsType(source, R.id.durationtime, "field 'mDurationTimeTV'", TextView.class);
    target.mImageFullScr = Utils.findRequiredViewAsType(source, R.id.image_view_fullscreen, "field 'mImageFullScr'", ImageView.class);
    // The fullscreen, favourite, scale, cast, exit, share, more, rotation and back controls are
    // bound as FrameLayout containers, not ImageButtons. Their icons are bound separately as
    // ImageViews, such as mImageFullScr on the line above, so changing an icon and handling its
    // tap use two different fields.
    target.btnFullscreen = Utils.findRequiredViewAsType(source, R.id.bt_fullscreen, "field 'btnFullscreen'", FrameLayout.class);
    target.mMinimizeView = Utils.findRequiredViewAsType(source, R.id.minimize_view, "field 'mMinimizeView'", FrameLayout.class);
    target.btnFavourite = Utils.findRequiredViewAsType(source, R.id.bt_favorite, "field 'btnFavourite'", FrameLayout.class);
    target.imageFavourite = Utils.findRequiredViewAsType(source, R.id.image_favorite, "field 'imageFavourite'", ImageView.class);
    target.mPosterLayout = Utils.findRequiredViewAsType(source, R.id.poster_layout, "field 'mPosterLayout'", FrameLayout.class);
    target.mPosterImageView = Utils.findRequiredViewAsType(source, R.id.poster_image_view, "field 'mPosterImageView'", ImageView.class);
    target.btnScaleMode = Utils.findRequiredViewAsType(source, R.id.bt_scale_mode, "field 'btnScaleMode'", FrameLayout.class);
    target.btnCast = Utils.findRequiredViewAsType(source, R.id.bt_cast, "field 'btnCast'", FrameLayout.class);
    target.btnExit = Utils.findRequiredViewAsType(source, R.id.bt_exit, "field 'btnExit'", FrameLayout.class);
    target.mImageCast = Utils.findRequiredViewAsType(source, R.id.image_cast, "field 'mImageCast'", ImageView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.bt_share, "field 'btnShare'", FrameLayout.class);
    target.mImageShare = Utils.findRequiredViewAsType(source, R.id.image_share, "field 'mImageShare'", ImageView.class);
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.bt_more, "field 'btnMore'", FrameLayout.class);
    target.mMoreSettingLayout = Utils.findRequiredViewAsType(source, R.id.more_setting, "field 'mMoreSettingLayout'", RelativeLayout.class);
    target.mQualityLayout = Utils.findRequiredViewAsType(source, R.id.quality_layout, "field 'mQualityLayout'", LinearLayout.class);
    target.mSubLayout = Utils.findRequiredViewAsType(source, R.id.sub_layout, "field 'mSubLayout'", LinearLayout.class);
    target.mParentView = Utils.findRequiredViewAsType(source, R.id.parent_view, "field 'mParentView'", FrameLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", RelativeLayout.class);
    target.mProgressTextView = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'mProgressTextView'", TextView.class);
    target.mBackLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'mBackLayout'", LinearLayout.class);
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.back_view, "field 'mBackView'", FrameLayout.class);
    target.mVodTitleTextView = Utils.findRequiredViewAsType(source, R.id.vod_title_text_view, "field 'mVodTitleTextView'", TextView.class);
    target.btnRotation = Utils.findRequiredViewAsType(source, R.id.bt_rotation, "field 'btnRotation'", FrameLayout.class);
    target.mImageRotation = Utils.findRequiredViewAsType(source, R.id.img_rotation, "field 'mImageRotation'", ImageView.class);
    // The ExoPlayer PlayerView is bound alongside the plain TextureView from the first lookup.
    // Both must exist in the layout, even if only one is used for a given stream.
    target.exoPlayer_view = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'exoPlayer_view'", PlayerView.class);
    target.mSeekerIndicate = Utils.findRequiredViewAsType(source, R.id.seeker_indicator_txt, "field 'mSeekerIndicate'", TextView.class);
    // Requires the layout to have a DrawerLayout with this ID. The two frames bound next are
    // looked up from the same source, so they can sit inside the drawer as its side panels.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.channel_player_drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mLeftDrawerLayout = Utils.findRequiredViewAsType(source, R.id.sliding_menu_left_frame, "field 'mLeftDrawerLayout'", FrameLayout.class);
    target.mRightDrawerLayout = Utils.findRequiredViewAsType(source, R.id.sliding_menu_right_frame, "field 'mRightDrawerLayout'", FrameLayout.class);
    target.mIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.player_indicator_layout, "field 'mIndicatorLayout'", RelativeLayout.class);
    target.mIndicatorImg = Utils.findRequiredViewAsType(source, R.id.player_indicator_img, "field 'mIndicatorImg'", ImageView.class);
    target.mindicatorTxt = Utils.findRequiredViewAsType(source, R.id.player_indicator_txt, "field 'mindicatorTxt'", TextView.class);
    // The generic progressBar ID is bound to a field for the volume/brightness indicator. Renaming
    // the ID in the layout without changing it here would make construction throw.
    target.progressVolBright = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressVolBright'", ProgressBar.class);
    target.mChannelLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'mChannelLogo'", ImageView.class);
    target.mLogolayout = Utils.findRequiredViewAsType(source, R.id.logo_layout, "field 'mLogolayout'", RelativeLayout.class);
    target.mFingerprintTV = Utils.findRequiredViewAsType(source, R.id.tv_fingerprint, "field 'mFingerprintTV'", TextView.class);
    target.rlPrevious = Utils.findRequiredViewAsType(source, R.id.rlPrevious, "field 'rlPrevious'", RelativeLayout.class);
    target.rlNext = Utils.findRequiredViewAsType(source, R.id.rlNext, "field 'rlNext'", RelativeLayout.class);
    target.tvTimePrevious = Utils.findRequiredViewAsType(source, R.id.tvTimePrevious, "field 'tvTimePrevious'", TextView.class);
    target.tvTimeNext = Utils.findRequiredViewAsType(source, R.id.tvTimeNext, "field 'tvTimeNext'", TextView.class);
    target.ivUnClockScreen = Utils.findRequiredViewAsType(source, R.id.iv_unclock_screen, "field 'ivUnClockScreen'", ImageView.class);
    target.ivClockScreen = Utils.findRequiredViewAsType(source, R.id.iv_clock_screen, "field 'ivClockScreen'", ImageView.class);
    target.rlClockScreen = Utils.findRequiredViewAsType(source, R.id.rlClockScreen, "field 'rlClockScreen'", RelativeLayout.class);
    target.llHintPlayer = Utils.findRequiredViewAsType(source, R.id.llHintPlayer, "field 'llHintPlayer'", LinearLayout.class);
    // This is the last lookup. After it, every field listed here is non-null, because a failed
    // lookup would have thrown instead of leaving a gap.
    target.llGescture = Utils.findRequiredViewAsType(source, R.id.llGescture, "field 'llGescture'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PlayerFragment target = this.target;
    // A repeated call fails fast with IllegalStateException instead of clearing the fragment's
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields are nulled, so the binding itself stops
    // holding the fragment even if a later line were to fail.
    this.target = null;

    // From here on, any fragment code that touches these fields without a null check will throw a
    // NullPointerException.
    target.mVideoView = null;
    target.tvSubtitle = null;
    target.mInfoLayout = null;
    target.mControllerLayout = null;
    target.mPlayPauseBtn = null;
    target.mVisibilityLayout = null;
    target.mSeekBarLayout = null;
    target.mSeekBar = null;
    target.mCurrentTimeTV = null;
    target.mDurationTimeTV = null;
    target.mImageFullScr = null;
    target.btnFullscreen = null;
    target.mMinimizeView = null;
    target.btnFavourite = null;
    target.imageFavourite = null;
    target.mPosterLayout = null;
    target.mPosterImageView = null;
    target.btnScaleMode = null;
    target.btnCast = null;
    target.btnExit = null;
    target.mImageCast = null;
    target.btnShare = null;
    target.mImageShare = null;
    target.btnMore = null;
    target.mMoreSettingLayout = null;
    target.mQualityLayout = null;
    target.mSubLayout = null;
    target.mParentView = null;
    target.mProgressLayout = null;
    target.mProgressTextView = null;
    target.mBackLayout = null;
    target.mBackView = null;
    target.mVodTitleTextView = null;
    target.btnRotation = null;
    target.mImageRotation = null;
    target.exoPlayer_view = null;
    target.mSeekerIndicate = null;
    target.mDrawerLayout = null;
    target.mLeftDrawerLayout = null;
    target.mRightDrawerLayout = null;
    target.mIndicatorLayout = null;
    target.mIndicatorImg = null;
    target.mindicatorTxt = null;
    target.progressVolBright = null;
    target.mChannelLogo = null;
    target.mLogolayout = null;
    target.mFingerprintTV = null;
    target.rlPrevious = null;
    target.rlNext = null;
    target.tvTimePrevious = null;
    target.tvTimeNext = null;
    target.ivUnClockScreen = null;
    target.ivClockScreen = null;
    target.rlClockScreen = null;
    target.llHintPlayer = null;
    // After this line the fragment has no references left from this binding. A new binding needs a
    // new instance built from a fresh source view.
    target.llGescture = null;
  }
}
