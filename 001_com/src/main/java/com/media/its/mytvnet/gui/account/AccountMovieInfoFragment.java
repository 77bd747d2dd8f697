/*
 * Shows the details of one movie inside a player activity. When the activity is ready, it reads
 * the movie id, poster and episode number from the arguments, then requests the movie details and,
 * without waiting for them, a horizontal list of related movies. A successful detail response
 * fills the text, favorite, episode and rating views, then attaches the rating-bar touch handler.
 * The favorite toggle, the episode picker and the rating dialog all work from the loaded movie and
 * the shared fields movieId, partition, canRate and userRating. Each network callback treats
 * result 0 as success and, for re-authentication codes, either re-authenticates or retries after a
 * short delay.
 */
package com.media.its.mytvnet.gui.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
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
import com.media.its.mytvnet.api.ContentApi4;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.adapter.AccountFragmentMovieRecycleApdater;
import com.media.its.mytvnet.chromecast.CastOptionsProvider;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.PartitionComparator;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.EpisodeDialogFragment;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.Movie;
import com.media.its.mytvnet.model.PartitionModel;
import com.media.its.mytvnet.model.SimpleResponse;
import com.media.its.mytvnet.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The host activity is cast to BasePlayerActivity when the activity is created, and to
 * MainActivity in the login prompts, so both casts must hold for those paths to work.
 */
public class AccountMovieInfoFragment extends BaseFragment {
    public static final String TAG = "MovieInfoFragment";
    public static final String ARG_MOVIE_ID = TAG + ":MovieId";
    /**
     * newInstance never puts this key, so onActivityCreated falls back to the default episode 1
     * unless a caller adds it to the arguments itself.
     */
    public static final String ARG_MOVIE_PARTITION = TAG + ":Parttition";
    public static final String ARG_MOVIE_POSTER = TAG + ":HorPoster";

    @BindView(R.id._movie_description)
    ExpandableTextView _movie_description;

    @BindView(R.id._button_read_more)
    TextView _button_read_more;

    @BindView(R.id._name)
    TextView _name;

    @BindView(R.id._time)
    TextView _time;

    @BindView(R.id._duration)
    TextView _duration;

    @BindView(R.id._cate)
    TextView _cate;

    @BindView(R.id._director)
    TextView _director;

    @BindView(R.id._actor)
    TextView _actor;

    @BindView(R.id._year)
    TextView _year;

    @BindView(R.id._national)
    TextView _national;

    @BindView(R.id._numOfView)
    TextView _numOfView;

    @BindView(R.id._fav_count)
    TextView _fav_count;

    @BindView(R.id._vote_count)
    TextView _vote_count;

    @BindView(R.id._ratingBar)
    RatingBar _ratingBar;

    @BindView(R.id.mFavLayout)
    LinearLayout mFavLayout;

    @BindView(R.id.mImgFav)
    ImageView mImgFav;

    @BindView(R.id.mTVFav)
    TextView mTVFav;

    @BindView(R.id.mLayoutCate)
    LinearLayout mLayoutCate;

    @BindView(R.id.mLayoutDirector)
    LinearLayout mLayoutDirector;

    @BindView(R.id.mLayoutActor)
    LinearLayout mLayoutActor;

    @BindView(R.id.mLayoutPublishYear)
    LinearLayout mLayoutPublishYear;

    @BindView(R.id.mLayoutNational)
    LinearLayout mLayoutNational;

    @BindView(R.id.mLayoutNumOfView)
    LinearLayout mLayoutNumOfView;

