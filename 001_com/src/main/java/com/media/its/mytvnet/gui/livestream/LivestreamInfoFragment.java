/*
 * Shows the detail page for one livestream and counts down to its start time. newInstance packs
 * the id, name, description and view count into arguments, which onActivityCreated reads back;
 * showContent fills the views from them and then calls loadLivestream. loadLivestream fetches the
 * play info, which bindLivestream stores in livestream, and starts loadRelatedStreams at the same
 * time. The favourite, rating and countdown code all read that shared livestream field, so they
 * need a successful bind first. Each server call checks its result code, and a re-authentication
 * code leads to a retry or a fragment reload.
 */
package com.media.its.mytvnet.gui.livestream;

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

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi4;
import com.media.its.mytvnet.api.ContentService;
import com.media.its.mytvnet.adapter.LiveStreamGridAdapter;
import com.media.its.mytvnet.chromecast.CastOptionsProvider;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.BasePlayerActivity;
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

public class LivestreamInfoFragment  extends BaseFragment {
    public static final String TAG = "LivestreamInfoFragment";

    /**
     * Argument keys that newInstance writes and onActivityCreated reads. Both sides must use the
     * same constants or the values come back null, or 0 for the view count.
     */
    public static final String ARG_CONTENT_ID = "LivestreamInfoFragment:ContentId";
    public static final String ARG_CONTENT_NAME = "LivestreamInfoFragment:ContentName";
    public static final String ARG_CONTENT_DESC = "LivestreamInfoFragment:ContentDesc";
    public static final String ARG_CONTENT_VIEWS = "LivestreamInfoFragment:ContentViews";

