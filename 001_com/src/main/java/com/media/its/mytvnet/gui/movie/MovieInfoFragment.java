/*
 * Shows the details of one movie inside a BasePlayerActivity and lets the user mark it as a
 * favorite, pick an episode and rate it. onActivityCreated reads the movie id, poster URL and
 * 1-based partition from the arguments, then loadMovieInfo requests the details and starts the
 * related-movies request. When the details arrive, bindMovieDetails fills the views and installs
 * the favorite and episode handlers, and setupRatingBar wires the rating bar. Those handlers read
 * the shared movie, partition, loggedIn and userRating fields. Each request handles
 * re-authentication codes the same way: it re-authenticates if the config is neither ready nor
 * refreshing, and otherwise retries after 500 ms.
 */
package com.media.its.mytvnet.gui.movie;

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
import com.media.its.mytvnet.api.ContentApi4;
import com.media.its.mytvnet.adapter.MainFragmentMovieRecycleAdapter;
import com.media.its.mytvnet.chromecast.CastOptionsProvider;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.PartitionComparator;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.dialog.EpisodeDialogFragment;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.Movie;
import com.media.its.mytvnet.model.PartitionModel;
import com.media.its.mytvnet.model.SimpleResponse;
import com.media.its.mytvnet.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment whose data is filled in by server callbacks, so most views stay as inflated until
 * loadMovieInfo succeeds.
 */
public class MovieInfoFragment extends BaseFragment {

    public static final String TAG = "MovieInfoFragment";
    public static final String ARG_MOVIE_ID = "MovieInfoFragment:MovieId";
    /**
     * Optional key: the two-argument newInstance does not set it, and onActivityCreated then falls
     * back to partition 1.
     */
    public static final String ARG_MOVIE_PARTITION = "MovieInfoFragment:Parttition";
    public static final String ARG_MOVIE_POSTER = "MovieInfoFragment:HorPoster";

    private String movieId;
    private String posterUrl;
    /**
     * Null until the detail request succeeds; the favorite, episode and rating handlers that read
     * it are installed only after that point.
     */
    private Movie movie;

    /**
     * Set by casting the host activity, so hosting this fragment elsewhere throws
     * ClassCastException in onActivityCreated.
     */
    private BasePlayerActivity playerActivity;

    /**
     * 1-based episode number; it is shown on the episode button and passed to showPlayerFragment,
     * while the episode dialog works with the 0-based value partition - 1.
     */
    private int partition = 1;
    /**
     * Rating preset into the rating dialog; it starts as the displayed average and is replaced by
     * the user's own rating once fetchUserRating succeeds.
     */
    float userRating = 0;
    /**
     * Set to true in bindMovieDetails when AppConfig reports a login, and read by the rating touch
     * handler to choose between fetching the user's rating and the login prompt.
     */
    boolean loggedIn = false;

