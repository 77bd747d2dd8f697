/*
 * Shows the details of one clip, fetched by its id, and lets the user favorite it, rate it, pick
 * another episode and browse related clips. onActivityCreated reads the id, name and episode
 * number from the arguments and starts loadClip, which requests the clip detail and, without
 * waiting for it, the related-clip list. When the detail arrives it is stored in clip,
 * bindClipInfo fills the views and wires the favorite and episode controls, and setupRatingBar
 * makes the header rating bar open the rating flow. Server replies count as success on result code
 * 0, and re-authentication codes go through AppApi.reAuthenticate.
 */
package com.media.its.mytvnet.gui.account;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi2;
import com.media.its.mytvnet.api.ContentApi4;
import com.media.its.mytvnet.adapter.AccountClipGridAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.PartitionClipComparator;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.EpisodeDialogFragment;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ContentDetail2;
import com.media.its.mytvnet.model.SimpleResponse;
import com.media.its.mytvnet.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Expects to be hosted by a BasePlayerActivity, and by a MainActivity for the login links; clip
 * stays null until the detail request succeeds, and each listener that reads it is attached only
 * after that.
 */
public class AccountClipInfoFragment extends BaseFragment{

    public static final String TAG = "ClipInfoFragment";
    /**
     * Argument keys are prefixed with TAG so they do not clash with other keys in the same Bundle;
     * TAG is also the name passed to reLoadFragment.
     */
    public static final String ARG_CLIP_ID = TAG + ":ClipId";
    public static final String ARG_CLIP_NAME = TAG + ":ClipName";
    public static final String ARG_CLIP_PARTITION = TAG + ":Parttition";
    /**
     * Set to true only in bindClipInfo when a user is logged in, and never reset; it chooses
     * between opening the rating dialog and asking the user to log in.
     */
    private boolean canRate = false;
    /**
     * One-based episode number; newInstance never stores ARG_CLIP_PARTITION, so instances made by
     * it start at 1, and the episode dialog works with partition - 1.
     */
    private int partition = 1;
    private BasePlayerActivity activity;
    @BindView(R.id.button_read_more)
    protected TextView btReadMore;
    @BindView(R.id.movie_description)
    protected ExpandableTextView moveDescription;
    @BindView(R.id.fav_count_tv)
    protected TextView _fav_count;
    @BindView(R.id.clip_name)
    protected TextView _name;
    @BindView(R.id.movie_time)
    TextView timeClip;
    @BindView(R.id.tvRateSum)
    protected TextView tvVoteCount;
    @BindView(R.id.ratingBar)
    protected RatingBar _ratingBar;

    @BindView(R.id.ep_button)
    protected LinearLayout epBtn;
    @BindView(R.id.layout_fav)
    protected LinearLayout mFavLayout;
    @BindView(R.id.img_fav)
    protected ImageView mImgFav;
    @BindView(R.id.add_favor)
    protected TextView mTVFav;

    @BindView(R.id.clip_relate)
    protected RecyclerView mRecyclerView;
    private AccountClipGridAdapter adapter;

    private String clipId;
    private String clipName;
    private ContentDetail2 clip;
    /**
     * Stars preselected in the rating dialog: first the value on the header bar when
     * setupRatingBar runs, later the user's own rating returned by fetchUserRating.
     */
    private float userRating = 0f;