    @BindView(R.id.mLayoutDuration)
    LinearLayout mLayoutDuration;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.epBtn)
    LinearLayout epBtn;

    /**
     * Replaced with a new adapter on every successful related-movies response.
     */
    AccountFragmentMovieRecycleApdater adapter;

    /**
     * Copied from the arguments in onActivityCreated and sent as movie_id or content_id by every
     * request this fragment makes.
     */
    private String movieId;
    private String horPoster;
    /**
     * Stays null until the first successful detail response; the favorite, episode and rating
     * handlers read it, and they are attached only after it is set.
     */
    private Movie movie;
    /**
     * One-based episode number: it is shown on the episode button and passed to the player, and it
     * is converted to a zero-based index for the episode dialog.
     */
    private int partition = 1;
    private BasePlayerActivity playerActivity;

    /**
     * Packs the id and poster under the keys read back in onActivityCreated, plus the current cast
     * name and thumbnail taken from CastOptionsProvider's static fields at creation time.
     */
    public static AccountMovieInfoFragment newInstance(String movieId, String horPoster) {
        Bundle args = new Bundle();
        args.putString(ARG_MOVIE_ID, movieId);
        args.putString(ARG_MOVIE_POSTER, horPoster);
        AccountMovieInfoFragment fragment = new AccountMovieInfoFragment();
        args.putString("castName", CastOptionsProvider.castName);
        args.putString("castImageThumbnailUrl", CastOptionsProvider.castImageThumbnailUrl);
        fragment.setArguments(args);

        return fragment;
    }

    public AccountMovieInfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_movie_info, container, false);
        // Binding must happen before the interpolator setup below, because it fills the @BindView
        // fields those lines use.
        ButterKnife.bind(this, root);
        _movie_description.setInterpolator(new OvershootInterpolator());
        _movie_description.setExpandInterpolator(new OvershootInterpolator());
        _movie_description.setCollapseInterpolator(new OvershootInterpolator());

        // One button toggles the description, and its label always names the action the next tap
        // will perform, for example "read less" while the text is expanded.
        _button_read_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_movie_description.isExpanded()) {
                    _movie_description.collapse();
                    _button_read_more.setText(getActivity().getString(R.string.movie_read_more));
                } else {
                    _movie_description.expand();
                    _button_read_more.setText(getActivity().getString(R.string.movie_read_less));
                }

            }
        });

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept for the reload and player calls made later from asynchronous callbacks.
        playerActivity = (BasePlayerActivity)getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            movieId = getArguments().getString(ARG_MOVIE_ID);
            horPoster =getArguments().getString(ARG_MOVIE_POSTER);
            // Falls back to 1 when the arguments hold no partition key.
            partition = getArguments().getInt(ARG_MOVIE_PARTITION, 1);
            // With no movie id nothing is requested, and the views keep their inflated content.
            if (!TextUtils.isEmpty(movieId)) {
                loadMovieInfo();
            }
        }
    }

    private void loadMovieInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("movie_id", movieId);

        // Result 0 binds the data, re-auth codes retry through a fragment reload, -99 shows the
        // server message in the foreign-IP dialog, and any other code shows it in a plain alert.
        ContentApi4.loadContentAndLogDuration(params, new ResultCallback<ApiResponse2<Movie>>() {
            @Override
            public void onSuccess(ApiResponse2<Movie> response) {

                if (response.getResult() == 0) {
                    movie = response.getData();
                    bindMovieDetails();
                    // Runs after binding, so the rating it captures as userRating is the movie's
                    // rating value set at the end of bindMovieDetails.
                    setupRatingBar();
                } else {
                    if (AppApi.isReAuthErrorCode(response.getResult())) {
                        // Re-authentication starts only when the config is neither ready nor
                        // already refreshing; otherwise the fragment is reloaded after 500 ms, by
                        // which time the refresh already under way may have finished.
                        if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    // Reloading by TAG lets the activity rebuild this fragment,
                                    // which repeats both the detail and related requests.
                                    playerActivity.reLoadFragment(TAG);
                                }
                            });
                        } else {//wait until refreshToken succusss
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playerActivity.reLoadFragment(TAG);
                                }
                            }, 500);
                        }
                    } else if(response.getResult() == -99) {
                        PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setIcon(R.drawable.ico_warning);
                        builder.setTitle(getActivity().getString(R.string.dialog_title_info));
                        builder.setMessage(response.getMessage());
                        builder.setPositiveButton(getString(R.string.action_ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }

                                });

                        // Not cancelable, so the user has to press OK to close the message.
                        builder.setCancelable(false);
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // The click listener is empty, so closing the error dialog only dismisses it and
                // does not retry.
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
            }
        });

        // Started right after the detail request, not from its callback, so the two responses can
        // arrive in either order.
        loadRelatedMovies();
    }

    private void loadRelatedMovies() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("movie_id", movieId);
        // Asks for at most 20 related movies.
        params.put("limit", "20");

        ContentApi4.loadRelatedMovies(params, new ResultCallback<ApiResponse2<List<Movie>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<Movie>> response) {

                if (response.getResult() == 0) {

                    LinearLayoutManager layoutManager
                            = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    // The recycler is configured inside the callback, so it stays empty until this
                    // request succeeds.
                    mRecyclerView.setHasFixedSize(true);
                    // use a linear layout manager
                    mRecyclerView.setLayoutManager(layoutManager);
                    // Keeps up to 10 off-screen item views so scrolling back and forth does not
                    // rebind them.
                    mRecyclerView.setItemViewCacheSize(10);

                    // specify an adapter
                    adapter = new AccountFragmentMovieRecycleApdater(getActivity(), response.getData());
                    mRecyclerView.setAdapter(adapter);

                } else {
                    // Unlike the detail request, a non-auth failure here is silent and leaves the
                    // related list empty.
                    if (AppApi.isReAuthErrorCode(response.getResult())) {
                        if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    playerActivity.reLoadFragment(TAG);
                                }
                            });
                        } else {//wait until refreshToken succusss
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playerActivity.reLoadFragment(TAG);
                                }
                            }, 500);
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
            }
        });

    }

    private void addToFavorites() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("movie_id", movieId);

        ContentApi4.addMovieFavorite(params, new ResultCallback<ApiResponse2<Movie>>() {
            @Override
            public void onSuccess(ApiResponse2<Movie> response) {

                // On success the icon, label and movie.favorite are all flipped together, so the
                // next tap on the favorite layout calls the opposite request.
                if (response.getResult() == 0) {
                    mImgFav.setImageResource(R.drawable.ic_like);
                    mTVFav.setText(R.string.remove_favor);
                    movie.setFavorite(true);
                } else {
                    if (AppApi.isReAuthErrorCode(response.getResult())) {
                        if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                            // The re-auth listener is empty, so after re-authentication the
                            // favorite is not re-sent; the user must tap again.
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                }
                            });
                        }

                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
            }
        });
    }

    private void removeFromFavorites() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("movie_id", movieId);

        ContentApi4.removeMovieFavorite(params, new ResultCallback<ApiResponse2<Movie>>() {
            @Override
            public void onSuccess(ApiResponse2<Movie> response) {

                // Mirrors addToFavorites: it restores the "add" icon and label and clears
                // movie.favorite.
                if (response.getResult() == 0) {
                    mImgFav.setImageResource(R.drawable.ic_favorite_white);
                    mTVFav.setText(R.string.add_favor);
                    movie.setFavorite(false);
                } else {
                    if (AppApi.isReAuthErrorCode(response.getResult())) {
                        if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                }
                            });
                        }

                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
            }
        });
    }

    /**
     * Any exception inside is logged, and binding stops at that point and the remaining views
     * keep their inflated state. canRate is only ever set to true here, when the user is logged in
     * at bind time.
     */
    private void bindMovieDetails() {
        try {
            if (movie != null) {

                // canRate is decided once, at bind time; logging in later does not change it until
                // the fragment is bound again.
                if(AppConfig.getInstance().isLoggedIn()) {
                    canRate = true;
                }

                _name.setVisibility(TextUtils.isEmpty(movie.getMovieName()) ? View.GONE : View.VISIBLE);
                // The time row's visibility follows the movie name, not a time field of its own.
                _time.setVisibility(TextUtils.isEmpty(movie.getMovieName()) ? View.GONE : View.VISIBLE);
                // The category and duration rows are always hidden here, whatever the movie holds.
                mLayoutCate.setVisibility(View.GONE);
                mLayoutDuration.setVisibility(View.GONE);
                if (movie.getFavorite()) {
                    mImgFav.setImageResource(R.drawable.ic_like);
                    mTVFav.setText(R.string.remove_favor);
                } else {
                    mImgFav.setImageResource(R.drawable.ic_favorite_white);
                    mTVFav.setText(R.string.add_favor);
                }

                // The listener checks login on every tap, not through canRate, so it reflects the
                // current login state.
                mFavLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(AppConfig.getInstance().isLoggedIn()) {
                            if (movie.getFavorite()) {
                                removeFromFavorites();
                            } else {
                                addToFavorites();
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setIcon(R.drawable.ico_warning);
                            builder.setTitle(getActivity().getString(R.string.dialog_title_info));
                            builder.setMessage(R.string.errormsg_request_login);
                            builder.setPositiveButton(getActivity().getString(R.string.action_ok),
                                    new DialogInterface.OnClickListener() {
                                        // Cast to MainActivity so the account screen opens; the
                                        // user has to come back and tap again after logging in.
                                        public void onClick(DialogInterface dialog, int which) {
                                            ((MainActivity)getActivity()).openAccountScreen();
                                        }

                                    });
                            builder.setNegativeButton(getActivity().getString(R.string.action_cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }

                                    });
                            builder.setCancelable(false);
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                });

                // A count of 0 or less hides the label; for example, 12 is formatted into the
                // movie_fav_count string.
                if (movie.getFavCount() > 0) {
                    _fav_count.setText(String.format(getActivity().getString(R.string.movie_fav_count), movie.getFavCount()));
                } else {
                    _fav_count.setVisibility(View.GONE);
                }

                _name.setText(movie.getMovieName());

                if (movie.getMovieDesc() != null) {
                    // HTML is stripped before display; a null description leaves the view's
                    // existing text.
                    String movieDesc = AppUtils.stripHtml(movie.getMovieDesc());
                    _movie_description.setText(movieDesc);
                }

                // Each optional row is hidden when its value is empty; otherwise only its text is
                // set, and the row keeps its inflated visibility.
                if(TextUtils.isEmpty(movie.getDirector())) {
                    mLayoutDirector.setVisibility(View.GONE);
                } else {
                    _director.setText(movie.getDirector());
                }

                if(TextUtils.isEmpty(movie.getActor())) {
                    mLayoutActor.setVisibility(View.GONE);
                } else {
                    _actor.setText(movie.getActor());
                }

                if(TextUtils.isEmpty(movie.getPublishYear())) {
                    mLayoutPublishYear.setVisibility(View.GONE);
                } else {
                    _year.setText(movie.getPublishYear());
                }

                if(TextUtils.isEmpty(movie.getCountry())) {
                    mLayoutNational.setVisibility(View.GONE);
                } else {
                    _national.setText(movie.getCountry());
                }

                // A view count of 0 hides the whole row; for example, 1500 is shown as "1500" with
                // no grouping.
                if(movie.getViewCount() > 0) {
                    _numOfView.setText(String.valueOf(movie.getViewCount()));
                } else {
                    mLayoutNumOfView.setVisibility(View.GONE);
                }

                // Runs inside the same try block, so an exception here also stops the vote count
                // and rating lines below it.
                setupEpisodeButton();

                if (movie.getRateCount() > 0) {
                    _vote_count.setText(String.format(getActivity().getString(R.string.num_of_votes), movie.getRateCount()));
                } else {
                    _vote_count.setVisibility(View.GONE);
                }

                // The rating bar shows the movie's rating value, which setupRatingBar then copies
                // as the starting userRating.
                _ratingBar.setRating(movie.getRateValue());
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to bind movie details", e);
        }
    }

    private void setupEpisodeButton() {
        final List<PartitionModel> partitionList = movie.getPartitions();
        // A movie with zero or one partition gets no episode button.
        if (partitionList.size() <= 1) {
            epBtn.setVisibility(View.GONE);
        } else {
            epBtn.setVisibility(View.VISIBLE);
            TextView btnText = epBtn.findViewById(R.id.btn_ep);
            // The label uses the current one-based partition, for example "Episode 1" on first
            // load with the default.
            btnText.setText(getActivity().getString(R.string.movie_episode) + " " + partition);
            epBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sorts the movie's own list in place on every click before copying it, so the
                    // index given to the dialog matches the sorted order.
                    Collections.sort(partitionList, new PartitionComparator());
                    EpisodeDialogFragment epDialog = EpisodeDialogFragment.newInstance(
                            new ArrayList<>(partitionList), partition - 1);
                    epDialog.setOnNewPosListener(new EpisodeDialogFragment.PosListener() {
                        @Override
                        public void newPos(int pos) {
                            // Converts the zero-based pick back to one-based; picking index 2
                            // makes partition 3, which updates the label.
                            partition = pos + 1;
                            TextView btnText = epBtn.findViewById(R.id.btn_ep);
                            btnText.setText(
                                    getActivity().getString(R.string.movie_episode) + " " + partition);

                            // Starts playback of the chosen episode through the activity, using
                            // the same movie id and poster this fragment was opened with.
                            playerActivity.showPlayerFragment(movieId, partition, horPoster, movie.getTypeId());
                        }
                    });
                    epDialog.show(getChildFragmentManager(), "EpisodeDialogFragment");
                }
            });
        }
    }

    /**
     * Decides what a tap on the rating bar does: load the user's rating or prompt to log in.
     */
    boolean canRate = false;
    /**
     * Starts as the movie's rating value, is replaced by the user's own rating from
     * loadUserRating, and is used as the dialog's starting value.
     */
    float userRating = 0; //star rating

    private void setupRatingBar() {
        //submit rating

        userRating = _ratingBar.getRating();

        // Returning true consumes every touch, so the bar never changes stars itself; it only
        // opens the rating flow on release.
        _ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Disabled while the flow runs; it is enabled again when a dialog is shown or
                    // a non-auth load error occurs.
                    _ratingBar.setEnabled(false);
                    if (canRate) {
                        loadUserRating();
                    } else { // not log in
                        // Reached only when canRate is false, so showRatingDialog takes its
                        // login-prompt branch.
                        showRatingDialog();
                    }
                }
                return true;
            }
        });
    }

    private void showRatingDialog() {
        // Re-checks canRate so that the same method serves both the rating dialog and the login
        // prompt.
        if(canRate) {
            final Dialog rateDialog = new Dialog(getActivity()); //dialog
            rateDialog.setContentView(R.layout.dialog_rate);
            rateDialog.setTitle("Rating");
            //get rating elements from dialog
            TextView rateHeader = (TextView) rateDialog.findViewById(R.id.rateHeader);
            String rateTitle = getString(R.string.rating) + " " + getString(R.string.menu_movie);
            rateHeader.setText(rateTitle);
            TextView rateDesc = (TextView) rateDialog.findViewById(R.id.rateDesc);
            //show the movie being rated
            rateDesc.setText(Html.fromHtml(rateTitle + ": " + "<b>\"" + movie.getMovieName() + "\"</b>"));
            final RatingBar ratingsBar = (RatingBar) rateDialog.findViewById(R.id.ratingsBar);
            ratingsBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating,
                                            boolean fromUser) {
                    // Any drop below one star is snapped back to 1, so the lowest value that can
                    // be submitted is 1.
                    if (rating < 1.0f) {
                        ratingBar.setRating(1.0f);
                    }
                }
            });

            // Set after the listener is attached, so a starting userRating of 0 is raised to 1 at
            // once.
            ratingsBar.setRating(userRating); //set user rating
            Button submitRateBtn = (Button) rateDialog.findViewById(R.id.submitRateBtn);
            submitRateBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Fractions are truncated before sending, so 3.5 stars is submitted as "3".
                    String ratingvalue = String.valueOf((int) ratingsBar.getRating());
                    sendRating(movieId, ratingvalue);
                    rateDialog.dismiss();
                }
            });//attach listener

            Button cancelRateBtn = (Button) rateDialog.findViewById(R.id.cancelRateBtn);
            cancelRateBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    rateDialog.dismiss();
                }
            });//attach listener

            rateDialog.show();
            // The main bar is enabled again as soon as the dialog opens, not when the rating is
            // submitted.
            _ratingBar.setEnabled(true);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setIcon(R.drawable.ico_warning);
            builder.setTitle(getActivity().getString(R.string.dialog_title_info));
            builder.setMessage(R.string.errormsg_request_login);
            builder.setPositiveButton(getActivity().getString(R.string.action_ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ((MainActivity)getActivity()).openAccountScreen();
                        }

                    });
            builder.setNegativeButton(getActivity().getString(R.string.action_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    });
            builder.setCancelable(false);
            AlertDialog alert = builder.create();
            alert.show();

            // The bar is enabled again after the login prompt is shown, whichever button the user
            // later presses.
            _ratingBar.setEnabled(true);
        }
    }

    private void loadUserRating() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content_id", movieId);
        // Uses the same content_type as sendRating, so the rating read here and the one submitted
        // refer to the same content.
        params.put("content_type", "2");

        LogUtil.logInfo("TAG RATING", "TAG RATING");
        ContentApi4.loadRatingInfo(params, new ResultCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse response) {
                LogUtil.logInfo("You rate", response.toString() + "");
                if (response.getResult() == 0) {
                    LogUtil.logInfo("RRR", response.getData().toString() + "");
                    // The data string is parsed as a whole number; for example, "4" sets
                    // userRating to 4 before the dialog opens with four stars.
                    int data = Integer.parseInt(response.getData());
                    userRating = data;
                    showRatingDialog();
                } else {
                    // Re-auth retries repeat only this request, either right after
                    // re-authentication or 500 ms later, and keep the bar disabled until a dialog
                    // is shown.
                    if (AppApi.isReAuthErrorCode(response.getResult())) {
                        if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    loadUserRating();
                                }
                            });
                        } else {//wait until refreshToken succusss
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadUserRating();
                                }
                            }, 500);
                        }
                    } else {
                        // Any other failure just enables the bar again, with no message.
                        _ratingBar.setEnabled(true);
                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                LogUtil.logInfo("You rate", "FCM ER");
                // Enabled before the error popup so the user can try again after dismissing it.
                _ratingBar.setEnabled(true);
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
            }
        });
    }

    private void sendRating(String id, String value) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content_id", id);
        params.put("content_type", "2");
        // The value is the truncated whole-number rating from the dialog.
        params.put("rating_value", value);
        LogUtil.logInfo("TAG RATING", value);
        ContentApi4.submitRating(params, new ResultCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse response) {
                LogUtil.logInfo("You rate", response.toString() + "");
                if (response.getResult() == 0) {
                    // The server's returned value replaces the main bar's rating; for example, "5"
                    // shows five stars, but userRating is left unchanged.
                    int data = Integer.parseInt(response.getData());
                    _ratingBar.setRating(data);
                } else {
                    // After re-authentication the rating is not re-sent; the user has to submit it
                    // again.
                    if (AppApi.isReAuthErrorCode(response.getResult())) {
                        if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // Network errors show a popup, and the main bar keeps whatever rating it had
                // before.
                LogUtil.logInfo("You rate", "FCM ER");
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
            }
        });
    }
}
