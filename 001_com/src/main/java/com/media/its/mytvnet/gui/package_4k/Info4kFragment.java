/*
 * Shows the detail screen for one movie whose id and poster URL arrive in the fragment arguments.
 * Once the host activity exists, loadMovieInfo requests the movie details and, without waiting for
 * them, the related movies. bindMovieInfo writes the details into the bound views, and
 * setupRatingBar then arms the rating bar. Favourite toggling, episode choice and rating all work
 * on the shared movieInfo and movieId fields, and their listeners are attached only after a
 * successful details response. All six request callbacks treat result 0 as success and may call
 * AppApi.reAuthenticate on a reauthentication code, but what happens after that differs per
 * request.
 */
package com.media.its.mytvnet.gui.package_4k;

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
import com.media.its.mytvnet.api.ContentRequests;
import com.media.its.mytvnet.adapter.MainFragmentMovieRecycleAdapter;
import com.media.its.mytvnet.chromecast.CastOptionsProvider;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.PartitionComparator;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.EpisodeDialogFragment;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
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

public class Info4kFragment extends BaseFragment {

    /**
     * Also the key passed to activity.reLoadFragment when a request needs reauthentication, so it
     * identifies this screen to the host activity.
     */
    public static final String TAG = "Info4kFragment";

    /**
     * Argument keys under which newInstance stores the movie id and poster URL; onActivityCreated
     * reads them back with the same keys.
     */
    public static final String ARG_MOVIE_ID = "Info4kFragment:MovieId";
    public static final String ARG_MOVIE_POSTER = "Info4kFragment:HorPoster";

    /**
     * Host activity, cast once in onActivityCreated and used later to reload this fragment and to
     * open an episode.
     */
    private MainActivity activity;
    private String movieId;
    private Movie movieInfo;
    /**
     * One-based number of the episode shown on the episode button. The episode dialog works with
     * zero-based positions, so each hand-over subtracts or adds one.
     */
    private int currentEpisode = 1;
    private String posterUrl;

    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    /**
     * Adapter for the horizontal related-movies list, created anew each time loadRecommendations
     * succeeds.
     */
    MainFragmentMovieRecycleAdapter adapter;

    @BindView(R.id.actor)
    TextView _actor;
    @BindView(R.id.director)
    TextView _director;
    @BindView(R.id.national)
    TextView _national;
    @BindView(R.id.year)
    TextView _year;
    @BindView(R.id.time)
    TextView _time;
    @BindView(R.id.cate)
    TextView _cate;
    @BindView(R.id.name)
    TextView _name;
    @BindView(R.id.movie_description)
    ExpandableTextView _movie_description;
    @BindView(R.id.button_read_more)
    TextView _button_read_more;
    @BindView(R.id.vote_count)
    TextView _vote_count;
    @BindView(R.id.fav_count)
    TextView _fav_count;
    @BindView(R.id.numOfView)
    TextView _numOfView;
    @BindView(R.id.duration)
    TextView _duration;
    @BindView(R.id.btn_ep_layout)
    LinearLayout epBtn;

    @BindView(R.id.fav_layout)
    LinearLayout mFavLayout;
    @BindView(R.id.img_fav)
    ImageView mImgFav;
    @BindView(R.id.tv_fav)
    TextView mTVFav;
    @BindView(R.id.ratingsbar)
    RatingBar _ratingBar;

    // GROUP LAYOUT
    @BindView(R.id.layout_director)
    LinearLayout mLayoutDirector;
    @BindView(R.id.layout_actor)
    LinearLayout mLayoutActor;
    @BindView(R.id.layout_cate)
    LinearLayout mLayoutCate;
    @BindView(R.id.layout_national)
    LinearLayout mLayoutNational;
    @BindView(R.id.layout_publish_year)
    LinearLayout mLayoutPublishYear;
    @BindView(R.id.layout_view)
    LinearLayout mLayoutNumOfView;
    @BindView(R.id.layout_duration)
    LinearLayout mLayoutDuration;
    /**
     * Rating preselected in the rating dialog. setupRatingBar first sets it to the average shown
     * on the main bar, and fetchUserRating later replaces it with the user's own rating.
     */
    float userRating = 0;

