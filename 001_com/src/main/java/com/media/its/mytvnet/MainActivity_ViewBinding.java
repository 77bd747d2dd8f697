/*
 * Connects MainActivity's layout views to the activity's fields and later releases them, using
 * ButterKnife's lookup helper. The constructor first lets the base player binding fill the fields
 * the base activity owns, then looks up each of MainActivity's own views by id under the given
 * root view and stores it in the matching field. unbind reverses this: it clears MainActivity's
 * fields, then hands over to the base class. The binding keeps one piece of state, the target
 * reference, and its being null is how a second unbind call is detected.
 */
package com.media.its.mytvnet;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.media.its.mytvnet.gui.BasePlayerActivity_ViewBinding;
import com.media.its.mytvnet.widget.CheckableTextView;
import com.media.its.mytvnet.widget.CustomRadioGroup;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Extends the base player binding so the views shared with the base activity are bound and cleared
 * there. This class handles only the fields MainActivity adds.
 */
public class MainActivity_ViewBinding extends BasePlayerActivity_ViewBinding {
  /**
   * Set in the constructor and nulled at the start of unbind. A null value means this binding has
   * already been released.
   */
  private MainActivity target;

  /**
   * source is the root view searched for every id, normally the activity's content view. Each
   * lookup fails with an exception that names the field if the id is absent or the view found is
   * not of the requested class. The layout must therefore provide every id below with a compatible
   * view type, or construction aborts at the first mismatch.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    // Runs before any of MainActivity's own lookups, so a failure in the base bindings stops
    // construction before these fields are touched.
    super(target, source);
    // Kept so unbind can reach the same activity later without the caller passing it again.
    this.target = target;

    // Each call is independent and writes straight into the activity's package-visible field. The
    // quoted description is used only in the error message when the lookup fails.
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'mTitleTextView'", TextView.class);
    target.mTitleImageView = Utils.findRequiredViewAsType(source, R.id.title_image_view, "field 'mTitleImageView'", ImageView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    // This run of drawer menu rows is looked up as LinearLayout. Replacing any row in the layout
    // with another container type would make its cast fail here.
    target.mLayoutFav = Utils.findRequiredViewAsType(source, R.id.layout_favorite, "field 'mLayoutFav'", LinearLayout.class);
    target.mLayoutRemoteControl = Utils.findRequiredViewAsType(source, R.id.layout_remote_control, "field 'mLayoutRemoteControl'", LinearLayout.class);
    target.mLayoutHistory = Utils.findRequiredViewAsType(source, R.id.layout_history, "field 'mLayoutHistory'", LinearLayout.class);
    target.mLayoutHome = Utils.findRequiredViewAsType(source, R.id.layout_home, "field 'mLayoutHome'", LinearLayout.class);
    target.mLayoutChannel = Utils.findRequiredViewAsType(source, R.id.layout_channel, "field 'mLayoutChannel'", LinearLayout.class);
    target.mLayoutTvod = Utils.findRequiredViewAsType(source, R.id.layout_tvod, "field 'mLayoutTvod'", LinearLayout.class);
    target.mLayoutMovie = Utils.findRequiredViewAsType(source, R.id.layout_movie, "field 'mLayoutMovie'", LinearLayout.class);
    target.mLayoutFree = Utils.findRequiredViewAsType(source, R.id.layout_free, "field 'mLayoutFree'", LinearLayout.class);
    target.mLayout3G = Utils.findRequiredViewAsType(source, R.id.layout_3g, "field 'mLayout3G'", LinearLayout.class);
    target.mLayout4k = Utils.findRequiredViewAsType(source, R.id.layout_4k, "field 'mLayout4k'", LinearLayout.class);
    target.mLayoutGame = Utils.findRequiredViewAsType(source, R.id.layout_game, "field 'mLayoutGame'", LinearLayout.class);
    target.mLayoutBluesea = Utils.findRequiredViewAsType(source, R.id.layout_bluesea, "field 'mLayoutBluesea'", LinearLayout.class);
    target.mLayoutRemoteKaraoke = Utils.findRequiredViewAsType(source, R.id.layout_remote_karaoke, "field 'mLayoutRemoteKaraoke'", LinearLayout.class);
    target.mLayoutNotify = Utils.findRequiredViewAsType(source, R.id.layout_notify, "field 'mLayoutNotify'", LinearLayout.class);
    target.mLayoutInvitation = Utils.findRequiredViewAsType(source, R.id.layout_invitation, "field 'mLayoutInvitation'", LinearLayout.class);
    target.mLayoutIntro = Utils.findRequiredViewAsType(source, R.id.layout_intro, "field 'mLayoutIntro'", LinearLayout.class);
    target.mLayoutTerms = Utils.findRequiredViewAsType(source, R.id.layout_term, "field 'mLayoutTerms'", LinearLayout.class);
    target.mLayoutSupport = Utils.findRequiredViewAsType(source, R.id.layout_supprot, "field 'mLayoutSupport'", LinearLayout.class);
    target.mLayoutLanguage = Utils.findRequiredViewAsType(source, R.id.layout_language, "field 'mLayoutLanguage'", LinearLayout.class);
    target.mLayoutQuality = Utils.findRequiredViewAsType(source, R.id.layout_quality, "field 'mLayoutQuality'", LinearLayout.class);
    target.mLayoutSignOut = Utils.findRequiredViewAsType(source, R.id.layout_sign_out, "field 'mLayoutSignOut'", LinearLayout.class);
    target.mLayoutCall = Utils.findRequiredViewAsType(source, R.id.layout_call, "field 'mLayoutCall'", LinearLayout.class);
    // Requested as the app's CheckableTextView, so the view at this id must be that class or a
    // subclass, not a plain TextView.
    target._call_text_view = Utils.findRequiredViewAsType(source, R.id.checkable_tv_call, "field '_call_text_view'", CheckableTextView.class);
    // The menu group must be the app's CustomRadioGroup for this cast to succeed.
    target.mMenuGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mMenuGroup'", CustomRadioGroup.class);
    target._accountlayout = Utils.findRequiredViewAsType(source, R.id.layout_Account, "field '_accountlayout'", LinearLayout.class);
    target._account = Utils.findRequiredViewAsType(source, R.id.textAccount, "field '_account'", TextView.class);
    target._accountHello = Utils.findRequiredViewAsType(source, R.id.accountHello, "field '_accountHello'", TextView.class);
    target._accountSettings = Utils.findRequiredViewAsType(source, R.id.accountSettings, "field '_accountSettings'", LinearLayout.class);
    // The profile picture must be a CircleImageView from the third-party circle image library.
    target._user_profile_img = Utils.findRequiredViewAsType(source, R.id.profile_image, "field '_user_profile_img'", CircleImageView.class);
    // The menu RecyclerView is only bound here; its adapter and layout manager are not set in this
    // class.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view_menu, "field 'mRecycleView'", RecyclerView.class);
    target.mLayoutShare = Utils.findRequiredViewAsType(source, R.id.layout_share, "field 'mLayoutShare'", LinearLayout.class);
    target._app_ver = Utils.findRequiredViewAsType(source, R.id.text_app_ver, "field '_app_ver'", TextView.class);
    target.mLayoutLog = Utils.findRequiredViewAsType(source, R.id.layout_log, "field 'mLayoutLog'", LinearLayout.class);
    target.mLayoutYourReward = Utils.findRequiredViewAsType(source, R.id.layout_your_reward, "field 'mLayoutYourReward'", LinearLayout.class);
    target.mLayoutIap = Utils.findRequiredViewAsType(source, R.id.layout_iap, "field 'mLayoutIap'", LinearLayout.class);
    target.mLayoutInfomation = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'mLayoutInfomation'", LinearLayout.class);
    // This run of menu icons is requested only as ImageView, so any ImageView subclass in the
    // layout is accepted.
    target._imgFree = Utils.findRequiredViewAsType(source, R.id.img_free, "field '_imgFree'", ImageView.class);
    target._img4G = Utils.findRequiredViewAsType(source, R.id.img_4G, "field '_img4G'", ImageView.class);
    target._img4k = Utils.findRequiredViewAsType(source, R.id.img_4k, "field '_img4k'", ImageView.class);
    target._imgBluesea = Utils.findRequiredViewAsType(source, R.id.img_bluesea, "field '_imgBluesea'", ImageView.class);
    target._imgCall = Utils.findRequiredViewAsType(source, R.id.img_call, "field '_imgCall'", ImageView.class);
    target._imgChannel = Utils.findRequiredViewAsType(source, R.id.img_channel, "field '_imgChannel'", ImageView.class);
    target._imgFav = Utils.findRequiredViewAsType(source, R.id.img_favorite, "field '_imgFav'", ImageView.class);
    target._imgRemoteControl = Utils.findRequiredViewAsType(source, R.id.img_remote_control, "field '_imgRemoteControl'", ImageView.class);
    target._imgHistory = Utils.findRequiredViewAsType(source, R.id.img_history, "field '_imgHistory'", ImageView.class);
    target._imgHome = Utils.findRequiredViewAsType(source, R.id.img_home, "field '_imgHome'", ImageView.class);
    target._imgIntro = Utils.findRequiredViewAsType(source, R.id.img_intro, "field '_imgIntro'", ImageView.class);
    target._imgInvitation = Utils.findRequiredViewAsType(source, R.id.img_invitation, "field '_imgInvitation'", ImageView.class);
    target._imgLang = Utils.findRequiredViewAsType(source, R.id.img_language, "field '_imgLang'", ImageView.class);
    target._imgLog = Utils.findRequiredViewAsType(source, R.id.img_log, "field '_imgLog'", ImageView.class);
    target._imgMovie = Utils.findRequiredViewAsType(source, R.id.img_movie, "field '_imgMovie'", ImageView.class);
    target._imgNotify = Utils.findRequiredViewAsType(source, R.id.img_notify, "field '_imgNotify'", ImageView.class);
    target._imgQuality = Utils.findRequiredViewAsType(source, R.id.img_quality, "field '_imgQuality'", ImageView.class);
    target._imgRemote = Utils.findRequiredViewAsType(source, R.id.img_remote, "field '_imgRemote'", ImageView.class);
    target._imgShare = Utils.findRequiredViewAsType(source, R.id.img_share, "field '_imgShare'", ImageView.class);
    target._imgSignout = Utils.findRequiredViewAsType(source, R.id.img_signout, "field '_imgSignout'", ImageView.class);
    target._imgSupport = Utils.findRequiredViewAsType(source, R.id.img_support, "field '_imgSupport'", ImageView.class);
    target._imgTerm = Utils.findRequiredViewAsType(source, R.id.img_term, "field '_imgTerm'", ImageView.class);
    target._imgTvod = Utils.findRequiredViewAsType(source, R.id.img_tvod, "field '_imgTvod'", ImageView.class);
    target._imgYourReward = Utils.findRequiredViewAsType(source, R.id.img_your_reward, "field '_imgYourReward'", ImageView.class);
    target._imgIap = Utils.findRequiredViewAsType(source, R.id.img_iap, "field '_imgIap'", ImageView.class);
    // Requested only as TextView, so a CheckableTextView or any other TextView subclass at this id
    // passes the type check.
    target._checkable_tv_free = Utils.findRequiredViewAsType(source, R.id.checkable_tv_free, "field '_checkable_tv_free'", TextView.class);
    // The bottom navigation bar and the fragment container are bound last. If either id is
    // missing, all earlier fields are already set when the exception is thrown.
    target.mBtmNav = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBtmNav'", BottomNavigationView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'flContainer'", FrameLayout.class);
  }

  /**
   * Releases the references set in the constructor. It may be called only once per binding, and is
   * usually called when the activity is destroyed.
   */
  @Override
  public void unbind() {
    // A local copy is taken so the fields can still be reached after this.target is cleared on the
    // next lines.
    MainActivity target = this.target;
    // A second unbind call finds target null and throws here, before anything else is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's link to the activity is cleared before the fields, so the binding stops
    // referring to the activity even though the field clearing follows.
    this.target = null;
    // Nulling each field stops the activity from holding on to the view tree after unbind. Any
    // later use of these fields in MainActivity must allow for null.
    target.mCoordinatorLayout = null;
    target.mToolbar = null;
    target.mTitleTextView = null;
    target.mTitleImageView = null;
    target.mDrawerLayout = null;
    target.mLayoutFav = null;
    target.mLayoutRemoteControl = null;
    target.mLayoutHistory = null;
    target.mLayoutHome = null;
    target.mLayoutChannel = null;
    target.mLayoutTvod = null;
    target.mLayoutMovie = null;
    target.mLayoutFree = null;
    target.mLayout3G = null;
    target.mLayout4k = null;
    target.mLayoutGame = null;
    target.mLayoutBluesea = null;
    target.mLayoutRemoteKaraoke = null;
    target.mLayoutNotify = null;
    target.mLayoutInvitation = null;
    target.mLayoutIntro = null;
    target.mLayoutTerms = null;
    target.mLayoutSupport = null;
    target.mLayoutLanguage = null;
    target.mLayoutQuality = null;
    target.mLayoutSignOut = null;
    target.mLayoutCall = null;
    target._call_text_view = null;
    target.mMenuGroup = null;
    target._accountlayout = null;
    target._account = null;
    target._accountHello = null;
    target._accountSettings = null;
    target._user_profile_img = null;
    target.mRecycleView = null;
    target.mLayoutShare = null;
    target._app_ver = null;
    target.mLayoutLog = null;
    target.mLayoutYourReward = null;
    target.mLayoutIap = null;
    target.mLayoutInfomation = null;
    target._imgFree = null;
    target._img4G = null;
    target._img4k = null;
    target._imgBluesea = null;
    target._imgCall = null;
    target._imgChannel = null;
    target._imgFav = null;
    target._imgRemoteControl = null;
    target._imgHistory = null;
    target._imgHome = null;
    target._imgIntro = null;
    target._imgInvitation = null;
    target._imgLang = null;
    target._imgLog = null;
    target._imgMovie = null;
    target._imgNotify = null;
    target._imgQuality = null;
    target._imgRemote = null;
    target._imgShare = null;
    target._imgSignout = null;
    target._imgSupport = null;
    target._imgTerm = null;
    target._imgTvod = null;
    target._imgYourReward = null;
    target._imgIap = null;
    target._checkable_tv_free = null;
    target.mBtmNav = null;
    target.flContainer = null;
    // Called last, the reverse of the constructor's order, so the subclass's fields are cleared
    // before the base binding clears its own.
    super.unbind();
  }
}
