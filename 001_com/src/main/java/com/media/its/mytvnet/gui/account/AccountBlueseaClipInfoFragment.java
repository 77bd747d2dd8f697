/*
 * Shows one clip's details: once the activity exists it reads the clip id, name and type from the
 * arguments, requests the clip record and a list of related clips, and fills in the favourite,
 * view-count and rating views. The stored clip record drives later actions: the favourite toggle
 * reads and updates its fav flag, and the rating bar's touch handler is installed only after the
 * record arrives. Rating runs as a chain: releasing a touch on the bar disables it, fetches the
 * user's earlier rating, opens a dialog seeded with it and submits a whole-star value.
 * Re-authentication result codes either re-authenticate or retry after a delay, mostly by asking
 * the host to reload this fragment by its tag.
 */
package com.media.its.mytvnet.gui.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi;
import com.media.its.mytvnet.api.ContentApi4;
import com.media.its.mytvnet.adapter.AccountBlueseaClipListAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ContentInfo;
import com.media.its.mytvnet.model.SimpleResponse;

import java.util.HashMap;
import java.util.List;

/**
 * The host must be a BasePlayerActivity, because onActivityCreated casts to it; the login prompts
 * also cast it to MainActivity when OK is pressed.
 */
public class AccountBlueseaClipInfoFragment extends BaseFragment {

    /**
     * Also the key passed to reLoadFragment, so the host can rebuild this fragment after
     * re-authentication.
     */
    public static final String TAG = "BlueseaClipInfoFragment";
    /**
     * Argument keys are prefixed with TAG, so this one reads "BlueseaClipInfoFragment:ClipId".
     */
    public static final String ARG_CLIP_ID = TAG + ":ClipId";
    public static final String ARG_CLIP_NAME = TAG + ":ClipName";
    public static final String ARG_TYPE_ID = TAG + ":TypeId";

    @BindView(R.id.clip_name)
    TextView _name;
    @BindView(R.id.clip_relate)
    RecyclerView mRecyclerView;

    @BindView(R.id.layout_fav)
    LinearLayout mFavLayout;
    @BindView(R.id.img_fav)
    ImageView mImgFav;
    @BindView(R.id.add_favor)
    TextView mTVFav;
    @BindView(R.id.fav_count_tv)
    TextView _fav_count;
    @BindView(R.id.layout_views)
    RelativeLayout mViewsLayout;
    @BindView(R.id.viewsTV)
    TextView _views;
    @BindView(R.id.layout_rating)
    LinearLayout mRatingLayout;
    @BindView(R.id.ratingBar)
    RatingBar _ratingBar;
    @BindView(R.id.tvRateSum)
    TextView _vote_count;

    private AccountBlueseaClipListAdapter relatedAdapter;
    private ContentInfo clipInfo;
    private String clipId;
    private String clipName;
    private int typeId;
    /**
     * Seeds the rating dialog's bar: first the displayed average copied in setupRatingBar, then
     * the user's own rating once loadUserRating replaces it.
     */
    float userRating = 0;
    /**
     * Set to true in showClipInfo only when logged in at load time; nothing in this class sets it
     * back to false.
     */
    boolean canRate = false;

    private BasePlayerActivity activity;

    /**
     * Packs the three values into the arguments Bundle, which the framework keeps when it
     * recreates the fragment; onActivityCreated reads them back.
     */
    public static AccountBlueseaClipInfoFragment newInstance(String clipId, int typeId, String clipName) {
        Bundle args = new Bundle();
        args.putString(ARG_CLIP_ID, clipId);
        args.putInt(ARG_TYPE_ID, typeId);
        args.putString(ARG_CLIP_NAME, clipName);

        AccountBlueseaClipInfoFragment fragment = new AccountBlueseaClipInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_clip_info, container, false);
        // Fills every @BindView field through AccountBlueseaClipInfoFragment_ViewBinding; the
        // fields must be bound before any callback below touches them.
        ButterKnife.bind(this, rootView);

        // Show rating layout
        mRatingLayout.setVisibility(View.VISIBLE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host is an AccountActivity or MainActivity (favourites/history). The
        // reference is used later for reLoadFragment.
        activity = (BasePlayerActivity) getActivity();
        final Bundle bundle = getArguments();
        // Without arguments nothing is requested, and the views keep their layout defaults.
        if (bundle != null) {
            clipId = bundle.getString(ARG_CLIP_ID);
            clipName = bundle.getString(ARG_CLIP_NAME);
            typeId = bundle.getInt(ARG_TYPE_ID);

            // A null or empty id skips both requests, and the name label is not set either.
            if (!TextUtils.isEmpty(clipId)) {
                loadClipInfo();
            }
        }
    }

