/*
 * Shows the detail panel for one livestream inside a player-hosting activity. It fills the name,
 * view count and description from its arguments at once, then fetches full play info and a
 * related-items list from the server, and binds favourites, ratings, a time-left label and a start
 * countdown. Data flows from the newInstance arguments through onActivityCreated and bindArguments
 * into loadLivestream, whose success path calls bindLivestream and then setupRatingBar. The
 * fetched ContentDetail is kept in livestream and read later by the favourite, rating and
 * countdown code. Each server call treats a re-authentication result code by re-authenticating or
 * waiting 500 ms, then retrying the call or asking the host to reload the fragment by TAG. When
 * the countdown reaches the start time it calls refreshStatus, which opens the player if the live
 * flag has changed.
 */
package com.media.its.mytvnet.gui.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi4;
import com.media.its.mytvnet.api.ContentService;
import com.media.its.mytvnet.adapter.AccountLiveStreamGridAdapter;
import com.media.its.mytvnet.chromecast.CastOptionsProvider;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.gui.livestream.LivestreamInfoFragment;
import com.media.its.mytvnet.gui.vina_promotion.VinaPromoFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ContentDetail;
import com.media.its.mytvnet.model.SimpleResponse;
import com.media.its.mytvnet.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment with an empty public constructor and a static factory, so the system can recreate it.
 * All of its inputs travel through the arguments Bundle, and its views are bound by ButterKnife in
 * onCreateView.
 */
public class AccountLivestreamInfoFragment extends BaseFragment {
    /**
     * TAG is the prefix of every argument key below and the tag passed to reLoadFragment and
     * openPlayer, so changing it changes all of these at once.
     */
    public static final String TAG = "LivestreamInfoFragment";

    /**
     * Each key is TAG plus a suffix, e.g. ARG_CONTENT_ID is "LivestreamInfoFragment:ContentId";
     * onActivityCreated reads the values back with the same constants.
     */
    public static final String ARG_CONTENT_ID = TAG + ":ContentId";
    public static final String ARG_CONTENT_NAME = TAG + ":ContentName";
    public static final String ARG_CONTENT_DESC = TAG + ":ContentDesc";
    public static final String ARG_CONTENT_VIEWS = TAG + ":ContentViews";

    /**
     * Copied from the arguments in onActivityCreated. contentId is sent as content_id on every
     * request in this class, and bindArguments runs only when it is non-empty.
     */
    private String contentId;
    private String contentName;
    private String contentDesc;
    private int contentViews;

    /**
     * Set by bindLivestream from a successful play-info response and replaced by refreshStatus
     * when the live flag changes. The favourite, rating and countdown code read it, so they depend
     * on loadLivestream having succeeded first.
     */
    private ContentDetail livestream;

    /**
     * Recreated on each successful related-items response and set on mRecyclerView.
     */
    private AccountLiveStreamGridAdapter gridAdapter;

    /**
     * Set in onActivityCreated by casting the host activity; used to reload this fragment by TAG
     * after re-authentication.
     */
    private BasePlayerActivity playerActivity;
    @BindView(R.id.name)
    TextView _name;
    @BindView(R.id.views)
    TextView _views;
    @BindView(R.id.movie_description)
    ExpandableTextView _movie_description;
    @BindView(R.id.button_read_more)
    TextView _button_read_more;
    @BindView(R.id.tvTimeLeft)
    TextView _tvTL;
    @BindView(R.id.ratingBar)
    RatingBar _ratingBar;
    @BindView(R.id.vote_count)
    TextView _vote_count;
    @BindView(R.id.fav_count)
    TextView _fav_count;