    /**
     * Builds the fragment with only an id and a display name; the name is shown at once in
     * loadClip, before the detail arrives.
     */
    public static AccountClipInfoFragment newInstance(String id, String name) {

        Bundle args = new Bundle();
        args.putString(ARG_CLIP_ID, id);
        args.putString(ARG_CLIP_NAME, name);
        AccountClipInfoFragment fragment = new AccountClipInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ButterKnife.bind fills the @BindView fields through the binding class, so they must not
        // be touched before this point.
        View mainView = inflater.inflate(R.layout.fragment_clip_info, container, false);
        ButterKnife.bind(this, mainView);
        return mainView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the host is a BasePlayerActivity; onEpisodeSelected and the reload
        // paths call its methods.
        activity = (BasePlayerActivity) getActivity();
        Bundle extra = getArguments();
        if (extra != null) {
            clipId = extra.getString(ARG_CLIP_ID);
            clipName = extra.getString(ARG_CLIP_NAME);
            partition = extra.getInt(ARG_CLIP_PARTITION, 1);
            // With an empty or missing id nothing is requested and the views keep their layout
            // defaults.
            if (!TextUtils.isEmpty(clipId)) {
                loadClip();
            }
        }
    }
    /**
     * Requests the clip detail with the id under the key clip_id; on code 0 the response data
     * becomes clip and the views are bound. A re-auth code either starts re-authentication, when
     * the app config is neither ready nor already refreshing, and reloads the fragment when it
     * finishes, or waits 500 ms for the refresh already under way and then reloads. Code -99 shows
     * the foreign IP dialog with the server message; any other code shows that message in a plain
     * alert.
     */
    private void loadClip(){
        _name.setText(clipName);
        // api call
        HashMap<String, String> param = new HashMap<>();
        param.put("clip_id", "" + clipId);
        ContentApi2.fetchClipPlay(param, new ResultCallback<ApiResponse2<ContentDetail2>>() {
            @Override
            public void onSuccess(ApiResponse2<ContentDetail2> result) {
                if (result.getResult() == 0) {
                    clip =result.getData();
                    bindClipInfo();
                    // Runs after bindClipInfo so the rating read from the header bar is the clip's
                    // rating value just set there.
                    setupRatingBar();
                } else if (AppApi.isReAuthErrorCode(result.getResult())) {
                    if (!AppConfig.getInstance().getReady()
                            && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, activity,
                                this::reloadAfterAuth);
                    } else {
                        new Handler().postDelayed(this::reloadAfterDelay, 500);
                    }
                } else if (result.getResult() == -99) {
                    PopupDialogs.showForeignIpDialog(activity, result.getMessage());
                } else {
                    PopupDialogs.createAlertDialog(activity, activity.getString(R.string.dialog_title),
                            result.getMessage(), (dialog, which) -> {
                            }).show();
                }
            }
            private void reloadAfterAuth() {
                activity.reLoadFragment(TAG);
            }
            private void reloadAfterDelay() {
                activity.reLoadFragment(TAG);
            }
            @Override
            public void onError(ErrorMessage error) {
                PopupDialogs.showErrorDialog(activity, error, (dialog, which) -> {});
            }
        });
        // Started right after the detail request, not from its callback, so both requests run at
        // once and the related list can appear first.
        loadRelatedClips();
    }
    /**
     * Hides the episode button when the clip has one partition or none; otherwise labels it with
     * the movie_episode string followed by the current number, e.g. " 2" for partition 2, and
     * opens the picker on click.
     */
    private void updateEpisodeButton(){
        final List partitions = clip.getPartition();
            if (partitions.size() <= 1) {
                epBtn.setVisibility(View.GONE);
            } else {
                epBtn.setVisibility(View.VISIBLE);
                TextView btn = (TextView) epBtn.findViewById(R.id.btn_ep);
                btn.setText(getActivity().getString(R.string.movie_episode) + " " + partition);
                epBtn.setOnClickListener((v) -> {
                    showEpisodeDialog(partitions, v);
                });
            }
        }
    private void showEpisodeDialog(List partitions, View v) {
            // Sorts the clip's own partition list in place, so later reads of clip.getPartition()
            // see it sorted too; the dialog gets a copy and the zero-based index of the current
            // episode, e.g. partition 3 becomes index 2.
            Collections.sort(partitions, new PartitionClipComparator());
            EpisodeDialogFragment epFragment =
                    EpisodeDialogFragment.newClipInstance(new ArrayList<>(partitions), partition - 1);
            epFragment.setOnNewPosListener((newPos) -> {
                AccountClipInfoFragment.this.onEpisodeSelected(newPos);
            });
            epFragment.show(AccountClipInfoFragment.this.getChildFragmentManager(), "EpisodeDialogFragment");
        }
    /**
     * Maps the dialog's zero-based position back to a one-based episode, e.g. position 0 becomes
     * partition 1, updates the button label and starts playback of that episode with the clip's
     * poster, provider, price and type.
     */
    private void onEpisodeSelected(int pos) {
        partition = pos + 1;
        TextView btn = (TextView) epBtn.findViewById(R.id.btn_ep);
        btn.setText(getActivity().getString(R.string.movie_episode) + " " + partition);
           activity.showPlayerFragment(clipId, partition, clip.getHorizontalPoster(),clip.getProviderId(),clip.getContentPrice(),clip.getTypeId());
    }
    /**
     * Lists clips related to clipId, sent under content_id, in a horizontal RecyclerView; the
     * layout manager and adapter are set only on code 0, so the list stays empty otherwise.
     * Re-auth codes follow the same reload rules as loadClip, and other non-zero codes are
     * ignored.
     */
    private void loadRelatedClips(){
        HashMap<String, String> param = new HashMap<>();
        param.put("content_id", clipId);
        ContentApi2.fetchRelatedClips(param, new ResultCallback<ApiResponse2<List<ContentDetail2>>>(){
            @Override
            public void onSuccess(ApiResponse2<List<ContentDetail2>> result){
                if(result.getResult() == 0){
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    mRecyclerView.setHasFixedSize(true);
                    mRecyclerView.setLayoutManager(layoutManager);
                    // Keeps up to 10 off-screen item views ready for reuse without rebinding.
                    mRecyclerView.setItemViewCacheSize(10);
                    adapter =  new AccountClipGridAdapter(getActivity(), result.getData());
                    mRecyclerView.setAdapter(adapter);
                }   else if (AppApi.isReAuthErrorCode(result.getResult())) {
                    if (!AppConfig.getInstance().getReady()
                            && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(),
                                this::reloadAfterAuth);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.reLoadFragment(TAG);
                            }
                        }, 500);
                    }
                }
            }
            private void reloadAfterAuth() {
                activity.reLoadFragment(TAG);
            }
            @Override
            public void onError(ErrorMessage error) {
                PopupDialogs.showErrorDialog(getActivity(), error, (dialog, which) -> {
                });
            }
        });
    }
    /**
     * Marks the clip as a favorite on the server; the icon, label and clip flag change only on
     * code 0, so a failed call leaves the toggle as it was. Re-authentication starts only when the
     * config is neither ready nor refreshing, and its callback does nothing, so the request is not
     * repeated and the user must tap again.
     */
    private void addFavorite() {
        HashMap<String, String> param = new HashMap<>();
        param.put("clip_id", clipId);
        ContentApi2.addClipFavorite(param, new ResultCallback<ApiResponse2>() {
            @Override
            public void onSuccess(ApiResponse2 result) {
                if (result.getResult() == 0) {
                    mImgFav.setImageResource(R.drawable.ic_like);
                    mTVFav.setText(R.string.remove_favor);
                    clip.setFavorite(true);
                } else if (AppApi.isReAuthErrorCode(result.getResult())
                        && !AppConfig.getInstance().getReady()
                        && !AppConfig.getInstance().getRefreshing()) {
                    AppApi.reAuthenticate(false, getActivity(),
                            this::reloadAfterAuth);
                }
            }
            private void reloadAfterAuth() {
            }
            @Override
            public void onError(ErrorMessage error) {
                PopupDialogs.showErrorDialog(getActivity(), error, (dialog, which) -> {
                });
            }
        });
    }
    /**
     * On code 0 switches the icon, label and clip flag back to the add state, with the same
     * re-authentication handling as addFavorite.
     */
    private void removeFavorite() {
        HashMap<String, String> param = new HashMap<>();
        param.put("clip_id", clipId);
        ContentApi2.addClipFavorite(param, new ResultCallback<ApiResponse2>() {
            @Override
            public void onSuccess(ApiResponse2 result) {
                if (result.getResult() == 0) {
                    mImgFav.setImageResource(R.drawable.ic_favorite_white);
                    mTVFav.setText(R.string.add_favor);
                    clip.setFavorite(false);
                } else if (AppApi.isReAuthErrorCode(result.getResult())
                        && !AppConfig.getInstance().getReady()
                        && !AppConfig.getInstance().getRefreshing()) {
                    AppApi.reAuthenticate(false, getActivity(), this::reloadAfterAuth);
                }
            }
            private void reloadAfterAuth() {
            }
            @Override
            public void onError(ErrorMessage error) {
                PopupDialogs.showErrorDialog(getActivity(), error, (dialog, which) -> {
                });
            }
        });
    }

    /**
     * Copies the clip detail into the views, attaches the favorite handler and delegates the
     * episode button to updateEpisodeButton; it does nothing while clip is null. Any exception
     * thrown while binding is caught and dropped, so the steps after it are skipped.
     */
    private void bindClipInfo(){
        if(clip!=null){

            try {

                if (AppConfig.getInstance().isLoggedIn()) {
                    // check if login
                    canRate = true;
                }
                // The name view is hidden when the clip has no name, though its text is still set
                // below.
                _name.setVisibility(TextUtils.isEmpty(clip.getContentName()) ? View.GONE : View.VISIBLE);
                if (clip.isFavorite()) {
                    mImgFav.setImageResource(R.drawable.ic_like);
                    mTVFav.setText(R.string.remove_favor);
                } else {
                    mImgFav.setImageResource(R.drawable.ic_favorite_white);
                    mTVFav.setText(R.string.add_favor);
                }
                mFavLayout.setOnClickListener(this::onFavoriteClick);
                // Counts of zero or below hide the counter; otherwise the count is formatted into
                // the movie_fav_count string, and the same rule applies to the vote count below.
                if (clip.getFavCount() <= 0) {
                    _fav_count.setVisibility(View.GONE);
                } else {
                    _fav_count.setText(String.format(getActivity().getString(R.string.movie_fav_count), (clip.getFavCount())));
                }
                _name.setText(clip.getContentName());
                if(  clip.getContentDesc()!=null)moveDescription.setText(AppUtils.stripHtml(clip.getContentDesc()));

                updateEpisodeButton();
                if (clip.getRateCount() <= 0) {
                    tvVoteCount.setVisibility(View.GONE);
                } else {
                    tvVoteCount.setText(String.format(getActivity().getString(R.string.num_of_votes), (clip.getRateCount())));
                }
                _ratingBar.setRating(clip.getRateValue());

            } catch (Exception exce) {
            }
        }
    }
    /**
     * Toggles the favorite for a logged-in user according to the current clip flag; otherwise
     * shows a non-cancelable prompt whose OK opens the account screen and whose Cancel just closes
     * it.
     */
    private void onFavoriteClick(View view) {
        if (AppConfig.getInstance().isLoggedIn()) {
            if (clip.isFavorite()) {
                removeFavorite();
            } else {
                addFavorite();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setIcon(R.drawable.ico_warning);
            builder.setTitle(getActivity().getString(R.string.dialog_title_info));
            builder.setMessage(R.string.errormsg_request_login);
            builder.setPositiveButton(getActivity().getString(R.string.action_ok), this::goToLogin);
            builder.setNegativeButton(getActivity().getString(R.string.action_cancel), AccountClipInfoFragment::dismissDialog);

            builder.setCancelable(false);
            builder.create().show();
        }
    }
    /**
     * Assumes the host activity is a MainActivity.
     */
    private void goToLogin(DialogInterface dialog, int which) {
        ((MainActivity) getActivity()).openAccountScreen();
    }
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
    /**
     * The touch listener replaces the bar's own touch handling, so users never change the stars
     * directly on this bar.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupRatingBar(){
            userRating = _ratingBar.getRating();
            _ratingBar.setOnTouchListener(AccountClipInfoFragment.this::onRatingTouch);
    }
    /**
     * Consumes every touch event by returning true; only the finger lift acts. The bar is disabled
     * first so repeated taps cannot start overlapping requests; showRatingDialog re-enables it
     * after showing either dialog, fetchUserRating does so on failure, and while a
     * re-authentication retry is pending it stays disabled.
     */
    private boolean onRatingTouch(View v, MotionEvent event){
        if (event.getAction() == MotionEvent.ACTION_UP) {
            _ratingBar.setEnabled(false);
            if (canRate) {
                fetchUserRating();
            } else {
                showRatingDialog();
            }
        }
        return true;
    }
    /**
     * For a user who may rate, builds the rating dialog preset to userRating, with a header made
     * of two string resources and the clip name in bold; otherwise shows the same login prompt as
     * the favorite button. The header bar is re-enabled in both branches once the dialog is shown.
     */
    private void showRatingDialog(){
        if (canRate) {
            final Dialog rankDialog = new Dialog(getActivity());
            rankDialog.setContentView(R.layout.dialog_rate);
            rankDialog.setTitle("Rating");
            TextView tvRateHeader = (TextView) rankDialog.findViewById(R.id.rateHeader);
            String rateTitle = getString(R.string.rating) + " " +
                    getString(R.string.net_news_rate_net_news);
            tvRateHeader.setText(rateTitle);
            TextView tvRateDesc = (TextView) rankDialog.findViewById(R.id.rateDesc);
            tvRateDesc.setText(Html.fromHtml(rateTitle + ": <b>\"" + clip.getContentName() + "\"</b>"));
            RatingBar mRatingBar = (RatingBar) rankDialog.findViewById(R.id.ratingsBar);
            mRatingBar.setOnRatingBarChangeListener(AccountClipInfoFragment::clampRating);
            mRatingBar.setRating(userRating);
            Button button = (Button) rankDialog.findViewById(R.id.submitRateBtn);
            button.setOnClickListener((v) -> {
                submitRating(rankDialog, v);
            });
            Button cancelButton = (Button) rankDialog.findViewById(R.id.cancelRateBtn);
            cancelButton.setOnClickListener((v) -> {
                cancelRating(rankDialog, v);
            });
            rankDialog.show();
            _ratingBar.setEnabled(true);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setIcon(R.drawable.ico_warning);
            builder.setTitle(getActivity().getString(R.string.dialog_title_info));
            builder.setMessage(R.string.errormsg_request_login);
            builder.setPositiveButton(getActivity().getString(R.string.action_ok), this::goToLoginFromRating);
            builder.setNegativeButton(getActivity().getString(R.string.action_cancel), AccountClipInfoFragment::cancelLoginDialog);
            builder.setCancelable(false);
            builder.create().show();
            _ratingBar.setEnabled(true);
        }
    }
    /**
     * Keeps the dialog bar at one star or more: moving it to 0.5 or 0 snaps it back to 1.0.
     */
    private static void clampRating(RatingBar ratingBar, float rating, boolean fromUser) {
        if (rating < 1) {
            ratingBar.setRating(1.0f);
        }
    }

    /**
     * Sends the dialog's rating truncated to a whole number, e.g. 3.5 stars is sent as "3", then
     * closes the dialog without waiting for the reply.
     */
    private void submitRating(Dialog rankDialog, View view) {
        RatingBar ratingBar = (RatingBar) rankDialog.findViewById(R.id.ratingsBar);
        float rateValue = ratingBar.getRating();
        String rate = String.valueOf((int) rateValue);
        updateRating(clipId, rate);
        rankDialog.dismiss();
    }
    private static void cancelRating(Dialog rankDialog, View view) {
        rankDialog.dismiss();
    }
    /**
     * Same as goToLogin, used by the rating prompt; also assumes a MainActivity host.
     */
    private void goToLoginFromRating(DialogInterface dialog, int which) {
        ((MainActivity) getActivity()).openAccountScreen();
    }
    private static void cancelLoginDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
    /**
     * Loads the user's existing rating for this clip before showing the dialog, with the content
     * type taken from the clip's type id. On code 0 the data must be an integer string, e.g. "4",
     * which becomes userRating and presets the dialog to four stars. Re-auth codes retry this same
     * request after re-authentication or after a 500 ms wait; other codes and errors only
     * re-enable the header bar, errors also showing a dialog.
     */
    private void fetchUserRating() {
        HashMap<String, String> param = new HashMap<>();
        param.put("content_id", clipId);
        param.put("content_type", String.valueOf(clip.getTypeId()));
        LogUtil.logInfo("TAG RATING", "TAG RATING");
        ContentApi4.loadRatingInfo(param, new ResultCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse result) {
                LogUtil.logInfo("You rate", result.toString());
                if (result.getResult() == 0) {
                    LogUtil.logInfo("RRR", result.getData().toString());
                    int rateValue = Integer.parseInt(result.getData());
                    userRating = rateValue;
                    showRatingDialog();
                } else if (AppApi.isReAuthErrorCode(result.getResult())) {
                    if (!AppConfig.getInstance().getReady()
                            && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(),
                                this::reloadAfterAuth);
                    } else {
                        new Handler().postDelayed(this::reloadAfterDelay, 500);
                    }
                } else {
                    _ratingBar.setEnabled(true);
                }
            }
            private void reloadAfterAuth() {
                fetchUserRating();
            }
            private void reloadAfterDelay() {
                fetchUserRating();
            }
            @Override
            public void onError(ErrorMessage error) {
                LogUtil.logInfo("You rate", "FCM ER");
                _ratingBar.setEnabled(true);
                PopupDialogs.showErrorDialog(getActivity(), error, (dialog, which) -> {
                });
            }
        });
    }
    /**
     * Submits the rating with the clip's type id; on code 0 the server returns an integer string
     * that replaces the header bar's value. After re-authentication the callback does nothing, so
     * the rating is not sent again.
     */
    private void updateRating(String contentId, String rating) {
        HashMap<String, String> param = new HashMap<>();
        param.put("content_id", contentId);
        param.put("content_type", String.valueOf(clip.getTypeId()));
        param.put("rating_value", rating);
        LogUtil.logInfo("TAG RATING", rating);
        ContentApi4.submitRating(param, new ResultCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse result) {
                LogUtil.logInfo("You rate", result.toString());
                if (result.getResult() == 0) {
                    int rateValue = Integer.parseInt(result.getData());
                    _ratingBar.setRating(rateValue);
                } else if (AppApi.isReAuthErrorCode(result.getResult())
                        && !AppConfig.getInstance().getReady()
                        && !AppConfig.getInstance().getRefreshing()) {
                    AppApi.reAuthenticate(false, getActivity(), this::reloadAfterAuth);
                }
            }
            private void reloadAfterAuth() {
            }
            @Override
            public void onError(ErrorMessage error) {
                LogUtil.logInfo("You rate", "FCM ER");
                PopupDialogs.showErrorDialog(getActivity(), error, (dialog, which) -> {
                });
            }
        });
    }
}