    /**
     * Sets the name from the arguments straight away so the header shows before the response
     * arrives. The related-clips request is issued right after this one and does not depend on its
     * result.
     */
    private void loadClipInfo(){
        _name.setText(clipName);
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", clipId);
        params.put("type_id", String.valueOf(typeId));
        ContentApi.loadContentAndLog(params, new ResultCallback<ApiResponse2<ContentInfo>>() {
            @Override
            public void onSuccess(ApiResponse2<ContentInfo> result) {
                // Code 0 means success. showClipInfo must run before setupRatingBar, because
                // setupRatingBar copies the rating that showClipInfo put on the bar as the
                // starting userRating.
                if(result.getResult() == 0) {
                    clipInfo = result.getData();
                    showClipInfo();
                    setupRatingBar();

                } else if(AppApi.isReAuthErrorCode(result.getResult())){
                    // If the config is neither ready nor refreshing, re-authenticate and then
                    // reload the fragment; otherwise wait 500 ms and reload, which repeats both
                    // requests.
                    if ((!AppConfig.getInstance().getReady()) && (!AppConfig.getInstance().getRefreshing())) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                activity.reLoadFragment(TAG);
                            }
                        });
                    } else {
                        // The no-argument Handler uses the Looper of the current thread, so this
                        // callback must run on a thread that has one.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.reLoadFragment(TAG);
                            }
                        }, 500);
                    }
                } else {
                    // Code -99 opens the foreign-IP dialog with the server's message; every other
                    // code gets a plain information alert.
                    if (result.getResult() == -99){
                        PopupDialogs.showForeignIpDialog(getActivity(), result.getMessage());
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setIcon(R.drawable.ico_warning);
                        builder.setTitle(getActivity().getString(R.string.dialog_title_info));
                        builder.setMessage(result.getMessage());
                        builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // Not cancelable, so only the OK button closes it.
                        builder.setCancelable(false);
                        builder.create().show();
                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // The click listener is empty, so the error dialog simply closes.
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        });

        loadRelatedClips();
    }

    /**
     * On success it switches the icon and label and sets the fav flag, so the next tap in the
     * click listener calls removeFavorite. A re-authentication code re-authenticates without
     * retrying, and any other non-zero code changes nothing on screen.
     */
    private void addFavorite() {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", clipId);
        params.put("type_id", String.valueOf(typeId));
        ContentApi.addBlueseaFavorite(params, new ResultCallback<ApiResponse2<ContentInfo>>() {
            @Override
            public void onSuccess(ApiResponse2<ContentInfo> result) {
                if (result.getResult() == 0) {
                    mImgFav.setImageResource(R.drawable.ic_like);
                    mTVFav.setText(R.string.remove_favor);
                    clipInfo.setFav(true);

                } else if (AppApi.isReAuthErrorCode(result.getResult())) {
                    if ((!AppConfig.getInstance().getReady()) && (!AppConfig.getInstance().getRefreshing())) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        });
    }

    /**
     * Mirrors addFavorite: on success it restores the empty-heart icon and the add label and
     * clears the fav flag, so the next tap adds the clip again.
     */
    private void removeFavorite() {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", clipId);
        params.put("type_id", String.valueOf(typeId));
        ContentApi.removeBlueseaFavorite(params, new ResultCallback<ApiResponse2<ContentInfo>>() {
            @Override
            public void onSuccess(ApiResponse2<ContentInfo> result) {
                if (result.getResult() == 0) {
                    mImgFav.setImageResource(R.drawable.ic_favorite_white);
                    mTVFav.setText(R.string.add_favor);
                    clipInfo.setFav(false);

                } else if (AppApi.isReAuthErrorCode(result.getResult())) {
                    if ((!AppConfig.getInstance().getReady()) && (!AppConfig.getInstance().getRefreshing())) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        });
    }

    /**
     * Sends only content_id, without a type. Each successful response builds a new adapter over
     * the returned list, and non-zero codes other than re-authentication show nothing.
     */
    private void loadRelatedClips() {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", clipId);
        ContentApi.loadRelatedBluesea(params, new ResultCallback<ApiResponse2<List<ContentInfo>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<ContentInfo>> result) {
                if(result.getResult() == 0) {
                    // Related clips scroll horizontally, left to right, because reverseLayout is
                    // false.
                    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    // Declares that adapter changes do not resize the RecyclerView itself, which
                    // lets it skip a layout pass.
                    mRecyclerView.setHasFixedSize(true);
                    mRecyclerView.setLayoutManager(mLinearLayoutManager);
                    // Keeps up to 10 off-screen item views ready before they go back to the
                    // recycled pool.
                    mRecyclerView.setItemViewCacheSize(10);
                    relatedAdapter = new AccountBlueseaClipListAdapter(getActivity(), result.getData());
                    mRecyclerView.setAdapter(relatedAdapter);

                } else if(AppApi.isReAuthErrorCode(result.getResult())){
                    if ((!AppConfig.getInstance().getReady()) && (!AppConfig.getInstance().getRefreshing())) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                activity.reLoadFragment(TAG);
                            }
                        });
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

            @Override
            public void onError(ErrorMessage error) {
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        });
    }

    /**
     * The favourite and views layouts become visible even when clipInfo is null; everything else
     * waits for a record.
     */
    private void showClipInfo() {
        try {
            mFavLayout.setVisibility(View.VISIBLE);
            mViewsLayout.setVisibility(View.VISIBLE);

            if (clipInfo != null) {
                if (AppConfig.getInstance().isLoggedIn()) {
                    // Whether rating is allowed is fixed here, at load time, from the login state.
                    canRate = true;
                }
                // Hides the name row when the server returns an empty content name.
                _name.setVisibility(TextUtils.isEmpty(clipInfo.getContentName())? View.GONE : View.VISIBLE);
                if (clipInfo.getIsFav()) {
                    mImgFav.setImageResource(R.drawable.ic_like);
                    mTVFav.setText(R.string.remove_favor);

                } else {
                    mImgFav.setImageResource(R.drawable.ic_favorite_white);
                    mTVFav.setText(R.string.add_favor);
                }

                // The listener reads getIsFav when it is clicked, not when it is created, so it
                // follows the updates made by addFavorite and removeFavorite.
                mFavLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppConfig.getInstance().isLoggedIn()) {
                            if (clipInfo.getIsFav()) {
                                removeFavorite();
                            } else {
                                addFavorite();
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setIcon(R.drawable.ico_warning);
                            builder.setTitle(getActivity().getString(R.string.dialog_title_info));
                            builder.setMessage(R.string.errormsg_request_login);
                            builder.setPositiveButton(getActivity().getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((MainActivity) getActivity()).openAccountScreen();
                                }
                            });
                            builder.setNegativeButton(getActivity().getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setCancelable(false);
                            builder.create().show();
                        }
                    }
                });

                /**
                 *
                 * fav count
                 * */
                if (clipInfo.getFavCount() <= 0) {
                    // A count of zero or less hides the label; a count of 12 is formatted into the
                    // movie_fav_count string.
                    _fav_count.setVisibility(View.GONE);
                } else {
                    _fav_count.setText(String.format(getActivity().getString(R.string.movie_fav_count), clipInfo.getFavCount()));
                }
                /**
                 *
                 * views and rate
                 * */

                _name.setText(clipInfo.getContentName());
                _views.setText(String.format(getString(R.string.num_of_views), clipInfo.getViewCount()));
                _ratingBar.setRating(clipInfo.getRatingValue());
                // The vote label is hidden for zero or negative counts, the same way as the
                // favourite count.
                if (clipInfo.getRatingCount() <= 0) {
                    _vote_count.setVisibility(View.GONE);
                } else {
                    _vote_count.setText(String.format(getActivity().getString(R.string.num_of_votes), clipInfo.getRatingCount()));
                }

                _ratingBar.setRating(clipInfo.getRatingValue());

            }
        } catch (Exception e) {
        }
    }

    private void setupRatingBar(){
        // Before the user's own rating is fetched, the dialog starts from the displayed average.
        userRating = _ratingBar.getRating();
        // Returning true for every event consumes it, so dragging never changes this bar; only
        // ACTION_UP starts an action.
        _ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Android calls a touch listener only on an enabled view, so disabling the bar
                    // blocks repeat taps until the dialog, the login prompt or a failure path
                    // enables it again.
                    _ratingBar.setEnabled(false);
                    if(canRate){
                        loadUserRating();
                    } else {
                        showRatingDialog();
                    }
                }
                return true;
            }
        });
    }

    /**
     * When rating is allowed it builds the custom rating dialog; otherwise it shows the login
     * prompt. Both paths enable the main bar again.
     */
    private void showRatingDialog(){
        if(canRate){
            final Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.dialog_rate);
            dialog.setTitle("Rating");

            TextView titleTV = (TextView) dialog.findViewById(R.id.rateHeader);
            String rateTitle = getString(R.string.rating) + " " + getString(R.string.menu_bluesea);
            titleTV.setText(rateTitle);

            TextView descTV = (TextView) dialog.findViewById(R.id.rateDesc);
            String desc = rateTitle + ": <b>\"" + clipInfo.getContentName() + "\"</b>";
            Spanned HtmlMessage = Html.fromHtml(desc);
            descTV.setText(HtmlMessage);

            RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingsBar);
            // Clamps values below 1 up to 1, so the lowest rating that can be submitted is one
            // star.
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (rating < 1.0f)
                        ratingBar.setRating(1.0f);
                }
            });
            // This comes after the listener is set so the clamp also applies here: a userRating of
            // 0 shows as 1.
            ratingBar.setRating(userRating);

            Button button = (Button) dialog.findViewById(R.id.submitRateBtn);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingsBar);
                    // The cast truncates, so a bar value of 3.5 is sent as "3".
                    String rating_value = String.valueOf((int) ratingBar.getRating());
                    submitRating(clipId,rating_value);
                    dialog.dismiss();
                }
            });
            Button cancelBtn = (Button) dialog.findViewById(R.id.cancelRateBtn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
            // Enabled again now that the dialog is up, so the main bar accepts the next tap.
            _ratingBar.setEnabled(true);

        } else {
            // Not allowed to rate: OK opens the account screen through a MainActivity cast, and
            // Cancel just closes the prompt.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setIcon(R.drawable.ico_warning);
            builder.setTitle(getActivity().getString(R.string.dialog_title_info));
            builder.setMessage(R.string.errormsg_request_login);
            builder.setPositiveButton(getActivity().getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((MainActivity) getActivity()).openAccountScreen();
                }
            });
            builder.setNegativeButton(getActivity().getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            _ratingBar.setEnabled(true);
        }
    }

    /**
     * Unlike the ContentApi calls, this uses the content_type key for the type. Integer.parseInt
     * throws if the data is not a decimal integer.
     */
    private void loadUserRating(){
        HashMap paramMap = new HashMap<>();
        paramMap.put("content_id", clipId);
        paramMap.put("content_type", ""+typeId);

        LogUtil.logInfo("TAG RATING", "TAG RATING");

        ContentApi4.loadRatingInfo(paramMap, new ResultCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse result) {
                LogUtil.logInfo("You rate", result.toString());
                if(result.getResult() == 0) {
                    LogUtil.logInfo("RRR",result.getData().toString());
                    // Data "4" becomes a userRating of 4.0, which then seeds the dialog's bar.
                    int rate = Integer.parseInt(result.getData());
                    userRating = rate;
                    showRatingDialog();

                } else if(AppApi.isReAuthErrorCode(result.getResult())){
                    if ((!AppConfig.getInstance().getReady()) && (!AppConfig.getInstance().getRefreshing())) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                // Retries itself after re-authentication, and again after the 500
                                // ms delay below. The main bar stays disabled until one of the
                                // retries finishes.
                                loadUserRating();
                            }
                        });
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadUserRating();
                            }
                        }, 500);
                    }
                } else {
                    // Any other code re-enables the bar without opening the dialog.
                    _ratingBar.setEnabled(true);
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                LogUtil.logInfo("You rate", "FCM ER");

                _ratingBar.setEnabled(true);
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        });
    }

    /**
     * Sends the truncated whole-star value with the same content_type key that loadUserRating
     * uses.
     */
    private void submitRating(String contentId, String rating_value) {
        HashMap paramMap = new HashMap<>();
        paramMap.put("content_id", contentId);
        paramMap.put("content_type", ""+typeId);
        paramMap.put("rating_value", rating_value);

        LogUtil.logInfo("TAG RATING",rating_value);

        ContentApi4.submitRating(paramMap, new ResultCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse result) {
                LogUtil.logInfo("You rate", result.toString());
                if(result.getResult() == 0) {
                    // On success the main bar shows the server-returned integer in place of the
                    // average; a re-authentication code does not resubmit.
                    int rate = Integer.parseInt(result.getData());
                    _ratingBar.setRating(rate);

                } else if(AppApi.isReAuthErrorCode(result.getResult())){
                    if ((!AppConfig.getInstance().getReady()) && (!AppConfig.getInstance().getRefreshing())) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                LogUtil.logInfo("You rate", "FCM ER");
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        });
    }
}
