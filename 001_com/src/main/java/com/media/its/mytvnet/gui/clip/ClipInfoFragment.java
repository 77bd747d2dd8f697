/*
 * Shows a clip's detail screen. onActivityCreated reads the clip id and name from the arguments,
 * and when the id is non-empty, loadClipInfo starts two requests: one for the clip detail and one
 * for related clips. A successful detail response is stored in clipDetail, bound to the views by
 * bindClipDetail, and then setupRating arms the rating bar. The favorite, episode and rating
 * handlers all read clipDetail, and they are only wired after that fetch returns a non-null
 * detail. In most callbacks, code 0 means success; a re-auth code either waits 500 ms or
 * re-authenticates before reloading or retrying; other errors show a dialog.
 */
package com.media.its.mytvnet.gui.clip;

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
import android.view.animation.OvershootInterpolator;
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
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi2;
import com.media.its.mytvnet.api.ContentApi4;
import com.media.its.mytvnet.adapter.ClipGridAdapter;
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
import com.media.its.mytvnet.model.PartitionClipModel;
import com.media.its.mytvnet.model.SimpleResponse;
import com.media.its.mytvnet.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ClipInfoFragment extends BaseFragment {
    public static final String TAG = "ClipInfoFragment";
    public static final String ARG_CLIP_ID = "ClipInfoFragment:ClipId";
    public static final String ARG_CLIP_NAME = "ClipInfoFragment:ClipName";
    public static final String ARG_CLIP_PARTITION = "ClipInfoFragment:Parttition";
    /**
     * Set to true in bindClipDetail when the user is logged in, and never set back to false here.
     * A rating touch either loads the user's own rating or shows the login prompt, depending on
     * this flag.
     */
    private boolean canRate = false;

    /**
     * The views below are filled by ButterKnife.bind in onCreateView through
     * ClipInfoFragment_ViewBinding. They are null before binding and after unbind.
     */
    @BindView(R.id.clip_name)
    protected TextView _name;
    @BindView(R.id.clip_relate)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.ep_button)
    protected LinearLayout epBtn;
    @BindView(R.id.layout_fav)
    protected LinearLayout mFavLayout;
    @BindView(R.id.img_fav)
    protected ImageView mImgFav;
    @BindView(R.id.add_favor)
    protected TextView mTVFav;
    @BindView(R.id.fav_count_tv)
    protected TextView _fav_count;

    @BindView(R.id.tvRateSum)
    protected TextView tvVoteCount;

    @BindView(R.id.button_read_more)
    protected TextView btReadMore;
    @BindView(R.id.movie_description)
    protected ExpandableTextView moveDescription;
    @BindView(R.id.ratingBar)
    protected RatingBar _ratingBar;
    @BindView(R.id.movie_time)
    TextView timeClip;


    private MainActivity mainActivity;
    private ClipGridAdapter relatedAdapter;
    private String clipId, clipName;
    private ContentDetail2 clipDetail;
    /**
     * A 1-based episode number, shown on the episode button and passed to the player. The episode
     * dialog works with 0-based positions, so the value is converted with -1 going in and +1
     * coming back.
     */
    private int episodeIndex = 1;
    /**
     * Preselected value of the rating dialog. setupRating first sets it to the bar's displayed
     * average, and loadMyRating then replaces it with the user's own value.
     */
    private float myRating = 0.f;

    /**
     * Only the id and name are stored, and ARG_CLIP_PARTITION is never put here. A fragment built
     * this way therefore reads episodeIndex as 1.
     */
    public static com.media.its.mytvnet.gui.clip.ClipInfoFragment newInstance(String clipId, String clipName) {
        Bundle args = new Bundle();
        args.putString(ARG_CLIP_ID, clipId);
        args.putString(ARG_CLIP_NAME, clipName);
        com.media.its.mytvnet.gui.clip.ClipInfoFragment fragment = new com.media.its.mytvnet.gui.clip.ClipInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.fragment_clip_info, container, false);
        // Binding must happen before setupReadMore, which uses the bound description and button
        // views.
        ButterKnife.bind(this, view);

        setupReadMore();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be MainActivity, which the callbacks use for reloads,
        // dialogs and opening the player.
        mainActivity = (MainActivity) getActivity();
        Bundle data = getArguments();
        if (data != null) {
            clipId = data.getString(ARG_CLIP_ID);
            clipName = data.getString(ARG_CLIP_NAME);
            // A missing key gives the default 1, which matches the field's initial value.
            episodeIndex = data.getInt(ARG_CLIP_PARTITION, 1);
            // A null or empty id skips both fetches, so the screen keeps its layout defaults plus
            // the name.
            if (!TextUtils.isEmpty(clipId))
                loadClipInfo();
        }
    }

    private void loadClipInfo() {
        // The argument name is shown at once; bindClipDetail later overwrites it with the server's
        // content name.
        _name.setText(clipName);
        HashMap<String, String> params = new HashMap<>();
        params.put("clip_id", clipId + "");
        ContentApi2.fetchClipPlay(params, new ResultCallback<ApiResponse2<ContentDetail2>>() {
            @Override
            public void onSuccess(ApiResponse2<ContentDetail2> apiResponse) {
                // Code 0 is success, but the data can still be null. In that case bindClipDetail
                // does nothing and the rating bar gets no touch listener.
                if (apiResponse.getCode() == 0) {
                    clipDetail = apiResponse.getData();
                    bindClipDetail();
                    if (clipDetail != null)
                        setupRating();
                } else if (AppApi.isReAuthErrorCode(apiResponse.getCode())) {
                    // When the shared config reports ready or refreshing, this callback does not
                    // call reAuthenticate itself. Instead it reloads the fragment after 500 ms.
                    if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {
                        // re-auth already in progress: reload after a short delay
                        new Handler().postDelayed(this::reloadDelayed, 500);
                        return;
                    }
                    AppApi.reAuthenticate(false, mainActivity, this::reloadAfterReAuth);
                } else if (apiResponse.getCode() == -99) {
                    PopupDialogs.showForeignIpDialog(mainActivity, apiResponse.getMessage());
                } else {
                    PopupDialogs.createAlertDialog(mainActivity, mainActivity.getString(R.string.dialog_title), apiResponse.getMessage(),
                            (dialogInterface, i) -> {
                            }).show();
                }
            }

            private void reloadAfterReAuth() {
                mainActivity.reLoadFragment(TAG);
            }
            private void reloadDelayed() {
                mainActivity.reLoadFragment(TAG);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                PopupDialogs.showErrorDialog(mainActivity, errorMessage, (dialogInterface, i) -> {
                });
            }
        });
        // Related clips are requested right away rather than after the detail succeeds, so the two
        // requests finish independently and in either order.
        loadRelatedClips();
    }

    private void showEpisodeButton() {
        // getPartition must be non-null here. A list of 0 or 1 entries hides the button, so
        // single-part clips show no episode picker.
        List<PartitionClipModel> clips = clipDetail.getPartition();
        if (clips.size() <= 1) {
            epBtn.setVisibility(View.GONE);
        } else {
            epBtn.setVisibility(View.VISIBLE);
            TextView epText = (TextView) epBtn.findViewById(R.id.btn_ep);
            // The label is the episode string plus the 1-based index; for example, episodeIndex 3
            // gives the string followed by " 3".
            epText.setText(getActivity().getString(R.string.movie_episode) + " " + episodeIndex);
            epBtn.setOnClickListener(v -> showEpisodeDialog(clips, v));
        }
    }

    private void showEpisodeDialog(List<PartitionClipModel> clips, View v) {
        // The partition list from clipDetail is sorted in place, and the dialog receives a new
        // ArrayList copy. The preselected position is 0-based, so episode 1 maps to position 0.
        Collections.sort(clips, new PartitionClipComparator());
        EpisodeDialogFragment dialog = EpisodeDialogFragment.newClipInstance(new ArrayList<PartitionClipModel>(clips), episodeIndex - 1);
        dialog.setOnNewPosListener(this::onEpisodeSelected);
        dialog.show(getChildFragmentManager(), "EpisodeDialogFragment");
    }

    private void onEpisodeSelected(int position) {
        // Converts the dialog's 0-based position back to a 1-based episode, so position 2 becomes
        // episode 3.
        this.episodeIndex = position + 1;
        TextView epText = (TextView) epBtn.findViewById(R.id.btn_ep);
        epText.setText(getActivity().getString(R.string.movie_episode) + " " + episodeIndex);
        // Picking an episode opens the player straight away, using that episode plus the clip's
        // poster, provider, price and type from clipDetail.
        mainActivity.showPlayerFragment(clipId, episodeIndex, clipDetail.getHorizontalPoster(), clipDetail.getProviderId(), clipDetail.getContentPrice(), clipDetail.getTypeId());
    }

    private void loadRelatedClips() {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", clipId);
        ContentApi2.fetchRelatedClips(params, new ResultCallback<ApiResponse2<List<ContentDetail2>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<ContentDetail2>> apiResponse) {
                if (apiResponse.getCode() == 0) {
                    // The horizontal list is only built on code 0. Other codes that are not
                    // re-auth codes leave the list empty and show nothing.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    mRecyclerView.setHasFixedSize(true);
                    mRecyclerView.setLayoutManager(layoutManager);
                    // Keeps up to 10 off-screen item views cached, so scrolling back does not
                    // rebind them.
                    mRecyclerView.setItemViewCacheSize(10);
                    relatedAdapter = new ClipGridAdapter(getActivity(), apiResponse.getData());
                    mRecyclerView.setAdapter(relatedAdapter);
                } else if(AppApi.isReAuthErrorCode(apiResponse.getCode())){
                    if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {
                        // re-auth already in progress: reload after a short delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                mainActivity.reLoadFragment(TAG);

                            }
                        },500);
                    }else {
                        // Same re-auth rule as the detail request. After a new re-auth, the whole
                        // fragment is reloaded, not just this list.
                        AppApi.reAuthenticate(false, getActivity(), this::reloadAfterReAuth);
                    }
                }
            }

            private void reloadAfterReAuth() {
                mainActivity.reLoadFragment(TAG);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                PopupDialogs.showErrorDialog(getActivity(), errorMessage, (dialog, which) -> {
                });
            }
        });
    }


    /**
     * READ DESCRIPTION
     */
    private void setupReadMore() {
        // set listener for toggle button
        moveDescription.setInterpolator(new OvershootInterpolator());
        // The overshoot interpolators make the expand and collapse animations run slightly past
        // the final height before settling.
        moveDescription.setExpandInterpolator(new OvershootInterpolator());
        moveDescription.setCollapseInterpolator(new OvershootInterpolator());
        btReadMore.setOnClickListener(this::toggleDescription);
    }

    private void toggleDescription(View v) {
        // The button text follows the state: after collapsing it offers read more, and after
        // expanding it offers read less.
        if (moveDescription.isExpanded()) {
            moveDescription.collapse();
            btReadMore.setText(getActivity().getString(R.string.movie_read_more));
        } else {
            moveDescription.expand();
            btReadMore.setText(getActivity().getString(R.string.movie_read_less));
        }
    }

    /**
     * FAVORITE HANDLE
     */

    private void addFavorite() {
        HashMap<String, String> params = new HashMap<>();
        params.put("clip_id", clipId);
        // On success the icon, label and clipDetail favorite flag all switch to favorited, so the
        // next click in onFavoriteClick takes the remove branch.
        ContentApi2.addClipFavorite(params, new ResultCallback<ApiResponse2>() {

            @Override
            public void onSuccess(ApiResponse2 apiResponse) {

                if (apiResponse.getCode() == 0) {
                    mImgFav.setImageResource(R.drawable.ic_like);
                    mTVFav.setText(R.string.remove_favor);
                    clipDetail.setFavorite(true);
                } else if (AppApi.isReAuthErrorCode(apiResponse.getCode())) {
                    // When a re-auth is already ready or refreshing, nothing happens. After a new
                    // re-auth, the callback is empty, so the favorite state stays unchanged.
                    if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {
                    } else {
                        AppApi.reAuthenticate(false, getActivity(), this::onReAuthenticated);
                    }
                }
            }

            private void onReAuthenticated() {
               
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                PopupDialogs.showErrorDialog(getActivity(), errorMessage, (dialogInterface, i) -> {
                });
            }
        });
    }

    private void removeFavorite() {
        HashMap<String, String> params = new HashMap<>();
        params.put("clip_id", clipId);
        ContentApi2.addClipFavorite(params, new ResultCallback<ApiResponse2>() {

            @Override
            public void onSuccess(ApiResponse2 apiResponse) {
                // Success puts the icon, label and cached flag back to not-favorited, so the next
                // click calls addFavorite.
                if (apiResponse.getCode() == 0) {
                    mImgFav.setImageResource(R.drawable.ic_favorite_white);
                    mTVFav.setText(R.string.add_favor);
                    clipDetail.setFavorite(false);
                } else if (AppApi.isReAuthErrorCode(apiResponse.getCode())) {
                    if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {
                    } else {
                        AppApi.reAuthenticate(false, getActivity(), this::onReAuthenticated);
                    }
                }
            }

            private void onReAuthenticated() {

            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                PopupDialogs.showErrorDialog(getActivity(), errorMessage, (dialogInterface, i) -> {
                });
            }
        });
    }

    /**
     * LOGIC
     */
    private void bindClipDetail() {
        // Any exception thrown while binding is caught and only logged. A failure partway through
        // leaves the later views with their layout defaults.
        try {
            if (clipDetail != null) {
                if (AppConfig.getInstance().isLoggedIn()) {
                    canRate=true;
                }

                // Hides the name view when the server returns an empty content name, even though
                // the argument name was shown before.
                _name.setVisibility(TextUtils.isEmpty(clipDetail.getContentName()) ? View.GONE : View.VISIBLE);

                // bind isFavorite state
                if (clipDetail.isFavorite()) {
                    mImgFav.setImageResource(R.drawable.ic_like);
                    mTVFav.setText(R.string.remove_favor);
                } else {
                    mImgFav.setImageResource(R.drawable.ic_favorite_white);
                    mTVFav.setText(R.string.add_favor);
                }
                // The click listener is only attached here, so favorites stay inert until a detail
                // response has been bound.
                mFavLayout.setOnClickListener(this::onFavoriteClick);

                //  bind Favorites count
                if (clipDetail.getFavCount() <= 0) {
                    _fav_count.setVisibility(View.GONE);
                } else {
                    _fav_count.setText(String.format(getActivity().getString(R.string.movie_fav_count), clipDetail.getFavCount()));
                }


                _name.setText(clipDetail.getContentName());


                // bind description
                if (clipDetail.getContentDesc() != null) {
                    // HTML tags are stripped before display. A null description leaves the view's
                    // existing text.
                    moveDescription.setText(AppUtils.stripHtml(clipDetail.getContentDesc()));
                }

                showEpisodeButton();

                // The votes label follows the same rule: 0 or less hides it, and any other count
                // is formatted into num_of_votes.
                if (clipDetail.getRateCount() <= 0)
                    tvVoteCount.setVisibility(View.GONE);
                else
                    tvVoteCount.setText(String.format(getActivity().getString(R.string.num_of_votes), clipDetail.getRateCount()));



                // bind rating
                _ratingBar.setRating(clipDetail.getRateValue());
            }
        } catch (Exception ex) {
            LogUtil.logInfo(TAG, String.valueOf(ex));
        }
    }

    private void onFavoriteClick(View v) {
        if (AppConfig.getInstance().isLoggedIn()) {
            // Chooses between remove and add from the cached flag, which each successful favorite
            // callback updates.
            if (clipDetail.isFavorite()) {
                removeFavorite();
            } else {
                addFavorite();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setIcon(R.drawable.ico_warning);
            builder.setTitle(getActivity().getString(R.string.dialog_title_info));
            builder.setMessage(R.string.errormsg_request_login);
            builder.setPositiveButton(getActivity().getString(R.string.action_ok), this::onLoginConfirmed);
            builder.setNegativeButton(getActivity().getString(R.string.action_cancel), ClipInfoFragment::dismissLoginDialog);
            // The dialog cannot be cancelled by back or an outside tap, so the user must choose OK
            // (open the account screen) or Cancel.
            builder.setCancelable(false);
            builder.create().show();
        }
    }

    private void onLoginConfirmed(DialogInterface dialog, int id) {
        ((MainActivity) getActivity()).openAccountScreen();
    }

    private static void dismissLoginDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * RATING
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupRating() {
        // Must run after bindClipDetail, so it reads the server's rating rather than the layout
        // default.
        myRating = _ratingBar.getRating();
        // The touch listener takes over from the bar's own handling. Returning true consumes every
        // event, so the user never drags the main bar directly.
        _ratingBar.setOnTouchListener(this::onRatingTouch);
    }

    private boolean onRatingTouch(View view, MotionEvent event) {
        // Only the finger-up event acts; down and move events are swallowed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // While disabled, the bar's touch listener is not called, which blocks repeated taps
            // from starting parallel loads until a dialog opens or the load fails.
            _ratingBar.setEnabled(false);
            if (canRate) {
                loadMyRating();
            } else {
                showRatingDialog();
            }
        }
        return true;
    }

    private void showRatingDialog() {
        // If canRate is false, the login prompt is shown instead. Both branches re-enable the main
        // bar once their dialog is on screen.
        if (canRate) {
            Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.dialog_rate);
            dialog.setTitle("Rating");
            TextView rateHeader = (TextView) dialog.findViewById(R.id.rateHeader);

            String headerText = getString(R.string.rating) + " " + getString(R.string.net_news_rate_net_news);
            rateHeader.setText(headerText);

            // The content name is inserted into the HTML in quotes and bold, then rendered with
            // Html.fromHtml.
            String headerDescText = headerText + ": <b>\"" + clipDetail.getContentName() + "\"</b>";
            TextView rateDesc = (TextView) dialog.findViewById(R.id.rateDesc);
            rateDesc.setText(Html.fromHtml(headerDescText));

            RatingBar ratingsBar = (RatingBar) dialog.findViewById(R.id.ratingsBar);
            // The listener is set before setRating, so a preselected value below 1 (such as the
            // initial 0) is already raised to 1.
            ratingsBar.setOnRatingBarChangeListener(ClipInfoFragment::onRatingChanged);
            ratingsBar.setRating(myRating);

            Button submitRateBtn = (Button) dialog.findViewById(R.id.submitRateBtn);
            submitRateBtn.setOnClickListener(v -> submitRating(dialog, v));

            Button cancelRateBtn = (Button) dialog.findViewById(R.id.cancelRateBtn);
            cancelRateBtn.setOnClickListener(v -> cancelRating(dialog, v));
            dialog.show();
            _ratingBar.setEnabled(true);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setIcon(R.drawable.ico_warning);
            builder.setTitle(getActivity().getString(R.string.dialog_title_info));
            builder.setMessage(R.string.errormsg_request_login);
            builder.setPositiveButton(getActivity().getString(R.string.action_ok), this::onRatingLoginConfirmed);
            builder.setNegativeButton(getActivity().getString(R.string.action_cancel), ClipInfoFragment::dismissRatingDialog);
            builder.setCancelable(false);
            builder.create().show();
            _ratingBar.setEnabled(true);
        }
    }

    private static void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Any value below 1, including 0, snaps back to 1, so a submitted rating is at least 1.
        if (rating < 1.0f) {
            ratingBar.setRating(1.0f);
        }
    }

    private void submitRating(Dialog dialog, View buttonView) {
        RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingsBar);
        // The float rating is truncated to an int before being sent; for example, 3.5 is sent as
        // "3".
        String ratings = String.valueOf((int) ratingBar.getRating());
        sendRating(clipId, ratings);
        // The dialog closes at once, without waiting for the server's reply.
        dialog.dismiss();
    }

    private static void cancelRating(Dialog dialog, View buttonView) {
        dialog.dismiss();
    }

    private void onRatingLoginConfirmed(DialogInterface dialog, int id) {
        ((MainActivity) getActivity()).openAccountScreen();
    }

    private static void dismissRatingDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    private void loadMyRating() {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", clipId);
        // The content type comes from clipDetail, so this only works once the detail is loaded;
        // setupRating ensures that.
        params.put("content_type", String.valueOf(clipDetail.getTypeId()));
        LogUtil.logInfo("TAG RATING", "TAG RATING");
        ContentApi4.loadRatingInfo(params, new ResultCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse result) {
                LogUtil.logInfo("You rate", result.toString());
                if (result.getResult() == 0) {
                    LogUtil.logInfo("RRR", result.getData().toString());
                    // The data string must parse as an integer, or parseInt throws inside the
                    // callback before the dialog opens.
                    int ratingValue = Integer.parseInt(result.getData());
                    myRating = ratingValue;
                    showRatingDialog();
                } else if (AppApi.isReAuthErrorCode(result.getResult())) {
                    // Both retry paths call loadMyRating again, and the main bar stays disabled
                    // until a later attempt opens a dialog or fails.
                    if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {
                        // re-auth already in progress: retry after a short delay
                        new Handler().postDelayed(this::retryDelayed, 500);
                    } else {
                        AppApi.reAuthenticate(false, getActivity(), this::retryAfterReAuth);
                    }
                } else {
                    // Other result codes only re-enable the bar; no message is shown.
                    _ratingBar.setEnabled(true);
                }
            }

            private void retryAfterReAuth() {
                loadMyRating();
            }

            private void retryDelayed() {
                loadMyRating();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                LogUtil.logInfo("You rate", "FCM ER");
                _ratingBar.setEnabled(true);
                PopupDialogs.showErrorDialog(getActivity(), errorMessage, (dialogInterface, i) -> {
                });
            }
        });
    }

    private void sendRating(String clipId, String rating) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", clipId);
        params.put("content_type", String.valueOf(clipDetail.getTypeId()));
        params.put("rating_value", rating);
        LogUtil.logInfo("TAG RATING", rating);
        ContentApi4.submitRating(params, new ResultCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse result) {
                LogUtil.logInfo("You rate", result.toString());
                if (result.getResult() == 0) {
                    // The returned data is parsed as an integer and shown on the main bar in place
                    // of the previous average.
                    int ratingValue = Integer.parseInt(result.getData());
                    _ratingBar.setRating(ratingValue);
                } else if (AppApi.isReAuthErrorCode(result.getResult())) {
                    // No retry follows a re-auth here, so the rating must be submitted again
                    // through a new touch.
                    if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {
                    } else {
                        AppApi.reAuthenticate(false, getActivity(), this::onReAuthenticated);
                    }
                }
            }

            private void onReAuthenticated() {

            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                LogUtil.logInfo("You rate", "FCM ER");
                PopupDialogs.showErrorDialog(getActivity(), errorMessage, (dialogInterface, i) -> {
                });
            }
        });
    }
}