    @BindView(R.id.mainfragment_movie_title)
    TextView _name;
    @BindView(R.id.mainfragment_movie_time_stamp)
    TextView _time;
    @BindView(R.id.mainfragment_fav_count)
    TextView _fav_count;
    @BindView(R.id.main_fragment_movie_cate)
    TextView _cate;
    @BindView(R.id.main_fragment_movie_duración)
    TextView _duration;
    @BindView(R.id.main_fragment_movie_director)
    TextView _director;
    @BindView(R.id.main_fragment_movie_actor)
    TextView _actor;
    @BindView(R.id.main_fragment_movie_publish_year)
    TextView _year;
    @BindView(R.id.main_fragment_movie_national)
    TextView _national;
    @BindView(R.id.main_fragment_movie_watchings)
    TextView _numOfView;
    @BindView(R.id.movie_description_expand)
    ExpandableTextView _movie_description;
    @BindView(R.id.button_read_more2)
    TextView _button_read_more;
    @BindView(R.id.main_fragment_movie_episode)
    LinearLayout epBtn;
    @BindView(R.id.movieinfo_fragment_vote_count)
    TextView _vote_count;
    @BindView(R.id.user_rating)
    RatingBar _ratingBar;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.mainfragment_movie_cat_layout)
    LinearLayout mLayoutCate;
    @BindView(R.id.main_fragment_movie_director_layout)
    LinearLayout mLayoutDirector;
    @BindView(R.id.main_fragment_movie_fav_layout)
    LinearLayout mFavLayout;
    @BindView(R.id.imgFav)
    ImageView mImgFav;
    @BindView(R.id.tvFav)
    TextView mTVFav;
    @BindView(R.id.main_fragment_movie_duración_layout)
    LinearLayout mLayoutDuration;
    @BindView(R.id.main_fragment_movie_publish_year_layout)
    LinearLayout mLayoutPublishYear;
    @BindView(R.id.main_fragment_movie_national_layout)
    LinearLayout mLayoutNational;
    @BindView(R.id.main_fragment_movie_actor_layout)
    LinearLayout mLayoutActor;
    @BindView(R.id.main_fragment_movie_watchings_layout)
    LinearLayout mLayoutNumOfView;

    /**
     * Built only when the related-movies request returns result 0; it stays null otherwise.
     */
    MainFragmentMovieRecycleAdapter relatedAdapter;

    /**
     * Builds the fragment without a partition, so playback details open at episode 1; the current
     * static cast name and thumbnail URL are copied into the arguments when it is created.
     */
    public static MovieInfoFragment newInstance(String movieId, String horPoster) {
        Bundle args = new Bundle();
        args.putString(ARG_MOVIE_ID, movieId);
        args.putString(ARG_MOVIE_POSTER, horPoster);
        MovieInfoFragment fragment = new MovieInfoFragment();
        args.putString("castName", CastOptionsProvider.castName);
        args.putString("castImageThumbnailUrl", CastOptionsProvider.castImageThumbnailUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the two-argument factory, but also stores the episode number to show on the episode
     * button and to use for playback.
     */
    public static MovieInfoFragment newInstance(String movieId, int partition, String horPoster) {
        Bundle args = new Bundle();
        args.putString(ARG_MOVIE_ID, movieId);
        args.putInt(ARG_MOVIE_PARTITION, partition);
        args.putString(ARG_MOVIE_POSTER, horPoster);
        MovieInfoFragment fragment = new MovieInfoFragment();
        args.putString("castName", CastOptionsProvider.castName);
        args.putString("castImageThumbnailUrl", CastOptionsProvider.castImageThumbnailUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container; the fragment manager adds
        // the returned view.
        View view = inflater.inflate(R.layout.fragment_movie_info, container, false);
        // Must run before any @BindView field is used; every later method assumes these views are
        // bound.
        ButterKnife.bind(this, view);
        // The overshoot interpolators give the description a slight bounce past its final height
        // when it expands or collapses.
        _movie_description.setInterpolator(new OvershootInterpolator());
        _movie_description.setExpandInterpolator(new OvershootInterpolator());
        _movie_description.setCollapseInterpolator(new OvershootInterpolator());
        _button_read_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label follows the state being entered: collapsing shows the read-more
                // text, and expanding shows read-less.
                if (_movie_description.isExpanded()) {
                    _movie_description.collapse();
                    _button_read_more.setText(getActivity().getString(R.string.movie_read_more));
                } else {
                    _movie_description.expand();
                    _button_read_more.setText(getActivity().getString(R.string.movie_read_less));
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached here because the re-auth and episode callbacks later call reLoadFragment and
        // showPlayerFragment on it.
        playerActivity = (BasePlayerActivity) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            movieId = args.getString(ARG_MOVIE_ID);
            posterUrl = args.getString(ARG_MOVIE_POSTER);
            // A missing partition argument yields 1, matching the one-based numbering used
            // everywhere else.
            partition = args.getInt(ARG_MOVIE_PARTITION, 1);
            // Without a movie id nothing is requested, and the screen keeps its inflated defaults.
            if (!TextUtils.isEmpty(movieId)) {
                loadMovieInfo();
            }
        }
    }

    /**
     * Sends movie_id to ContentApi4 and branches on the result code: 0 binds the data, a re-auth
     * code re-authenticates or retries, -99 goes to the foreign-IP dialog, and any other code
     * shows the server message.
     */
    private void loadMovieInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("movie_id", movieId);
        ContentApi4.loadContentAndLogDuration(params, new ResultCallback<ApiResponse2<Movie>>() {
            @Override
            public void onSuccess(ApiResponse2<Movie> result) {
                // bindMovieDetails must run before setupRatingBar, because setupRatingBar reads
                // back the average rating that bindMovieDetails put on the bar.
                if (result.getResult() == 0) {
                    movie = result.getData();
                    bindMovieDetails();
                    setupRatingBar();
                } else if (AppApi.isReAuthErrorCode(result.getResult())) {
                    // Re-authenticates only when no config refresh is ready or in progress; on
                    // success the whole fragment is reloaded under TAG so both requests run again.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                playerActivity.reLoadFragment(TAG);
                            }
                        });
                    } else {
                        // A refresh is already under way or the config is ready, so the reload is
                        // simply retried after 500 ms instead of starting a second
                        // re-authentication.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                playerActivity.reLoadFragment(TAG);
                            }
                        }, 500);
                    }
                } else if (result.getResult() == -99) {
                    PopupDialogs.showForeignIpDialog(getActivity(), result.getMessage());
                } else {
                    // Fallback for every other non-zero code: a non-cancelable dialog that shows
                    // the server's own message and only closes through OK.
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                    builder.setIcon(R.drawable.ico_warning);
                    builder.setTitle(getActivity().getString(R.string.dialog_title_info));
                    String msg = result.getMessage();
                    builder.setMessage(msg);
                    builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.create().show();
                }
            }

            @Override
            public void onError(ErrorMessage errMsg) {
                // Network or parse failures only show the error dialog; its button listener does
                // nothing, so the views keep their defaults.
                PopupDialogs.showErrorDialog(getActivity(), errMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
        // Started right after the detail request is issued, without waiting for its callback, so
        // the related list does not depend on the details succeeding.
        loadRelatedMovies();
    }

    /**
     * Fetches at most 20 movies related to movieId and shows them in the horizontal list; a
     * re-auth code follows the same reload-or-retry path as loadMovieInfo, and other codes are
     * ignored.
     */
    private void loadRelatedMovies() {
        HashMap<String, String> params = new HashMap<>();
        params.put("movie_id", movieId);
        // The limit is sent as a string because every parameter map here is String to String.
        params.put("limit", "20");
        ContentApi4.loadRelatedMovies(params, new ResultCallback<ApiResponse2<List<Movie>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<Movie>> result) {
                if (result.getResult() == 0) {
                    // The layout manager is built only on success, so the list stays empty on any
                    // failure.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    mRecyclerView.setHasFixedSize(true);
                    mRecyclerView.setLayoutManager(layoutManager);
                    // Up to 10 off-screen item views are kept without rebinding while the user
                    // scrolls sideways.
                    mRecyclerView.setItemViewCacheSize(10);
                    // The adapter receives the returned list as is, so an empty list gives an
                    // empty row.
                    relatedAdapter = new MainFragmentMovieRecycleAdapter(getActivity(), result.getData());
                    mRecyclerView.setAdapter(relatedAdapter);
                } else if (AppApi.isReAuthErrorCode(result.getResult())) {
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                playerActivity.reLoadFragment(TAG);
                            }
                        });
                    } else {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                playerActivity.reLoadFragment(TAG);
                            }
                        }, 500);
                    }
                }
            }

            @Override
            public void onError(ErrorMessage errMsg) {
                PopupDialogs.showErrorDialog(getActivity(), errMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }

    /**
     * Marks the movie as a favorite on the server and, on result 0, switches the icon and label to
     * the remove state.
     */
    private void addFavorite() {
        HashMap<String, String> params = new HashMap<>();
        params.put("movie_id", movieId);
        ContentApi4.addMovieFavorite(params, new ResultCallback<ApiResponse2<Movie>>() {
            @Override
            public void onSuccess(ApiResponse2<Movie> result) {
                if (result.getResult() == 0) {
                    mImgFav.setImageResource(R.drawable.ic_like);
                    mTVFav.setText(R.string.remove_favor);
                    // Keeps the model in step with the icon, because the click handler picks add
                    // or remove from movie.getFavorite(); without this the next tap would repeat
                    // the same call.
                    movie.setFavorite(true);
                } else if (AppApi.isReAuthErrorCode(result.getResult())) {
                    // Re-authentication here has an empty success listener, so the favorite is not
                    // retried and the icon keeps its old state until the user taps again.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                PopupDialogs.showErrorDialog(getActivity(), errorMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }

    /**
     * Mirror of addFavorite: removes the favorite on the server and, on result 0, restores the add
     * icon and label.
     */
    private void removeFavorite() {
        HashMap<String, String> params = new HashMap<>();
        params.put("movie_id", movieId);
        ContentApi4.removeMovieFavorite(params, new ResultCallback<ApiResponse2<Movie>>() {
            @Override
            public void onSuccess(ApiResponse2<Movie> result) {
                if (result.getResult() == 0) {
                    mImgFav.setImageResource(R.drawable.ic_favorite_white);
                    mTVFav.setText(R.string.add_favor);
                    // Sets the flag back so that the next tap calls addFavorite.
                    movie.setFavorite(false);
                } else if (AppApi.isReAuthErrorCode(result.getResult())) {
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                PopupDialogs.showErrorDialog(getActivity(), errorMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }

    /**
     * Copies the loaded movie into the views, hiding each row whose value is empty or not
     * positive, then sets up the episode button and the rating bar value.
     */
    private void bindMovieDetails() {
        // Any exception thrown while binding ends the binding at that point with no message; views
        // already set keep their values.
        try {
            if (movie != null) {
                // loggedIn is only ever set to true here; no shown code sets it back to false.
                if (AppConfig.getInstance().isLoggedIn())
                    loggedIn = true;
                // Both the title and the time stamp are hidden when the movie name is empty.
                _name.setVisibility(TextUtils.isEmpty(movie.getMovieName()) ? View.GONE : View.VISIBLE);
                _time.setVisibility(TextUtils.isEmpty(movie.getMovieName()) ? View.GONE : View.VISIBLE);
                // The category and duration rows are always hidden, whatever the movie holds.
                mLayoutCate.setVisibility(View.GONE);
                mLayoutDuration.setVisibility(View.GONE);
                // Favorite
                if (movie.getFavorite()) {
                    mImgFav.setImageResource(R.drawable.ic_like);
                    mTVFav.setText(R.string.remove_favor);
                } else {
                    mImgFav.setImageResource(R.drawable.ic_favorite_white);
                    mTVFav.setText(R.string.add_favor);
                }
                // The handler reads movie.getFavorite() at tap time, so it follows the state
                // changed by addFavorite and removeFavorite.
                mFavLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Login is checked again on each tap through AppConfig rather than through
                        // the cached loggedIn field.
                        if (AppConfig.getInstance().isLoggedIn()) {
                            if (movie.getFavorite()) {
                                removeFavorite();
                            } else {
                                addFavorite();
                            }
                        } else {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                            builder.setIcon(R.drawable.ico_warning);
                            builder.setTitle(getActivity().getString(R.string.dialog_title_info));
                            builder.setMessage(R.string.errormsg_request_login);
                            // OK casts the host to MainActivity to open the account screen; Cancel
                            // only closes the dialog.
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
                // end of Favorite
                // Display Favorite stat
                if (movie.getFavCount() <= 0) {
                    // A count of zero or less hides only the count text; the favorite button stays
                    // visible.
                    _fav_count.setVisibility(View.GONE);
                } else {
                    // The count is inserted into the movie_fav_count format string, so that string
                    // must hold a matching placeholder.
                    _fav_count.setText(String.format(getActivity().getString(R.string.movie_fav_count), movie.getFavCount()));
                }
                _name.setText(movie.getMovieName());
                if (movie.getMovieDesc() != null) {
                    // HTML in the description is stripped before display; a null description
                    // leaves the text view as inflated.
                    _movie_description.setText(AppUtils.stripHtml(movie.getMovieDesc()));
                }
                // Director
                if (TextUtils.isEmpty(movie.getDirector())) {
                    // Each optional row follows the same rule: an empty value hides the whole
                    // layout, and otherwise only the value text is set.
                    mLayoutDirector.setVisibility(View.GONE);
                } else {
                    _director.setText(movie.getDirector());
                }
                if (TextUtils.isEmpty(movie.getActor())) {
                    mLayoutActor.setVisibility(View.GONE);
                } else {
                    _actor.setText(movie.getActor());
                }
                if (TextUtils.isEmpty(movie.getPublishYear())) {
                    mLayoutPublishYear.setVisibility(View.GONE);
                } else {
                    _year.setText(movie.getPublishYear());
                }
                if (TextUtils.isEmpty(movie.getCountry())) {
                    mLayoutNational.setVisibility(View.GONE);
                } else {
                    _national.setText(movie.getCountry());
                }
                if (movie.getViewCount() <= 0) {
                    // A view count of zero or less hides the row; otherwise the number is shown as
                    // plain digits.
                    mLayoutNumOfView.setVisibility(View.GONE);
                } else {
                    _numOfView.setText(String.valueOf(movie.getViewCount()));
                }
                // Episode
                setupEpisodeButton();
                // Rating
                if (movie.getRateCount() <= 0) {
                    // A vote count of zero or less hides the count, but the rating bar still shows
                    // getRateValue.
                    _vote_count.setVisibility(View.GONE);
                } else {
                    _vote_count.setText(String.format(getActivity().getString(R.string.num_of_votes), movie.getRateCount()));
                }
                // This average is what setupRatingBar later copies into userRating as the dialog's
                // starting value.
                _ratingBar.setRating(movie.getRateValue());
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Shows the episode button only when the movie has more than one partition, and opens a picker
     * that plays the chosen episode.
     */
    private void setupEpisodeButton() {
        final List<PartitionModel> partitions = movie.getPartitions();
        // With zero or one partition there is nothing to choose, so the button is hidden.
        if (partitions.size() <= 1) {
            epBtn.setVisibility(View.GONE);
        } else {
            epBtn.setVisibility(View.VISIBLE);
            TextView episodeButton = (TextView) epBtn.findViewById(R.id.btn_ep);
            // The label is the movie_episode string, a space and the 1-based partition, for
            // example the label text followed by 3.
            episodeButton.setText(getActivity().getString(R.string.movie_episode) + " " + partition);
            epBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // open dialog fragment.
                    Collections.sort(partitions, new PartitionComparator());
                    // The list returned by getPartitions is sorted with PartitionComparator on
                    // each tap before being copied, so the dialog's start index partition - 1 and
                    // the pos it returns are positions in that sorted order; for partition 3 the
                    // dialog opens at index 2.
                    EpisodeDialogFragment dialog = EpisodeDialogFragment.newInstance(new ArrayList<>(partitions), partition-1);
                    dialog.setOnNewPosListener(new EpisodeDialogFragment.PosListener() {
                        @Override
                        public void newPos(int pos) {
                            // Converts the 0-based pick back to an episode number: pos 4 becomes
                            // partition 5, which then relabels the button and is passed to
                            // showPlayerFragment.
                            partition = pos + 1;
                            ((TextView) epBtn.findViewById(R.id.btn_ep)).setText(getActivity().getString(R.string.movie_episode) + " " + partition);
                            // play the selected episode
                            playerActivity.showPlayerFragment(movieId, partition, posterUrl, movie.getTypeId());
                        }
                    });

                    // Shown through the child fragment manager, so the dialog belongs to this
                    // fragment rather than to the activity.
                    dialog.show(getChildFragmentManager(), EpisodeDialogFragment.class.getSimpleName());
                }
            });
        }
    }

    /**
     * Captures the displayed average as the first userRating and replaces direct touch on the bar
     * with a rating flow.
     */
    private void setupRatingBar() {
        userRating = _ratingBar.getRating();
        // Returning true consumes every touch event, so the bar never changes value by dragging;
        // only the dialog and submitRating change it.
        _ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The bar is disabled on each release until a path re-enables it, which stops
                // repeated taps from starting parallel requests.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    _ratingBar.setEnabled(false);
                    if (loggedIn) fetchUserRating();
                    else showRatingDialog();
                }
                return true;
            }
        });
    }

    /**
     * For a logged-in user, opens the rating dialog preset with userRating; otherwise asks the
     * user to log in. Both branches re-enable the main rating bar.
     */
    private void showRatingDialog() {
        if (loggedIn) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.dialog_rate);
            dialog.setTitle("Rating");

            TextView rateHeader = dialog.findViewById(R.id.rateHeader);
            String txt = getString(R.string.rating) + " " + getString(R.string.menu_movie);
            rateHeader.setText(txt);

            TextView rateDesc = dialog.findViewById(R.id.rateDesc);
            String rateDescStr = txt + ": <b>\"" + movie.getMovieName() + "\"</b>";
            rateDesc.setText(Html.fromHtml(rateDescStr));

            // Ratings below 1 are raised to 1, so a submitted value is never 0.
            RatingBar ratingBar = dialog.findViewById(R.id.ratingsBar);
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (rating < 1) {
                        ratingBar.setRating(1);
                    }
                }
            });
            // Set after the listener is attached, so a userRating of 0 opens the dialog showing 1.
            ratingBar.setRating(userRating);

            Button submitBtn = dialog.findViewById(R.id.submitRateBtn);
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RatingBar bar = dialog.findViewById(R.id.ratingsBar);
                    // The float rating is truncated to an int before sending, so a bar value of
                    // 3.5 is submitted as "3".
                    String rateValue = String.valueOf((int) bar.getRating());
                    submitRating(movieId, rateValue);
                    dialog.dismiss();
                }
            });

            Button cancelBtn = dialog.findViewById(R.id.cancelRateBtn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            // Re-enabled once the dialog is shown, so the main bar can be tapped again while the
            // dialog is still open.
            _ratingBar.setEnabled(true);
        } else {
            // Login prompt for users who are not logged in; OK casts the host to MainActivity to
            // open the account screen.
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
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
     * Loads the user's saved rating for this movie and, on result 0, opens the rating dialog with
     * it; re-auth codes retry this request, and every other outcome re-enables the main bar.
     */
    private void fetchUserRating() {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", movieId);
        // content_type is sent as the fixed value "2" both here and in submitRating, so the two
        // requests refer to the same content.
        params.put("content_type", "2");
        LogUtil.log("TAG RATING", "TAG RATING");
        ContentApi4.loadRatingInfo(params, new ResultCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse result) {
                LogUtil.log("You rate", result.toString());
                if (result.getResult() == 0) {
                    LogUtil.log("RRR", result.getData().toString());
                    // The data must be integer text such as "4"; anything else throws
                    // NumberFormatException inside the callback.
                    int usrRate = Integer.parseInt(result.getData());
                    userRating = usrRate;
                    showRatingDialog();
                } else if (AppApi.isReAuthErrorCode(result.getResult())) {
                    /* re-authenticate */
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        // After re-authenticating, only this request is repeated, not the whole
                        // fragment reload used for the detail requests.
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                fetchUserRating();
                            }
                        });
                    } else {
                        // A refresh is already ready or running, so the fetch is retried after 500
                        // ms; the main bar stays disabled until a later attempt ends.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                fetchUserRating();
                            }
                        }, 500);
                    }
                } else {
                    // Any other non-zero code gives no dialog; re-enabling the bar lets the user
                    // tap to try again.
                    _ratingBar.setEnabled(true);
                }
            }

            @Override
            public void onError(ErrorMessage errMsg) {
                LogUtil.log("You rate", "FCM ER");
                // Re-enabled before the error dialog so the bar is usable again once the dialog
                // closes.
                _ratingBar.setEnabled(true);
                PopupDialogs.showErrorDialog(getActivity(), errMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }

    /**
     * Sends the chosen integer rating for id and, on result 0, shows the integer the server
     * returns on the main rating bar.
     */
    private void submitRating(String id, String rate) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", id);
        params.put("content_type", "2");
        params.put("rating_value", rate);
        LogUtil.log("TAG RATING", rate);

        ContentApi4.submitRating(params, new ResultCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse result) {
                LogUtil.log("You rate", result.toString());
                if (result.getResult() == 0) {
                    // The returned data must parse as an integer; that value replaces the
                    // displayed average.
                    int usrRate = Integer.parseInt(result.getData());
                    _ratingBar.setRating(usrRate);
                } else if (AppApi.isReAuthErrorCode(result.getResult())) {
                    /* re-authenticate */
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        // The success listener is empty, so the rating is not resent; the user has
                        // to rate again.
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(ErrorMessage errMsg) {
                LogUtil.log("You rate", "FCM ER");
                PopupDialogs.showErrorDialog(getActivity(), errMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }
}