    @BindView(R.id.layout_timercountdown)
    LinearLayout layout_timercountdown;
    /**
     * Handler and task for the once-per-second countdown. Both stay null until startCountdown
     * runs, which is why onDestroyView checks them.
     */
    private Handler handler;
    private Runnable countdownTask;
    @BindView(R.id.tvDay)
    TextView tvDay;
    @BindView(R.id.tvHour)
    TextView tvHour;
    @BindView(R.id.tv_Day)
    TextView tv_Day;
    @BindView(R.id.tvMinute)
    TextView tvMinute;
    @BindView(R.id.tvSecond)
    TextView tvSecond;
    @BindView(R.id.tvEvent)
    TextView tvEvent;
    @BindView(R.id.linearLayout1)
    LinearLayout eventLayout;
    @BindView(R.id.linearLayout2)
    LinearLayout countdownLayout;
    @BindView(R.id.img_fav)
    ImageView mImgFav;

    @BindView(R.id.fav_layout)
    LinearLayout mFavLayout;

    @BindView(R.id.rating_layout)
    LinearLayout mRatingLayout;

    @BindView(R.id.text_fav)
    TextView mTVFav;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * userRating seeds the rating dialog: first from the main bar's value in setupRatingBar, then
     * from the user's own rating returned by fetchUserRating. canRate decides whether touching the
     * bar fetches the user's rating or shows the login prompt.
     */
    float userRating = 0;
    boolean canRate = false;

    public AccountLivestreamInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the four content values into a Bundle under the ARG_ keys. The cast name and thumbnail
     * URL are read from CastOptionsProvider's static fields when this is called, so later changes
     * to those fields do not reach this instance.
     */
    public static AccountLivestreamInfoFragment newInstance(String contentId, String name, String desc, int views) {
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT_ID, contentId);
        args.putString(ARG_CONTENT_NAME, name);
        args.putString(ARG_CONTENT_DESC, desc);
        args.putInt(ARG_CONTENT_VIEWS, views);