    @BindView(R.id.ep_name)
    TextView _name;
    @BindView(R.id.views)
    TextView _views;
    @BindView(R.id.rating_count)
    TextView _vote_count;
    @BindView(R.id.ratingBar)
    RatingBar _ratingBar;
    @BindView(R.id.description)
    ExpandableTextView _movie_description;
    @BindView(R.id.button_read_more)
    TextView _button_read_more;
    @BindView(R.id.fav_count)
    TextView _fav_count;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.mFavLayout)
    LinearLayout mFavLayout;

    @BindView(R.id.mImgFav)
    ImageView mImgFav;

    @BindView(R.id.mTVFav)
    TextView mTVFav;

    @BindView(R.id.tv_tl)
    TextView _tvTL;

    @BindView(R.id.tv_event)
    TextView tvEvent;

    @BindView(R.id.tv_day)
    TextView tv_Day;
    @BindView(R.id.tv_day_time)
    TextView tvDay;
    @BindView(R.id.tv_hour_time)
    TextView tvHour;
    @BindView(R.id.tv_min_time)
    TextView tvMinute;
    @BindView(R.id.tv_sec_time)
    TextView tvSecond;
    @BindView(R.id.layout_countdown)
    LinearLayout layout_timercountdown;
    /**
     * Hidden until the countdown reaches the start time. At that point the tick makes it visible
     * and hides countdownLayout.
     */
    @BindView(R.id.linearlayout_countdow)
    LinearLayout eventLayout;
    /**
     * Holds the countdown digits while the start time is still ahead. The tick hides it once the
     * start time has passed.
     */
    @BindView(R.id.linearlayout_rating)
    LinearLayout countdownLayout;
    @BindView(R.id.linearlayout_rating_parent)
    LinearLayout mRatingLayout;

    /**
     * Set in onActivityCreated from getActivity(). The re-authentication paths use it to reload
     * this fragment by TAG.
     */
    private MainActivity mainActivity;

    /**
     * Sent as content_id in every request this fragment makes. When it is empty, onActivityCreated
     * skips showContent, so no request is made at all.
     */
    private String contentId;
    private String contentName;
    private String contentDesc;
    private int contentViews;

    /**
     * Replaced by a new adapter on each successful loadRelatedStreams response.
     */
    private LiveStreamGridAdapter adapter;

    /**
     * Created fresh by each startCountdown call. onDestroyView and startCountdown use it to remove
     * the pending tick.
     */
    private Handler countdownHandler;
    private Runnable countdownRunnable;

    /**
     * The star value the rating dialog opens with. setupRatingBar seeds it from the bound average,
     * and requestRating overwrites it with the user's own rating from the server.
     */
    float savedRating=0;

    boolean isLoggedIn = false;

    /**
     * Puts the four values under the ARG_ keys and returns a new fragment with those arguments.
     * viewCount is stored as an int, not a string.
     */
    public static LivestreamInfoFragment newInstance(String contentId, String contentName, String contentDesc, int contentViews) {
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT_ID, contentId);
        args.putString(ARG_CONTENT_NAME, contentName);
        args.putString(ARG_CONTENT_DESC, contentDesc);
        args.putInt(ARG_CONTENT_VIEWS, contentViews);

        LivestreamInfoFragment fragment = new LivestreamInfoFragment();
        // Copies the current static cast name and thumbnail URL into the same bundle, under plain
        // string keys.
        args.putString("castName", CastOptionsProvider.castName);
        args.putString("castImageThumbnailUrl", CastOptionsProvider.castImageThumbnailUrl);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the ButterKnife fields to the inflated view. Every field access elsewhere depends
        // on this running first.
        View view = inflater.inflate(R.layout.fragment_livestream_info, container, false);
        ButterKnife.bind(this, view);

        _movie_description.setInterpolator(new OvershootInterpolator());
        _movie_description.setExpandInterpolator(new OvershootInterpolator());
        _movie_description.setCollapseInterpolator(new OvershootInterpolator());

        // Toggles the description between expanded and collapsed. The button label is set to match
        // the new state, so it always names the opposite action.
        _button_read_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_movie_description.isExpanded()) {
                    _movie_description.collapse();
                    _button_read_more.setText(getString(R.string.movie_read_more));
                } else {
                    _movie_description.expand();
                    _button_read_more.setText(getString(R.string.movie_read_less));
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Removes the pending countdown tick so it cannot run against views that no longer exist.
        // The handler is null if no countdown was ever started.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacks(countdownRunnable);
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Casts the host to MainActivity. A different host would throw ClassCastException here.
        mainActivity = (MainActivity) getActivity();
        Bundle args = getArguments();
        if (args != null) {

            contentId       = args.getString(ARG_CONTENT_ID);
            contentName     = args.getString(ARG_CONTENT_NAME);
            contentDesc     = args.getString(ARG_CONTENT_DESC);
            // Defaults to 0 when the key is missing.
            contentViews    = args.getInt(ARG_CONTENT_VIEWS, 0);

            // showContent, and every network call after it, runs only when a content id is
            // present.
            if (!TextUtils.isEmpty(contentId)) {
                showContent();
            }
        }
    }

    /**
     * Fills the views from the arguments first, so something shows before the network answers.
     * bindLivestream later overwrites the name, view count and description with server values.
     */
    private void showContent() {
        this._name.setVisibility(TextUtils.isEmpty(contentName) ? View.GONE : View.VISIBLE);
        this._name.setText(contentName);
        // Formats the argument count with the num_of_views template. bindLivestream replaces this
        // text with the bare number.
        this._views.setText(String.format(getString(R.string.num_of_views), contentViews));
        if (contentDesc != null) {
            this._movie_description.setText(AppUtils.stripHtml(contentDesc));
        }
        // Starts the network loads only after the argument values are on screen.
        loadLivestream();
    }

    /**
     * Fetches play info for contentId and branches on the result code. Code 0 binds the data and
     * sets up the rating bar. A re-auth code retries this same method. -99 and 713 show their own
     * dialogs. Any other code shows the server message in an alert. It also calls
     * loadRelatedStreams right away, without waiting for this answer.
     */
    public void loadLivestream() {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", contentId);

        ContentService.fetchContentPlayInfoWithLog(params, new ResultCallback<ApiResponse2<ContentDetail>>() {
            @Override
            public void onSuccess(final ApiResponse2<ContentDetail> response) {
                // Binding must happen before setupRatingBar, because setupRatingBar reads the
                // rating that bindLivestream just set on the bar.
                if (response.getResult() == 0) {
                    bindLivestream(response.getData());
                    setupRatingBar();
                    LogUtil.logInfo("LT", response.getData().toString());
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // If no re-authentication is running (not ready and not refreshing), this
                    // starts one and retries the load once it succeeds. Otherwise it polls every
                    // 500 ms until the other run finishes.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        // Passes false for the first argument, while the other methods in this
                        // class pass true.
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                loadLivestream();
                            }
                        });
                    } else {
                        // Each retry calls loadLivestream again, so it also starts
                        // loadRelatedStreams again.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadLivestream();
                            }
                        }, 500L);
                    }
                } else if(response.getResult() == -99){
                    // Code -99 shows the showForeignIpDialog popup with the server message, and
                    // nothing else happens.
                    PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());
                }else if(response.getResult() == 713){
                    // Code 713 shows a dialog with two actions. The first sends an SMS built from
                    // the response data. The second opens VinaPromoFragment.
                    PopupDialogs.showVinaRegistDialog(getActivity(), response.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Before either action, the player leaves full screen if it is visible
                            // and is expanded. This only happens when the host BasePlayerActivity
                            // has a player fragment.
                            if (((BasePlayerActivity) getActivity()).playerFragment != null) {
                                if (((BasePlayerActivity) getActivity()).isPlayerVisible) {
                                    ((BasePlayerActivity) getActivity()).playerFragment.exitFullScreen();
                                }
                                ((BasePlayerActivity) getActivity()).expandPlayer();
                            }
                            // Posting the action lets the player changes above be handled first,
                            // on the next pass of the main loop.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The smsto: recipient comes from getMobileSyntax() and the
                                    // message body from getRegisterSyntax(), both taken from the
                                    // same response.
                                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + response.getData().getMobileSyntax()));
                                    sendIntent.putExtra("sms_body", response.getData().getRegisterSyntax());
                                    getActivity().startActivity(sendIntent);
                                }
                            });
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (((BasePlayerActivity) getActivity()).playerFragment != null) {
                                if (((BasePlayerActivity) getActivity()).isPlayerVisible) {
                                    ((BasePlayerActivity) getActivity()).playerFragment.exitFullScreen();
                                }
                                ((BasePlayerActivity) getActivity()).expandPlayer();
                            }
                            // Swaps in the promotion fragment through BaseActivity.changeFragment,
                            // tagged "VinaPromoFragment".
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    ((BaseActivity) getActivity()).changeFragment(VinaPromoFragment.newInstance(), "VinaPromoFragment");
                                }
                            });
                        }
                    });
                } else {
                    // Any other non-zero code shows the server message. The OK handler does
                    // nothing beyond closing the dialog.
                    PopupDialogs.createAlertDialog(getActivity(), getActivity().getString(R.string.dialog_title), response.getMessage(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                }
            }

            @Override
            public void onError(ErrorMessage errorMsg) {
                // A transport or parse failure is logged and shown through the shared error
                // dialog. Nothing is retried.
                LogUtil.logError("player error", "Cannot get url");
                PopupDialogs.showErrorDialog(getActivity(), errorMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });

        // Runs in parallel with the play-info request above, so the related list can appear before
        // or after the details.
        loadRelatedStreams();

    }

    /**
     * Called by the countdown once the start time has passed. It asks the server again and only
     * acts when getIsLive() differs from the bound value. livestream must already be bound, or the
     * comparison below throws.
     */
    public void playStream() {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", contentId);

        ContentService.fetchContentPlayInfoWithLog(params, new ResultCallback<ApiResponse2<ContentDetail>>() {
            @Override
            public void onSuccess(final ApiResponse2<ContentDetail> response) {
                if (response.getResult() == 0) {
                    // Example: bound isLive 0 and fresh isLive 1. The model is replaced, the label
                    // switches to the live text, and the player is reopened. Equal values leave
                    // everything unchanged.
                    if(livestream.getIsLive()!=response.getData().getIsLive()) {
                        livestream = response.getData();
                        if (livestream.getIsLive() == 1) {
                            tvEvent.setText("Đang phát");
                        } else {
                            tvEvent.setText("Đã phát");
                        }
                        // Reopens the player with a new instance of this fragment built from the
                        // fresh detail. Any exception from the cast or the call is caught and
                        // ignored.
                        try {
                            ((MainActivity) getActivity()).openPlayer(LivestreamInfoFragment.newInstance(String.valueOf(livestream.getContentId()), livestream.getName(), livestream.getDescription(), livestream.getViewCount()), "LivestreamInfoFragment", false, String.valueOf(livestream.getContentId()), livestream.getName(), 3, livestream.getStartTime(), livestream.getVodType(), livestream.getHorPoster());
                        }catch (Exception e){}
                    }
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // Unlike loadLivestream, a re-auth code here reloads the whole fragment
                    // through MainActivity instead of calling this method again.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                mainActivity.reLoadFragment(LivestreamInfoFragment.TAG);
                            }
                        });
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mainActivity.reLoadFragment(LivestreamInfoFragment.TAG);
                            }
                        }, 500L);
                    }
                } else if(response.getResult() == -99){
                    PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());
                }else if(response.getResult() == 713){
                    // Same two-action handling for code 713 as in loadLivestream.
                    PopupDialogs.showVinaRegistDialog(getActivity(), response.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (((BasePlayerActivity) getActivity()).playerFragment != null) {
                                if (((BasePlayerActivity) getActivity()).isPlayerVisible) {
                                    ((BasePlayerActivity) getActivity()).playerFragment.exitFullScreen();
                                }
                                ((BasePlayerActivity) getActivity()).expandPlayer();
                            }
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + response.getData().getMobileSyntax()));
                                    sendIntent.putExtra("sms_body", response.getData().getRegisterSyntax());
                                    getActivity().startActivity(sendIntent);
                                }
                            });
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (((BasePlayerActivity) getActivity()).playerFragment != null) {
                                if (((BasePlayerActivity) getActivity()).isPlayerVisible) {
                                    ((BasePlayerActivity) getActivity()).playerFragment.exitFullScreen();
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
                    PopupDialogs.createAlertDialog(getActivity(), getActivity().getString(R.string.dialog_title), response.getMessage(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                }
            }

            @Override
            public void onError(ErrorMessage errorMsg) {
                LogUtil.logError("player error", "Cannot get url");
                PopupDialogs.showErrorDialog(getActivity(), errorMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }

    /**
     * Stores the server detail in the shared livestream field. It then fills the duration, name,
     * views, description, favourite state, favourite count and rating, and starts the countdown
     * when a start time exists.
     */
    private void bindLivestream(ContentDetail livestream) {
        this.livestream = livestream;
        // A null response body leaves livestream null and changes no views.
        if (this.livestream != null) {
            if (AppConfig.getInstance().isLoggedIn()) {
                // Login state is read once per bind. Logging in later does not change isLoggedIn until
                // the next bind.
                isLoggedIn = true;
            }
            // The countdown is only started when the start time is not null.
            if (this.livestream.getStartTime() != null){
                startCountdown();
            }
            // A missing or unparsable start or end time makes formatDuration return "00:00:00".
            _tvTL.setText(formatDuration(this.livestream.getStartTime(),this.livestream.getEndTime()));
            _name.setText(this.livestream.getName());
            // The view count is shown as the bare number here, not through the num_of_views
            // template.
            _views.setText(String.valueOf(this.livestream.getViewCount()));
            _movie_description.setText(AppUtils.stripHtml(this.livestream.getDescription()));
            if(this.livestream.getFavorite()){
                mImgFav.setImageResource(R.drawable.ic_like);
                mTVFav.setText(R.string.remove_favor);
            }else{
                mImgFav.setImageResource(R.drawable.ic_favorite_white);
                mTVFav.setText(R.string.add_favor);
            }
            // The click handler reads livestream.getFavorite() on each click, so after add or
            // remove updates the model, the next click takes the opposite action.
            mFavLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked at click time, unlike the isLoggedIn field that the rating
                    // code uses.
                    if (AppConfig.getInstance().isLoggedIn()) {
                        if(LivestreamInfoFragment.this.livestream.getFavorite()){
                            removeFavorite();
                        }else{
                            addFavorite();
                        }
                    }else{
                        // Guests get a prompt whose OK button opens the account screen through
                        // MainActivity.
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

                        // Not cancelable, so the prompt closes only through OK or Cancel.
                        builder.setCancelable(false);
                        builder.create().show();
                    }

                }
            });
            // A count of 0 or less hides the label. A positive count fills the movie_fav_count
            // template.
            if (this.livestream.getFavCount() > 0) {
                _fav_count.setText(String.format(getActivity().getString(R.string.movie_fav_count), this.livestream.getFavCount()));
            } else {
                _fav_count.setVisibility(View.GONE);
            }
            // The bar shows the average rating. The same call is repeated after the vote count
            // below.
            this._ratingBar.setRating(this.livestream.getRatingValue());

            if (this.livestream.getRatingCount() > 0) {
                _vote_count.setText(String.format(getActivity().getString(R.string.num_of_votes),
                        this.livestream.getRatingCount()));
            } else {
                _vote_count.setVisibility(View.GONE);
            }

            _ratingBar.setRating(this.livestream.getRatingValue());
        }
    }

    /**
     * Asks the server to add contentId to the favourites. On code 0 the icon, the label and the
     * model flag flip together, so the view and the model stay in step.
     */
    private void addFavorite() {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", contentId);
        ContentService.addLiveStreamFavorite(params, new ResultCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse response) {

                // Other non-zero codes that are not re-auth codes leave the UI as it was, with no
                // message.
                if (response.getResult() == 0) {
                    mImgFav.setImageResource(R.drawable.ic_like);
                    mTVFav.setText(R.string.remove_favor);
                    livestream.setFavorite(true);
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // Re-authentication here reloads the fragment, so the favourite state is
                    // fetched again rather than the add being retried.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                mainActivity.reLoadFragment(LivestreamInfoFragment.TAG);
                            }
                        });
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mainActivity.reLoadFragment(LivestreamInfoFragment.TAG);
                            }
                        }, 500L);
                    }
                }
            }

            @Override
            public void onError(ErrorMessage errorMsg) {
                PopupDialogs.showErrorDialog(getActivity(), errorMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }

    /**
     * Mirror of addFavorite. On code 0 it shows the add state and clears the model flag.
     */
    private void removeFavorite(){
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", contentId);

        ContentService.removeLiveStreamFavorite(params, new ResultCallback<ApiResponse2<ContentDetail>>() {
            @Override
            public void onSuccess(final ApiResponse2<ContentDetail> response) {
                if (response.getResult() == 0) {
                    mImgFav.setImageResource(R.drawable.ic_favorite_white);
                    mTVFav.setText(R.string.add_favor);
                    livestream.setFavorite(false);
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                mainActivity.reLoadFragment(LivestreamInfoFragment.TAG);
                            }
                        });
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mainActivity.reLoadFragment(LivestreamInfoFragment.TAG);
                            }
                        }, 500L);
                    }
                }
            }

            @Override
            public void onError(ErrorMessage errorMsg) {
                PopupDialogs.showErrorDialog(getActivity(), errorMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }

    /**
     * Copies the average shown on the bar into savedRating and attaches the touch handler. This
     * must run after bindLivestream has set the bar's rating.
     */
    private void setupRatingBar() {
        // Example: an average of 3.5 gives savedRating 3.5 until requestRating replaces it.
        savedRating = _ratingBar.getRating();

        _ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up event triggers an action, so one tap leads to one request or
                // one dialog.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Disabled until a dialog is shown or a request fails, which blocks repeat
                    // taps while a request is in flight.
                    _ratingBar.setEnabled(false);
                    if (isLoggedIn) {
                        requestRating();
                    } else {
                        showRatingDialog();
                    }
                }

                // Returning true consumes every touch event, so the bar never changes its own
                // value from touches.
                return true;
            }
        });
    }

    private void showRatingDialog() {
        // isLoggedIn becomes true only in bindLivestream, when logged in. Nothing here sets it back to
        // false, so the dialog choice follows the login state at bind time.
        if (isLoggedIn) {
            // Builds the dialog_rate layout with a header, the stream name in bold, a star bar,
            // and submit and cancel buttons.
            final Dialog dialog = new Dialog(getActivity());

            dialog.setContentView(R.layout.dialog_rate);
            dialog.setTitle("Rating");

            TextView rateHeader = (TextView) dialog.findViewById(R.id.rateHeader);
            String headerStr = getString(R.string.rating) + " " + getString(R.string.title_liveshow);
            rateHeader.setText(headerStr);

            TextView rateDesc = (TextView) dialog.findViewById(R.id.rateDesc);
            // The name is inserted into HTML markup and rendered with Html.fromHtml.
            rateDesc.setText(Html.fromHtml(headerStr + ": <b>\"" + livestream.getName() + "\"</b>"));

            RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingsBar);

            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // A star value below 1 is pushed back to 1. For example, dragging to 0 shows 1
                    // star and would submit "1".
                    if (rating < 1.0f) {
                        ratingBar.setRating(1.0f);
                    }
                }
            });

            // Opens at savedRating. After requestRating this is the user's own earlier rating.
            ratingBar.setRating(savedRating);

            Button submitRateBtn = (Button) dialog.findViewById(R.id.submitRateBtn);

            submitRateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The float rating is cast to int, so 3.5 is sent as "3". The dialog closes
                    // right after the request is sent, without waiting for the answer.
                    String curRating = String.valueOf((int)((RatingBar) dialog.findViewById(R.id.ratingsBar)).getRating());
                    submitRating(contentId, curRating);
                    dialog.dismiss();
                }
            });

            Button cancelRateBtn = (Button) dialog.findViewById(R.id.cancelRateBtn);
            cancelRateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
            // Enables the page's bar again once a dialog is on screen.
            _ratingBar.setEnabled(true);
        } else {
            // The guest path shows the same login prompt as the favourite button.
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
     * Loads the user's current rating for this content and then opens the dialog seeded with it.
     * content_type comes from the bound detail, so livestream must be set.
     */
    private void requestRating() {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", contentId);
        // The type id is turned into a string by concatenating it with an empty string.
        params.put("content_type", ("" + livestream.getTypeId()));
        LogUtil.logInfo("TAG RATING", "TAG RATING");
        ContentApi4.loadRatingInfo(params, new ResultCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse response) {
                LogUtil.logInfo("You rate", response.toString());
                if (response.getResult() == 0) {
                    LogUtil.logInfo("RRR", response.getData().toString());
                    // Expects data to be an integer string. For example, "4" gives savedRating 4.0
                    // before the dialog opens.
                    int curRating = Integer.parseInt(response.getData());
                    savedRating = curRating;
                    showRatingDialog();
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                // After re-authentication the request itself is retried, not the
                                // whole fragment.
                                requestRating();
                            }
                        });
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestRating();
                            }
                        }, 500L);
                    }
                } else {
                    // Any other code just enables the bar again, with no dialog.
                    _ratingBar.setEnabled(true);

                }
            }

            @Override
            public void onError(ErrorMessage errorMsg) {
                LogUtil.logInfo("You rate", "FCM ER");
                // The bar is enabled again before the error dialog is shown, so the user can tap
                // to try again.
                _ratingBar.setEnabled(true);
                PopupDialogs.showErrorDialog(getActivity(), errorMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }

    /**
     * id is sent as the content id. content_type comes from the bound detail, so livestream
     * must be set before a rating is submitted.
     */
    private void submitRating(String id, String value) {
        // Sends content_id, content_type and rating_value. On code 0, the integer in data replaces
        // the value shown on the page's bar.
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", id);
        params.put("content_type", ("" + livestream.getTypeId()));
        params.put("rating_value", value);
        LogUtil.logInfo("TAG RATING", value);
        ContentApi4.submitRating(params, new ResultCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse response) {
                LogUtil.logInfo("You rate", response.toString());
                if (response.getResult() == 0) {

                    // The server's answer, parsed as an int, sets the bar. For example, "4" shows
                    // 4 stars.
                    int curRating = Integer.parseInt(response.getData());
                    _ratingBar.setRating(curRating);
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                mainActivity.reLoadFragment(LivestreamInfoFragment.TAG);
                            }
                        });
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mainActivity.reLoadFragment(LivestreamInfoFragment.TAG);
                            }
                        }, 500L);
                    }
                }
            }

            @Override
            public void onError(ErrorMessage errorMsg) {
                LogUtil.logInfo("You rate", "FCM ER");
                PopupDialogs.showErrorDialog(getActivity(), errorMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

            }
        });
    }

    /**
     * Shared by bind, play, favourite, rating and countdown code. It is null until the first
     * successful bindLivestream, or after a bind with null data.
     */
    private ContentDetail livestream;
    /**
     * Loads the recommended list for contentId into the horizontal RecyclerView. A re-auth code
     * retries this method alone.
     */
    private void loadRelatedStreams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", contentId);

        ContentService.fetchRecommendedList(params, new ResultCallback<ApiResponse2<List<ContentDetail>>>() {
            @Override
            public void onSuccess(final ApiResponse2<List<ContentDetail>> response) {
                if (response.getResult() == 0) {

                    // The list scrolls horizontally in normal (not reversed) order.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

                    mRecyclerView.setHasFixedSize(true);
                    mRecyclerView.setLayoutManager(layoutManager);
                    mRecyclerView.setItemViewCacheSize(10);
                    // Each successful load builds a new adapter from the response list and sets it
                    // on the view.
                    adapter = new LiveStreamGridAdapter(getActivity(), response.getData());
                    mRecyclerView.setAdapter(adapter);

                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                // Passes true for re-authentication, then loads the list again.
                                loadRelatedStreams();
                            }
                        });
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadRelatedStreams();
                            }
                        }, 500L);
                    }
                }
            }

            @Override
            public void onError(ErrorMessage errorMsg) {
                PopupDialogs.showErrorDialog(getActivity(), errorMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }

    // Ticks every second until the start time, then switches to the live layout and reloads the stream.
    public void startCountdown() {

        // A task from an earlier call is removed first.
        if (countdownHandler != null) {
            // Without this removal, a second call would leave two ticks running on the same views.
            countdownHandler.removeCallbacks(countdownRunnable);
        }
        // The Handler is bound to the calling thread's looper, which is where each tick runs and
        // updates views.
        countdownHandler = new Handler();
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The format expects values such as 2024-05-01 20:00:00. A value that does not
                    // parse throws before the re-post below, so the countdown stops for good.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date startDate = simpleDateFormat.parse(livestream.getStartTime());
                    Date cDate = new Date();
                    // The start time is re-parsed on every tick. The first tick after it passes
                    // shows the event row (ll1), hides the countdown (ll2), sets the event label
                    // from getIsLive() and asks the server again through playStream.
                    if(cDate.after(startDate)){
                        // Removes any pending tick so the countdown ends here. It is removed again
                        // just before playStream.
                        countdownHandler.removeCallbacks(countdownRunnable);
                        eventLayout.setVisibility(View.VISIBLE);
                        countdownLayout.setVisibility(View.GONE);
                        if(livestream.getIsLive()==1){
                            tvEvent.setText("Đang phát");
                        }else {
                            tvEvent.setText("Đã phát");
                        }
                        countdownHandler.removeCallbacks(countdownRunnable);
                        // Asks the server whether the live state has changed and reopens the
                        // player if it has.
                        playStream();
                    }else{
                        // The next tick is posted before the arithmetic, so an exception later in
                        // this branch does not stop the countdown.
                        countdownHandler.postDelayed(this, 1000);

                        // Example: a gap of 183,845,000 ms gives 2 days (remainder 11,045,000),
                        // then 3 hours (245,000), 4 minutes (5,000) and 5 seconds. The labels show
                        // 02, 03, 04 and 05.
                        long different = startDate.getTime() - cDate.getTime();
                        long secondsInMilli = 1000;
                        long minutesInMilli = secondsInMilli * 60;
                        long hoursInMilli = minutesInMilli * 60;
                        long daysInMilli = hoursInMilli * 24;

                        long elapsedDays = different / daysInMilli;
                        different = different % daysInMilli;

                        long elapsedHours = different / hoursInMilli;
                        different = different % hoursInMilli;

                        long elapsedMinutes = different / minutesInMilli;
                        different = different % minutesInMilli;

                        long elapsedSeconds = different / secondsInMilli;

                        tvDay.setText(String.format("%02d", elapsedDays));
                        tvHour.setText(String.format("%02d", elapsedHours));
                        tvMinute.setText(String.format("%02d", elapsedMinutes));
                        tvSecond.setText(String.format("%02d", elapsedSeconds));
                        // With less than a day left, the day value and its label are hidden.
                        // Nothing in this method shows them again.
                        if(elapsedDays<=0){
                            tvDay.setVisibility(View.GONE);
                            tv_Day.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Any failure is printed and not shown to the user.
                    e.printStackTrace();
                }
            }
        };
        countdownHandler.postDelayed(countdownRunnable, 0);
    }

    /**
     * Returns the length from startTime to endTime as HH:mm:ss, with a day count in front when it
     * reaches a full day. It returns "00:00:00" when the start is after the end or either time
     * cannot be parsed.
     */
    private String formatDuration(String startTime,String endTime) {
        String time = "00:00:00";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = simpleDateFormat.parse(startTime);
            Date endDate = simpleDateFormat.parse(endTime);

            // A start time later than the end time gives no negative length. The default
            // "00:00:00" is returned instead.
            if (startDate.after(endDate)) {
                return time;
            }

            long different = endDate.getTime() - startDate.getTime();
            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;

            // Example: 10:00:00 to 12:30:15 on the same day is 9,015,000 ms. That gives 0 days, 2
            // hours, 30 minutes and 15 seconds, so the result is "02:30:15".
            long elapsedDays = different / daysInMilli;
            different = different % daysInMilli;

            long elapsedHours = different / hoursInMilli;
            different = different % hoursInMilli;

            long elapsedMinutes = different / minutesInMilli;
            different = different % minutesInMilli;

            long elapsedSeconds = different / secondsInMilli;

            // With one or more days, the result is the day count, the localized days word, and
            // then the HH:mm:ss part. For example, 25 hours gives "1 <days> 01:00:00".
            if (elapsedDays > 0) {
                return String.valueOf(elapsedDays) + " " + getString(R.string.title_livestream_days) + " " + String.format("%02d", elapsedHours) + ":" + String.format("%02d", elapsedMinutes) + ":" + String.format("%02d", elapsedSeconds);
            } else {
                return String.format("%02d", elapsedHours) + ":" + String.format("%02d", elapsedMinutes) + ":" + String.format("%02d", elapsedSeconds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, such as a null or unparsable time.
        return time;
    }
}