    /**
     * Set to true by bindMovieInfo when the user is logged in at bind time, and nothing in this
     * class sets it back to false. It decides whether a tap on the rating bar fetches the user's
     * rating and opens the rating dialog, or shows the login prompt instead.
     */
    boolean isPremium = false;
    /**
     * horPoster is stored as the poster URL and later passed to openEpisode along with the selected
     * episode.
     */
    public static Info4kFragment newInstance(String movieId, String horPoster) {

        Bundle args = new Bundle();
        args.putString(ARG_MOVIE_ID, movieId);
        args.putString(ARG_MOVIE_POSTER, horPoster);
        Info4kFragment fgm = new Info4kFragment();

        // The cast name and thumbnail are read from CastOptionsProvider's static fields when
        // newInstance runs, so later reassignments of those fields do not reach this fragment's
        // arguments.
        args.putString("castName", CastOptionsProvider.castName);
        args.putString("castImageThumbnailUrl", CastOptionsProvider.castImageThumbnailUrl);

        fgm.setArguments(args);
        return fgm;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_movie_info, container, false);

        // Binding must come before the listeners below, because the annotated view fields stay
        // unset until ButterKnife fills them from rootView.
        ButterKnife.bind(this, rootView);
        _movie_description.setInterpolator(new OvershootInterpolator());
        _movie_description.setExpandInterpolator(new OvershootInterpolator());
        _movie_description.setCollapseInterpolator(new OvershootInterpolator());
        // Each tap toggles the description and swaps the button label to match the new state: a
        // collapsed description expands and the label becomes the read-less text, and the reverse.
        _button_read_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_movie_description.isExpanded()) {
                    _movie_description.collapse();
                    _button_read_more.setText(getActivity().getString(R.string.movie_read_more));
                } else {
                    _movie_description.expand();
                    _button_read_more.setText(getActivity().getString(R.string.movie_read_less));
                }
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a MainActivity; any other host throws
        // ClassCastException here.
        this.activity = (MainActivity) getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.movieId = bundle.getString(ARG_MOVIE_ID);
            this.posterUrl = bundle.getString(ARG_MOVIE_POSTER);
            // With a missing or empty id nothing is requested, and the views keep their layout
            // defaults.
            if (!TextUtils.isEmpty(movieId)) {
                loadMovieInfo();
            }
        }

    }

    /**
     * Sends the details request and then immediately the related-movies request. The two run
     * independently, and either may answer first.
     */
    private void loadMovieInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("movie_id", this.movieId);
        ContentRequests.fetchMovieInfo(params, new ResultCallback<ApiResponse2<Movie>>() {
            @Override
            public void onSuccess(ApiResponse2<Movie> response) {
                // The response can arrive after the fragment has left its activity; returning
                // early avoids touching views and getActivity() in that state.
                if (!isAdded()) {
                    return;
                }
                if (response.getResult() == 0) {
                    movieInfo = response.getData();
                    // bindMovieInfo must run before setupRatingBar, because setupRatingBar copies
                    // the average rating that bindMovieInfo puts into the rating bar.
                    bindMovieInfo();
                    setupRatingBar();
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // When the config is neither ready nor refreshing, a new reauthentication
                    // starts and the fragment is reloaded on success. Otherwise the reload alone
                    // is retried after 500 ms.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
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
                        }, 500l);

                    }
                } else if (response.getResult() == -99) {
                    // A result of -99 goes to PopupDialogs.showForeignIpDialog with the server's
                    // message rather than to the local OK dialog.
                    PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());

                } else {
                    // Any other nonzero result shows the server's message in a non-cancelable
                    // dialog whose only button dismisses it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setIcon(R.drawable.ico_warning);
                    builder.setTitle(getActivity().getString(R.string.dialog_title_info));
                    builder.setMessage(response.getMessage());
                    builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // A transport error only shows the error dialog; its button listener is empty, so
                // nothing is retried.
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });

        // Loading related movies does not depend on the details result, so it starts here even if
        // the details request later fails.
        loadRecommendations();

    }

    /**
     * Asks for up to 20 related movies and shows them in a horizontal list. Results other than 0
     * or a reauthentication code leave the list without an adapter.
     */
    private void loadRecommendations() {
        HashMap<String, String> params = new HashMap<>();
        params.put("movie_id", this.movieId);
        params.put("limit", "20");
        ContentRequests.fetchRelatedMovies(params, new ResultCallback<ApiResponse2<List<Movie>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<Movie>> response) {
                if (response.getResult() == 0) {
                    LinearLayoutManager horizontalLayoutManagaer
                            = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    // Fixed size plus a cache of 10 off-screen item views lets recently scrolled
                    // posters come back without rebinding.
                    mRecyclerView.setHasFixedSize(true);
                    mRecyclerView.setLayoutManager(horizontalLayoutManagaer);
                    mRecyclerView.setItemViewCacheSize(10);
                    adapter = new MainFragmentMovieRecycleAdapter(getActivity(), response.getData());
                    mRecyclerView.setAdapter(adapter);
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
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
                        }, 500l);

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
     * Marks the movie as a favourite on the server. On success it switches the icon, the label and
     * movieInfo's favourite flag; the click listener in bindMovieInfo reads that flag to choose
     * add or remove on the next tap. On a reauthentication code the success listener is empty, so
     * the request is not sent again and the user has to tap once more.
     */
    private void addFavorite() {
        HashMap<String, String> params = new HashMap<>();
        params.put("movie_id", this.movieId);
        ContentRequests.addFavorite(params, new ResultCallback<ApiResponse2<Movie>>() {
            @Override
            public void onSuccess(ApiResponse2<Movie> response) {
                if (response.getResult() == 0) {
                    mImgFav.setImageResource(R.drawable.ic_like);
                    mTVFav.setText(R.string.remove_favor);
                    movieInfo.setFavorite(true);
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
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
     * Mirror of addFavorite: on success it restores the add-favourite icon and label and clears
     * the flag, so the next tap adds the favourite again.
     */
    private void removeFavorite() {
        HashMap<String, String> params = new HashMap<>();
        params.put("movie_id", this.movieId);
        ContentRequests.removeFavorite(params, new ResultCallback<ApiResponse2<Movie>>() {
            @Override
            public void onSuccess(ApiResponse2<Movie> response) {
                if (response.getResult() == 0) {
                    mImgFav.setImageResource(R.drawable.ic_favorite_white);
                    mTVFav.setText(R.string.add_favor);
                    movieInfo.setFavorite(false);
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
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
     * Writes the loaded movie into the views. Each optional field hides its row when it is empty
     * or not positive instead of showing a blank. For example, a view count of 0 hides the whole
     * view-count row, while 120 shows "120".
     */
    private void bindMovieInfo() {
        try {
            if (movieInfo != null) {
                if(AppConfig.getInstance().isLoggedIn()){
                    isPremium = true;
                }
                // Both the name view and the time view follow the movie name, so a movie without a
                // name shows neither.
                _name.setVisibility(TextUtils.isEmpty(movieInfo.getMovieName())?View.GONE:View.VISIBLE);
                _time.setVisibility(TextUtils.isEmpty(movieInfo.getMovieName())?View.GONE:View.VISIBLE);
                // The category and duration rows are always hidden on this screen, whatever the
                // movie holds.
                mLayoutCate.setVisibility(View.GONE);
                mLayoutDuration.setVisibility(View.GONE);
                if(movieInfo.getFavorite()){
                    mImgFav.setImageResource(R.drawable.ic_like);
                    mTVFav.setText(R.string.remove_favor);
                }else {
                    mImgFav.setImageResource(R.drawable.ic_favorite_white);
                    mTVFav.setText(R.string.add_favor);
                }
                // Login is checked when the user taps, not at bind time, so logging in after the
                // screen loaded lets the tap go through. Logged-out users get a prompt whose OK
                // button opens the account screen through MainActivity.
                mFavLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(AppConfig.getInstance().isLoggedIn()){
                            if(movieInfo.getFavorite()){
                                removeFavorite();
                            }else{
                                addFavorite();
                            }
                        }else{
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
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    }
                });
                // A count of 0 or less hides the label; a positive count is formatted into the
                // movie_fav_count string.
                if (movieInfo.getFavCount()<= 0) {
                    _fav_count.setVisibility(View.GONE);
                } else {
                    _fav_count.setText(String.format(getActivity().getString(R.string.movie_fav_count),
                            movieInfo.getFavCount()));
                }

                _name.setText(movieInfo.getMovieName());

                // DESC
                if (movieInfo.getMovieDesc() != null) {
                    // The description passes through AppUtils.stripHtml before display; a null
                    // description leaves the view's existing text.
                    _movie_description.setText(AppUtils.stripHtml(movieInfo.getMovieDesc()));
                }
                if (TextUtils.isEmpty(movieInfo.getDirector())) {
                    mLayoutDirector.setVisibility(View.GONE);
                } else {
                    _director.setText(movieInfo.getDirector());
                }
                if (TextUtils.isEmpty(movieInfo.getActor())) {
                    mLayoutActor.setVisibility(View.GONE);
                } else {
                    _actor.setText(movieInfo.getActor());
                }
                if (TextUtils.isEmpty(movieInfo.getPublishYear())) {
                    mLayoutPublishYear.setVisibility(View.GONE);
                } else {
                    _year.setText(movieInfo.getPublishYear());
                }
               if (TextUtils.isEmpty(movieInfo.getCountry())) {
                    mLayoutNational.setVisibility(View.GONE);
                } else {
                   _national.setText(movieInfo.getCountry());
                }

                if (movieInfo.getViewCount()<= 0) {
                    mLayoutNumOfView.setVisibility(View.GONE);
                } else {
                    _numOfView.setText(String.valueOf(movieInfo.getViewCount()));
                }
                setupEpisodeButton();

                if (movieInfo.getRateCount()<= 0) {
                    _vote_count.setVisibility(View.GONE);
                } else {
                    _vote_count.setText(String.format(getActivity().getString(R.string.num_of_votes),
                            movieInfo.getRateCount()));
                }
                // The bar first shows the movie's average rating. setupRatingBar copies this value
                // into userRating, and a successful submitRating later replaces it with the value
                // the server returns.
                _ratingBar.setRating(movieInfo.getRateValue());
            }
        } catch (Exception ex) {
        }
    }


    /**
     * Shows the episode picker only for movies with more than one partition; with zero or one
     * partition the button is hidden. For example, a movie with three partitions shows the button
     * labelled with episode 1 at first.
     */
    private void setupEpisodeButton() {
        final List episodes = movieInfo.getPartitions();
        if (episodes.size() <= 1) {
            epBtn.setVisibility(View.GONE);
        } else {
            // BIND POSITION FOR BUTTON
            epBtn.setVisibility(View.VISIBLE);
            TextView btnEp = epBtn.findViewById(R.id.btn_ep);
            btnEp.setText(getActivity().getString(R.string.movie_episode) + " " + currentEpisode);
            epBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sorting with PartitionComparator happens on each tap, before the list is
                    // copied for the dialog, so the dialog's positions follow the comparator's
                    // order rather than the order the list arrived in.
                    Collections.sort(episodes, new PartitionComparator());
                    // The dialog takes a zero-based position, so episode 1 is passed as 0.
                    EpisodeDialogFragment dialogFragment = EpisodeDialogFragment.newInstance(new ArrayList<PartitionModel>(episodes), currentEpisode - 1);
                    dialogFragment.setOnNewPosListener(new EpisodeDialogFragment.PosListener() {
                        @Override
                        public void newPos(int pos) {
                            // Converts back to one-based numbering: choosing the third entry gives
                            // pos 2 and currentEpisode 3. The label is then updated, and that
                            // episode opens with the stored poster URL and the movie's type id.
                            currentEpisode = pos + 1;
                            TextView btnEp = epBtn.findViewById(R.id.btn_ep);
                            btnEp.setText(getActivity().getString(R.string.movie_episode) + " " + currentEpisode);
                            activity.openEpisode(movieId, currentEpisode, posterUrl, movieInfo.getTypeId());
                        }
                    });
                    dialogFragment.show(getChildFragmentManager(), "EpisodeDialogFragment");
                }
            });
        }
    }

    /**
     * Stores the average rating shown by the bar as the initial dialog value, then takes over
     * touch handling. Returning true consumes every touch, so the bar never changes under the
     * finger, and only the finger lift starts an action.
     */
    private void setupRatingBar() {
        userRating = _ratingBar.getRating();
        _ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Disabling the bar blocks further taps while a request or dialog is pending.
                    // It is enabled again once a dialog is shown or the rating request fails.
                    _ratingBar.setEnabled(false);
                    // Logged-in users first fetch their own earlier rating. Other users go
                    // straight to showRatingDialog, which for them only shows the login prompt.
                    if(isPremium){
                        fetchUserRating();
                    }else{
                        showRatingDialog();
                    }

                }
                return true;
            }
        });
    }

    /**
     * For logged-in users this builds the rating dialog around userRating; for everyone else it
     * shows a login prompt. Both branches re-enable the main rating bar that the touch handler
     * disabled.
     */
    private void showRatingDialog() {
        if(isPremium) {
            final Dialog ratingDialog = new Dialog(getActivity());
            ratingDialog.setContentView(R.layout.dialog_rate);
            ratingDialog.setTitle("Rating");


            TextView rateHeader = ratingDialog.findViewById(R.id.rateHeader);

            // The header joins the rating string and the menu_4k string with a space. The
            // description repeats that text and adds the movie name in bold, rendered through
            // Html.fromHtml.
            String text = getString(R.string.rating) + " " + getString(R.string.menu_4k);
            rateHeader.setText(text);

            TextView rateDesc = ratingDialog.findViewById(R.id.rateDesc);
            String desc = text + ": <b>\"" + movieInfo.getMovieName() + "\"</b>";
            rateDesc.setText(Html.fromHtml(desc));

            final RatingBar ratingBar = ratingDialog.findViewById(R.id.ratingsBar);
            // Any rating below 1 that the listener sees is pushed back up to 1, so the lowest
            // value the dialog can submit is 1.
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (rating < 1.0f) {
                        ratingBar.setRating(1.0f);
                    }
                }
            });
            ratingBar.setRating(userRating);
            Button submitBtn = ratingDialog.findViewById(R.id.submitRateBtn);
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // submit
                    String ratingValue = String.valueOf((int) ((RatingBar) ratingDialog.findViewById(R.id.ratingsBar)).getRating());
                    submitRating(movieId, ratingValue);
                    ratingDialog.dismiss();

                }
            });
            Button cancelBtn = ratingDialog.findViewById(R.id.cancelRateBtn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ratingDialog.dismiss();
                }
            });

            ratingDialog.show();
            // Re-enabled once the dialog is up, so after it closes the next tap on the bar can
            // open it again.
            _ratingBar.setEnabled(true);
        }else{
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
            AlertDialog dialog = builder.create();
            dialog.show();
            _ratingBar.setEnabled(true);
        }

    }

    /**
     * Asks the server for this user's existing rating of the movie and, when the answer parses,
     * preselects it in the rating dialog. The same content_type value is sent here and in
     * submitRating.
     */
    private void fetchUserRating() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("content_id", movieId);
        params.put("content_type", "36");

        LogUtil.logInfo("TAG RATING", "TAG RATING");

        ContentApi4.loadRatingInfo(params, new ResultCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse response) {
                LogUtil.logInfo("You rate", response.toString());
                if (response.getResult() == 0) {
                    // SUCCESS
                    LogUtil.logInfo("RRR", response.getData().toString());
                    // The data string must hold an integer; a non-numeric value throws
                    // NumberFormatException here, before the dialog opens.
                    int userRate = Integer.parseInt(response.getData());
                    userRating = userRate;
                    showRatingDialog();
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // Unlike loadMovieInfo, a reauthentication here repeats only this request,
                    // either after a new reauthentication or after 500 ms. The main bar stays
                    // disabled until the repeated request ends.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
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
                        }, 500l);
                    }
                } else {
                    // Any other nonzero result only re-enables the bar, with no message.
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
     * Sends the chosen whole-number rating. The movieId parameter shadows the field of the same
     * name; the only caller passes the field, so both hold the same id.
     */
    private void submitRating(String movieId, String ratings) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("content_id", movieId);
        params.put("content_type", "36");
        params.put("rating_value", ratings);

        LogUtil.logInfo("TAG RATING",ratings);

        ContentApi4.submitRating(params, new ResultCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse response) {
                LogUtil.logInfo("You rate", response.toString());
                if (response.getResult() == 0) {
                    // SUCCESS
                    int userRate = Integer.parseInt(response.getData());
                    // On success the main bar shows the value the server returns, replacing the
                    // average that bindMovieInfo displayed.
                    _ratingBar.setRating(userRate);
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // On a reauthentication code the success listener is empty, so the rating is
                    // not sent again.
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