        AccountLivestreamInfoFragment fragment = new AccountLivestreamInfoFragment();
        args.putString("castName", CastOptionsProvider.castName);
        args.putString("castImageThumbnailUrl", CastOptionsProvider.castImageThumbnailUrl);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_livestream_info, container, false);
        // Binds every @BindView field to the inflated root. The fields are null before this line,
        // so no view code may run earlier.
        ButterKnife.bind(this, root);

        // The same interpolator type is set for the general, expand and collapse animations of the
        // description.
        _movie_description.setInterpolator(new OvershootInterpolator());
        _movie_description.setExpandInterpolator(new OvershootInterpolator());
        _movie_description.setCollapseInterpolator(new OvershootInterpolator());

        _button_read_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button text names the next action: after expanding it shows the read-less
                // text, and after collapsing it shows the read-more text.
                if (_movie_description.isExpanded()) {
                    _movie_description.collapse();
                    _button_read_more.setText(getString(R.string.movie_read_more));
                } else {
                    _movie_description.expand();
                    _button_read_more.setText(getString(R.string.movie_read_less));
                }
            }
        });

        return root;
    }

    @Override
    public void onDestroyView() {
        // Removes a pending countdown tick so the task cannot update views after they are torn
        // down. The null check covers the case where startCountdown never ran, e.g. because no
        // data loaded or the start time was null.
        if (handler != null && countdownTask != null) {
            handler.removeCallbacks(countdownTask);
        }
        super.onDestroyView();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host is an AccountActivity or MainActivity (favourites/history). playerActivity is needed for
        // reloads after re-authentication.
        playerActivity = (BasePlayerActivity) getActivity();

        // Arguments are read here, after the views exist, because bindArguments writes into the
        // bound views straight away.
        Bundle args = getArguments();
        if (args != null) {
            contentId = args.getString(ARG_CONTENT_ID);
            contentName = args.getString(ARG_CONTENT_NAME);
            contentDesc = args.getString(ARG_CONTENT_DESC);
            contentViews = args.getInt(ARG_CONTENT_VIEWS, 0);

            // With an empty or missing content id nothing is bound and no request is made, so the
            // panel keeps its layout defaults.
            if (!TextUtils.isEmpty(contentId)) {
                bindArguments();
            }
        }

    }

    private void bindArguments() {
        // display movie name right away
        _name.setVisibility(TextUtils.isEmpty(contentName) ? View.GONE : View.VISIBLE);
        _name.setText(contentName);
        _views.setText(String.format(getString(R.string.num_of_views), contentViews));
        // display description right away
        if (contentDesc != null) {
            // A null description leaves the layout text untouched; otherwise HTML is stripped
            // before display.
            _movie_description.setText( AppUtils.stripHtml(contentDesc));
        }

        // The argument values are shown only until bindLivestream overwrites the name, views and
        // description with the fetched data.
        loadLivestream();
    }

    /**
     * Fetches play info for contentId and dispatches on the result code. Code 0 binds the data and
     * attaches the rating touch handler, a re-auth code retries this method, -99 shows the
     * foreign-IP dialog, 713 shows the registration dialog, and any other code shows the server
     * message in an alert.
     */
    public void loadLivestream() {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", contentId);

        ContentService.fetchContentPlayInfoWithLog(params, new ResultCallback<ApiResponse2<ContentDetail>>() {
            @Override
            public void onSuccess(ApiResponse2<ContentDetail> response) {
                // setupRatingBar runs after bindLivestream so that userRating starts from the
                // rating value just written into the bar.
                if (response.getResult() == 0) {
                    bindLivestream(response.getData());
                    setupRatingBar();
                    LogUtil.logInfo("LT", response.getData().toString());
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // When the app config is neither ready nor refreshing, this starts
                    // re-authentication and retries on success. Otherwise it starts none and
                    // retries after 500 ms. The retry repeats for as long as the server keeps
                    // returning a re-auth code.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                loadLivestream();
                            }
                        });
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadLivestream();
                            }
                        }, 500);
                    }
                } else if (response.getResult() == -99) {
                    // Result -99 shows the foreign-IP dialog with the server message and stops;
                    // nothing is bound.
                    PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());
                } else if(response.getResult() == 713){
                    // The registration dialog takes two click handlers. Both pause playback if the
                    // player is visible and expand the player, then post their real work: the
                    // first opens an SMS composer addressed to the mobile syntax with the register
                    // syntax as body, and the second swaps in the promotion fragment.
                    PopupDialogs.showVinaRegistDialog(getActivity(), response.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The player steps run only when the host has a player fragment; the
                            // posted task runs either way.
                            if (((BasePlayerActivity) getActivity()).playerFragment!=null){
                                if (((BasePlayerActivity) getActivity()).isPlayerVisible) {
                                    ((BasePlayerActivity) getActivity()).playerFragment.pausePlayback();
                                }
                                ((BasePlayerActivity) getActivity()).expandPlayer();
                            }
                            // Posting defers the SMS launch to a later turn of the current
                            // thread's message loop, after the click and the player calls above
                            // have finished.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The SMS fields come from the data object of this same
                                    // response, which the inner classes capture.
                                    Intent smsIntent = new Intent(android.content.Intent.ACTION_SENDTO,
                                            Uri.parse("smsto:" + response.getData().getMobileSyntax()));
                                    smsIntent.putExtra("sms_body", response.getData().getRegisterSyntax());
                                    getActivity().startActivity(smsIntent);
                                }
                            });
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (((BasePlayerActivity) getActivity()).playerFragment!=null){
                                if (((BasePlayerActivity) getActivity()).isPlayerVisible) {
                                    ((BasePlayerActivity) getActivity()).playerFragment.pausePlayback();
                                }
                                ((BasePlayerActivity) getActivity()).expandPlayer();
                            }
                            // The fragment change is deferred in the same way, until after the
                            // player has been paused and expanded.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    ((BaseActivity) getActivity()).changeFragment(VinaPromoFragment.newInstance(), "VinaPromoFragment");

                                }
                            });
                        }
                    });

                } else {
                    // The alert's button listener does nothing, so the dialog only closes.
                    PopupDialogs.createAlertDialog(getActivity(),
                            getActivity().getString(R.string.dialog_title),
                            response.getMessage(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                }
                            }).show();
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // A network failure logs and shows an error dialog. Nothing is bound, so the panel
                // keeps the argument values.
                LogUtil.logError("player error", "Cannot get url");
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        });
        // Related items are requested right after the play-info request is started, not after it
        // returns. Both requests run at the same time, and the list does not depend on the
        // play-info result.
        loadRelatedItems();

    }



    /**
     * Called by the countdown once the start time has passed. It re-fetches play info and acts
     * only when the isLive value differs from the one held in livestream; with the same value
     * nothing changes. Unlike loadLivestream, its re-auth paths reload the whole fragment by TAG
     * instead of retrying this call.
     */
    public void refreshStatus(){
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", contentId);

        ContentService.fetchContentPlayInfoWithLog(params, new ResultCallback<ApiResponse2<ContentDetail>>() {
            @Override
            public void onSuccess(ApiResponse2<ContentDetail> response) {
                if (response.getResult() == 0) {
                    // livestream must already be set here. The countdown that calls this method is
                    // only started by bindLivestream, which sets livestream first.
                    if (livestream.getIsLive()!=response.getData().getIsLive()){
                        livestream = response.getData();
                        // The label shows the first text when isLive is 1 and the second for any
                        // other value, matching the countdown's end branch.
                        if (livestream.getIsLive() == 1) {
                            tvEvent.setText("Đang phát");
                        } else {
                            tvEvent.setText("Đã phát");
                        }
                        // Opens the player with a LivestreamInfoFragment built from the new data,
                        // passing TAG, false, the id and name, the value 3, the start time, the
                        // VOD type and the horizontal poster. Any exception from the cast or the
                        // call is caught and dropped, so the label update above still stands.
                        try{
                            ((BasePlayerActivity)getActivity()).openPlayer(LivestreamInfoFragment.newInstance(String.valueOf(livestream.getContentId()),
                                    livestream.getName(),
                                    livestream.getDescription(),
                                    livestream.getViewCount()), TAG, false,
                                    String.valueOf(livestream.getContentId()),
                                    livestream.getName(),
                                    3,
                                    livestream.getStartTime(),
                                    livestream.getVodType(),livestream.getHorPoster());

                        }
                        catch (Exception e){

                        }

                    }
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                playerActivity.reLoadFragment(TAG);
                            }
                        });
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playerActivity.reLoadFragment(TAG);
                            }
                        }, 500);
                    }
                } else if (response.getResult() == -99) {
                    PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());
                } else if(response.getResult() == 713){
                    // Same two-handler registration dialog as in loadLivestream, with the same
                    // deferred SMS and fragment actions.
                    PopupDialogs.showVinaRegistDialog(getActivity(), response.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (((BasePlayerActivity) getActivity()).playerFragment!=null){
                                if (((BasePlayerActivity) getActivity()).isPlayerVisible) {
                                    ((BasePlayerActivity) getActivity()).playerFragment.pausePlayback();
                                }
                                ((BasePlayerActivity) getActivity()).expandPlayer();
                            }
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    Intent smsIntent = new Intent(android.content.Intent.ACTION_SENDTO,
                                            Uri.parse("smsto:" + response.getData().getMobileSyntax()));
                                    smsIntent.putExtra("sms_body", response.getData().getRegisterSyntax());
                                    getActivity().startActivity(smsIntent);

                                }
                            });
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (((BasePlayerActivity) getActivity()).playerFragment!=null){
                                if (((BasePlayerActivity) getActivity()).isPlayerVisible) {
                                    ((BasePlayerActivity) getActivity()).playerFragment.pausePlayback();
                                }
                                ((BasePlayerActivity) getActivity()).expandPlayer();
                            }
                            new Handler().post(new Runnable() {

                                @Override
                                public void run() {
                                    ((BaseActivity) getActivity()).changeFragment(VinaPromoFragment.newInstance(), "VinaPromoFragment");

                                }
                            });
                        }
                    });

                } else {
                    PopupDialogs.createAlertDialog(getActivity(),
                            getActivity().getString(R.string.dialog_title),
                            response.getMessage(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                }
                            }).show();
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                LogUtil.logError("player error", "Cannot get url");
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        });
    }

    /**
     * Stores the fetched detail and writes it into the views; a null detail leaves every view as
     * bindArguments left it. The countdown starts only with a non-null start time. The time-left
     * label shows the span from start to end, e.g. a start of 10:00:00 and an end of 12:30:05 on
     * one day give 02:30:05.
     */
    private void bindLivestream(ContentDetail v) {
        livestream = v;

        if (livestream != null) {
            // canRate is set to true only here, from the login state at bind time.
            if (AppConfig.getInstance().isLoggedIn()) {
                canRate = true;
            }

            if (livestream.getStartTime()!=null) {
                startCountdown();
            }

            // If either time is null or cannot be parsed, formatTimeLeft catches the exception and
            // returns 00:00:00.
            String timeLeft = formatTimeLeft(livestream.getStartTime(), livestream.getEndTime());
            _tvTL.setText(timeLeft);

            _name.setText(livestream.getName());
            // This replaces the formatted views text from bindArguments with the bare number.
            _views.setText(String.valueOf(livestream.getViewCount()));
            _movie_description.setText(AppUtils.stripHtml(livestream.getDescription()));

            // The icon and text describe the action a click will take, so a current favourite
            // shows the remove text.
            if (livestream.getFavorite()) {
                mImgFav.setImageResource(R.drawable.ic_like);
                mTVFav.setText(R.string.remove_favor);
            } else {
                mImgFav.setImageResource(R.drawable.ic_favorite_white);
                mTVFav.setText(R.string.add_favor);
            }

            // The click reads livestream.getFavorite() at click time, so the flag updated by
            // addFavorite and removeFavorite decides the direction of the next toggle.
            mFavLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppConfig.getInstance().isLoggedIn()) {
                        if (livestream.getFavorite()) {
                            //remove favorite
                            removeFavorite();
                        } else {
                            //add favorite
                            addFavorite();
                        }
                    } else {
                        // Logged-out users get a non-cancelable prompt whose two buttons both only
                        // dismiss it.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setIcon(R.drawable.ico_warning);
                        alertDialogBuilder.setTitle(getActivity().getString(R.string.dialog_title_info));
                        alertDialogBuilder.setMessage(R.string.errormsg_request_login);

                        alertDialogBuilder.setPositiveButton(getActivity().getString(R.string.action_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        arg0.dismiss();
                                    }
                                });

                        alertDialogBuilder.setNegativeButton(getActivity().getString(R.string.action_cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                        alertDialogBuilder.setCancelable(false);
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                }
            });

            // A count of zero or below hides the view instead of showing it; a positive count goes
            // into the movie_fav_count template. The vote count below follows the same rule.
            if (livestream.getFavCount() <= 0) {
                _fav_count.setVisibility(View.GONE);
            } else {
                String msg = String.format(getActivity().getString(R.string.movie_fav_count), livestream.getFavCount());
                _fav_count.setText(msg);
            }

            _ratingBar.setRating(livestream.getRatingValue());

            if (livestream.getRatingCount() <= 0) {
                _vote_count.setVisibility(View.GONE);
            } else {
                String msg = String.format(getActivity().getString(R.string.num_of_votes), livestream.getRatingCount());
                _vote_count.setText(msg);
            }

            _ratingBar.setRating(livestream.getRatingValue());
        }
    }

    /**
     * Sends the add request. Only result 0 changes the UI and sets livestream's favourite flag to
     * true. A re-auth code reloads the fragment by TAG, and any other non-zero result leaves the
     * view unchanged with no message.
     */
    private void addFavorite() {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", contentId);

        ContentService.addLiveStreamFavorite(params, new ResultCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse response) {
                if (response.getResult() == 0) {
                    mImgFav.setImageResource(R.drawable.ic_like);
                    mTVFav.setText(R.string.remove_favor);
                    // Updating the in-memory flag makes the next click toggle the other way
                    // without fetching the detail again.
                    livestream.setFavorite(true);
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                playerActivity.reLoadFragment(TAG);
                            }
                        });
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playerActivity.reLoadFragment(TAG);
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
     * Mirror of addFavorite: result 0 restores the add icon and text and clears the favourite
     * flag, and re-auth codes reload the fragment.
     */
    private void removeFavorite() {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", contentId);

        ContentService.removeLiveStreamFavorite(params, new ResultCallback<ApiResponse2<ContentDetail>>() {
            @Override
            public void onSuccess(ApiResponse2<ContentDetail> response) {
                if (response.getResult() == 0) {
                    mImgFav.setImageResource(R.drawable.ic_favorite_white);
                    mTVFav.setText(R.string.add_favor);
                    livestream.setFavorite(false);
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                playerActivity.reLoadFragment(TAG);
                            }
                        });
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playerActivity.reLoadFragment(TAG);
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
     * Records the bar's current value as the dialog's starting rating and takes over touch
     * handling. Returning true consumes every event, so the bar never changes from dragging; only
     * the release starts the rating flow.
     */
    private void setupRatingBar() {
        userRating = _ratingBar.getRating();
        _ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The bar is disabled on release to block repeat taps. showRatingDialog and
                    // the failure paths of fetchUserRating enable it again.
                    _ratingBar.setEnabled(false);
                    // Logged-in users first fetch their own rating so the dialog opens at that
                    // value. Others go straight to showRatingDialog, which shows the login prompt
                    // because canRate is false.
                    if (canRate) {
                        fetchUserRating();
                    } else {
                        showRatingDialog();
                    }
                }
                return true;
            }
        });
    }

    /**
     * With canRate true, builds a custom dialog. Its header combines the rating and liveshow
     * strings, and its description appends the stream name in bold quotes through Html.fromHtml.
     */
    private void showRatingDialog() {

        if (canRate) {
            final Dialog dialog = new Dialog(getActivity());
            // The dialog layout must provide rateHeader, rateDesc, ratingsBar, submitRateBtn and
            // cancelRateBtn, since each is looked up by id and used without a null check.
            dialog.setContentView(R.layout.dialog_rate);
            dialog.setTitle("Rating");

            TextView text = (TextView) dialog.findViewById(R.id.rateHeader);
            String title = getString(R.string.rating) + " " + getString(R.string.title_liveshow);
            text.setText(title);

            TextView rateDesc = (TextView) dialog.findViewById(R.id.rateDesc);
            title = title + ": <b>\"" + livestream.getName() + "\"</b>";
            rateDesc.setText(Html.fromHtml(title));

            RatingBar ratingBarNew = (RatingBar) dialog.findViewById(R.id.ratingsBar);
            // The listener is attached before setRating, so the clamp also applies to the starting
            // value: a userRating of 0 becomes 1, and the user cannot go below 1.
            ratingBarNew.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (rating < 1) {
                        ratingBar.setRating(1);
                    }
                }
            });
            ratingBarNew.setRating(userRating);

            Button submitRateBtn = (Button) dialog.findViewById(R.id.submitRateBtn);
            submitRateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RatingBar ratingBarNew = (RatingBar) dialog.findViewById(R.id.ratingsBar);
                    // The rating is truncated to an int before sending, e.g. 3.5 stars is sent as
                    // "3".
                    String rate = String.valueOf((int) ratingBarNew.getRating());
                    submitRating(contentId, rate);
                    // The dialog closes as soon as the request starts, before any result; the
                    // outcome shows only on the main bar.
                    dialog.dismiss();
                }
            });

            Button cancelRatingBtn = (Button) dialog.findViewById(R.id.cancelRateBtn);
            cancelRatingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
            // Re-enables the main bar once the dialog is on screen, whether or not the user
            // submits.
            _ratingBar.setEnabled(true);
        } else {
            // Without rating rights, the same non-cancelable login prompt as the favourite click
            // is shown, and the bar is enabled again.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setIcon(R.drawable.ico_warning);
            alertDialogBuilder.setTitle(getActivity().getString(R.string.dialog_title_info));
            alertDialogBuilder.setMessage(R.string.errormsg_request_login);

            alertDialogBuilder.setPositiveButton(getActivity().getString(R.string.action_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });

            alertDialogBuilder.setNegativeButton(getActivity().getString(R.string.action_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            alertDialogBuilder.setCancelable(false);
            AlertDialog alertDialogNew = alertDialogBuilder.create();
            alertDialogNew.show();
            _ratingBar.setEnabled(true);
        }
    }

    /**
     * Requests the user's own rating for this content. On result 0 the data string is parsed as an
     * integer, stored in userRating, and the dialog is opened. A re-auth code retries this call,
     * and any other code or a network failure enables the bar again.
     */
    private void fetchUserRating() {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", contentId);
        // The type id comes from the fetched detail and is turned into a string for the parameter
        // map by the empty-string concatenation.
        params.put("content_type", livestream.getTypeId() + "");
        LogUtil.logInfo("TAG RATING","TAG RATING");
        ContentApi4.loadRatingInfo(params, new ResultCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse response) {
                LogUtil.logInfo("You rate",response.toString());
                if (response.getResult() == 0) {
                    LogUtil.logInfo("RRR",response.getData().toString());
                    int rate = Integer.parseInt(response.getData());
                    userRating = rate;
                    showRatingDialog();
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                fetchUserRating();
                            }
                        });
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fetchUserRating();
                            }
                        }, 500);
                    }
                } else {
                    _ratingBar.setEnabled(true);
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                LogUtil.logInfo("You rate","FCM ER");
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
     * Sends the chosen value with the same content id and type keys as fetchUserRating. On result
     * 0 the main bar shows the integer the server returns in data, which need not be the submitted
     * value. A re-auth code reloads the fragment by TAG, and other codes change nothing.
     */
    private void submitRating(String contentId, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", contentId);
        params.put("content_type", livestream.getTypeId() + "");
        params.put("rating_value", value);
        LogUtil.logInfo("TAG RATING",value);
        ContentApi4.submitRating(params, new ResultCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse response) {
                LogUtil.logInfo("You rate",response.toString());
                if (response.getResult() == 0) {
                    int rate = Integer.parseInt(response.getData());
                    _ratingBar.setRating(rate);
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                playerActivity.reLoadFragment(TAG);
                            }
                        });
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playerActivity.reLoadFragment(TAG);
                            }
                        }, 500);
                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                LogUtil.logInfo("You rate","FCM ER");
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        });
    }

    /**
     * Fetches recommended items for contentId and shows them in a horizontal list. On each
     * successful response it sets the layout manager, the fixed-size flag, a view cache of 10 and
     * a new adapter. A re-auth code retries this method, and other non-zero codes leave the list
     * as it was.
     */
    private void loadRelatedItems() {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", contentId);

        ContentService.fetchRecommendedList(params, new ResultCallback<ApiResponse2<List<ContentDetail>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<ContentDetail>> response) {
                if (response.getResult() == 0) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    mRecyclerView.setHasFixedSize(true);
                    mRecyclerView.setLayoutManager(layoutManager);
                    mRecyclerView.setItemViewCacheSize(10);
                    gridAdapter = new AccountLiveStreamGridAdapter(getActivity(), response.getData());
                    mRecyclerView.setAdapter(gridAdapter);
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                loadRelatedItems();
                            }
                        });
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadRelatedItems();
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

    //region Countdown timer
    public void startCountdown() {

        // Each call makes its own handler and task on the calling thread's looper. A task from an
        // earlier call is removed first.
        if (handler != null && countdownTask != null) {
            handler.removeCallbacks(countdownTask);
        }
        handler = new Handler();

        // On each run the task compares the start time with the clock. Once the start time has
        // passed, it shows the event layout, sets the status label and calls refreshStatus without
        // posting again, which ends the countdown. Before that it reposts itself one second later
        // and redraws the day, hour, minute and second fields.
        countdownTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // The start time is parsed with "yyyy-MM-dd HH:mm:ss" in the device's default
                    // time zone and compared with the device clock. A parse failure throws before
                    // the next tick is posted, so the catch below ends the countdown for good.
                    Date futureDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(livestream.getStartTime());
                    Date currentDate = new Date();

                    // Date.after is strict, so at the exact start millisecond the countdown branch
                    // runs once more and shows all zeros.
                    if (currentDate.after(futureDate)) {
                        handler.removeCallbacks(countdownTask);
                        // The event layout replaces the countdown layout, and the status text
                        // follows the same isLive rule as refreshStatus.
                        eventLayout.setVisibility(View.VISIBLE);
                        countdownLayout.setVisibility(View.GONE);
                        if (livestream.getIsLive() == 1) {
                            tvEvent.setText("Đang phát");
                        } else {
                            tvEvent.setText("Đã phát");
                        }
                        handler.removeCallbacks(countdownTask);
                        refreshStatus();
                    } else {
                        // The next tick is posted before the fields are computed, so a failure in
                        // the view updates below does not stop the countdown.
                        handler.postDelayed(this, 1000);
                        // Worked example: a difference of 90,061,000 ms gives 1 day (86,400,000),
                        // leaving 3,661,000; then 1 hour (3,600,000), leaving 61,000; then 1
                        // minute, leaving 1,000; then 1 second. The fields show 01 01 01 01.
                        long diff = futureDate.getTime() - currentDate.getTime();

                        long days = (diff / (86400000));
                        if (days > 0) {
                            diff -= days * 86400000;
                        }

                        long hours = diff / 3600000;
                        diff -= hours * 3600000;

                        long minutes = diff / 60000;
                        diff -= minutes * 60000;

                        long seconds = diff / 1000;

                        // Each value is zero-padded to two digits; counts above 99, such as 120
                        // days, print in full.
                        tvDay.setText("" + String.format("%02d", days));
                        tvHour.setText("" + String.format("%02d", hours));
                        tvMinute.setText("" + String.format("%02d", minutes));
                        tvSecond.setText("" + String.format("%02d", seconds));
                        // Once fewer than 24 hours remain, the day field and its label are hidden.
                        if (days <= 0) {
                            tvDay.setVisibility(View.GONE);
                            tv_Day.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Start counting
        handler.postDelayed(countdownTask, 0);
    }
    //endregion

    ///region Formatting
    private String formatTimeLeft(String startTime, String endTime) {
        // Returns the start-to-end span, with a leading day count only when the span is at least
        // one day. The default 00:00:00 is returned when the start is after the end or when
        // parsing fails, e.g. for a null time.
        String retVal = "00:00:00";
        try {
            SimpleDateFormat currentFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = currentFormatter.parse(startTime);
            Date endDate = currentFormatter.parse(endTime);

            // Equal times pass this check and reach 00:00:00 through the arithmetic below.
            if (startDate.after(endDate)) {
                return retVal;
            }

            // diff is in milliseconds. The steps below split it into whole days, hours, minutes
            // and seconds and drop any remainder below one second.
            long diff = endDate.getTime() - startDate.getTime();

            long days = (diff / (86400000));
            if (days > 0) {
                diff -= days * 86400000;
            }

            long hours = diff / 3600000;
            diff -= hours * 3600000;

            long minutes = diff / 60000;
            diff -= minutes * 60000;

            long seconds = diff / 1000;

            // Example: a span of 1 day, 2 h, 3 min and 4 s gives "1 " plus the days string plus "
            // 02:03:04"; a span under a day gives only "02:03:04".
            if (days > 0) {
                retVal = String.valueOf(days) + " " + getString(R.string.title_livestream_days) + " " + String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
            } else {
                retVal = String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }
//endregion
}
