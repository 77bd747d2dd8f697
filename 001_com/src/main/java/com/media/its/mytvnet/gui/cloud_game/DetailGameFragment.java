/*
 * Shows the detail screen for one cloud game. newInstance stores the game id and category id as
 * arguments, and onActivityCreated reads them back before requesting the game detail and the first
 * page of suggested games. The full-screen loading overlay is shown in onViewCreated and hidden by
 * whichever request callback returns. The detail result fills the text views, the Glide banner and
 * the screenshot list. Pressing play checks login first; if logged in, it requests launch info and
 * either opens PlayGameLoftActivity with the URL, orientation and close-button position as extras,
 * or shows a dialog.
 */
package com.media.its.mytvnet.gui.cloud_game;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ConnectedApi;
import com.media.its.mytvnet.adapter.GameRelatedAdapter;
import com.media.its.mytvnet.adapter.GameSuggestDetailAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.player.drm.widevine.DebugUtils;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.CategoryItem2;
import com.media.its.mytvnet.model.GameInfo;
import com.media.its.mytvnet.model.GameLaunchInfo;
import com.media.its.mytvnet.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the item listener of the suggestion adapter, which receives it as `this` in
 * setupSuggestList; onItemClick only reacts to taps on views with id clip_image_view.
 */
public class DetailGameFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    public static final String TAG = DetailGameFragment.class.getSimpleName();

    @BindView(R.id.tv_game_name)
    protected TextView tvGameName;
    @BindView(R.id.tv_product)
    protected TextView tvProduct;
    @BindView(R.id.tv_type)
    protected TextView tvType;
    @BindView(R.id.game_description)
    ExpandableTextView tvGameDescription;
    @BindView(R.id.bt_play_game)
    protected TextView btPlayGame;

    @BindView(R.id.ratingBar)
    protected RatingBar _ratingBar;

    @BindView(R.id.layout_fav)
    protected LinearLayout mFavLayout;
    @BindView(R.id.img_fav)
    protected ImageView mImgFav;
    @BindView(R.id.add_favor)
    protected TextView mTVFav;
    @BindView(R.id.fav_count_tv)
    protected TextView tvFavCount;
    @BindView(R.id.tv_rate_sum)
    protected TextView tvRateSum;
    @BindView(R.id.rv_screen_shot)
    protected RecyclerView rvScreenShot;
    @BindView(R.id.rv_game_suggest)
    protected RecyclerView rvGameSuggest;
    @BindView(R.id.img_banner)
    protected ImageView imgBanner;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBarBanner;
    @BindView(R.id.flLoading)
    protected FrameLayout flLoading;
    private GameRelatedAdapter relatedAdapter;

    @BindView(R.id.view_count_tv)
    protected TextView tvCountView;
    @BindView(R.id.llCountPlay)
    protected LinearLayout llCountPlay;

    /**
     * Request code passed to startActivityForResult when the game activity starts;
     * onActivityResult only forwards to super, so the returned result is not acted on here.
     */
    public static final int BACK_GAME = 113;
    /**
     * Argument keys written by newInstance and read in onActivityCreated.
     */
    public static final String DETAIL_GAME_ID = "DetailGameId";
    public static final String DETAIL_GAME_ID_CATE = "DetailGameIdCate";
    public static final String DETAIL_GAME_URL = "DetailGameUrl";

    /**
     * Intent extra keys that startGameLoft fills for PlayGameLoftActivity.
     */
    public static final String URL_GAME_LOFT = "URL_GAME_LOFT";
    public static final String ORI_GAME_LOFT = "ORI_GAME_LOFT";
    public static final String POSITION_GAME_CLOSE = "POSITION_GAME_CLOSE";

    @BindView(R.id.button_read_more)
    protected TextView btReadMore;
    @BindView(R.id.tvSuggest)
    protected TextView tvSuggest;

    @BindView(R.id.play_pause_button)
    protected ImageButton mPlayPauseBtn;
    ProgressDialog progressDialog;

    private GameSuggestDetailAdapter suggestAdapter;
    private MainActivity mainActivity;

    private float rating = 0;
    private boolean isLoggedIn = false;
    /**
     * The adapter receives this same list instance, so loadSuggest changes it in place and then
     * calls notifyDataSetChanged; assigning a new list to this field would leave the adapter
     * showing the old one.
     */
    private ArrayList<CategoryItem2> suggestList = new ArrayList<>();
    private List<String> screenShotList = new ArrayList<>();
    /**
     * Both stay 0 when the fragment has no arguments, and that 0 is then sent as the request id.
     */
    private int gameId;
    private int cateId;
    private GameInfo gameDetail;
    AlertDialog.Builder dialogBuilder = null;
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ButterKnife.bind fills every @BindView field through DetailGameFragment_ViewBinding, so
        // no bound view can be touched before this line.
        View rootView = inflater.inflate(R.layout.fragment_detail_game, container, false);
        ButterKnife.bind(this, rootView);
        ((MainActivity) getActivity()).setBottomNavVisible(false);
        progressDialog = new ProgressDialog(getActivity());
        // The suggestion adapter is created here, so it already exists when the loadSuggest
        // callback started in onActivityCreated calls notifyDataSetChanged.
        setupSuggestList(rvGameSuggest);
        tvGameDescription.setInterpolator(new OvershootInterpolator());
        tvGameDescription.setExpandInterpolator(new OvershootInterpolator());
        tvGameDescription.setCollapseInterpolator(new OvershootInterpolator());
        btReadMore.setOnClickListener(this);
        // The overlay play button stays hidden until bindDetail has a non-null game to show.
        mPlayPauseBtn.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handler = new Handler();
        btPlayGame.setOnClickListener(this);
        mPlayPauseBtn.setOnClickListener(this);
        // The overlay stays visible until one of the load callbacks calls hideLoading.
        showLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainActivity) getActivity()).setBottomNavVisible(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the views are bound by the time loadDetail and loadSuggest
        // fill them.
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        Bundle bundle = getArguments();
        mainActivity.setBackNavigation(true);
        mainActivity.setOptionsMenuHidden(true);
        mainActivity.setBottomNavVisible(false);
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so a bundle without these keys gives ids
            // of 0.
            gameId = bundle.getInt(DETAIL_GAME_ID);
            cateId = bundle.getInt(DETAIL_GAME_ID_CATE);
        }
        loadDetail();
        loadSuggest(1);
    }

    /**
     * Each fragment must be created through this method, because onActivityCreated takes the game
     * and category ids only from these arguments.
     */
    public static DetailGameFragment newInstance(int id, int cateId) {
        Bundle bundle = new Bundle();
        bundle.putInt(DETAIL_GAME_ID, id);
        bundle.putInt(DETAIL_GAME_ID_CATE, cateId);
        DetailGameFragment fragment = new DetailGameFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        // Both play controls lead to playGame; any other clicked view id is ignored.
        switch (view.getId()) {
            case R.id.bt_play_game:
            case R.id.play_pause_button:
                playGame();
                break;

            case R.id.button_read_more:
                toggleDescription();
                break;
        }
    }

    /**
     * Plays the game if user is logged in, otherwise asks the user to log in.
     */
    private void playGame() {
        if (!AppConfig.getInstance().isLoggedIn()) {
            // When the user is not logged in, no request is sent; confirming the dialog dismisses
            // it and opens the account screen instead.
            PopupDialogs.showLoginRequestDialog(getContext(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    ((MainActivity) getActivity()).openAccountScreen();
                }
            });
        } else {
            // The overlay shown here is hidden again in both callbacks of loadPlayUrl.
            showLoading();
            loadPlayUrl(gameId);
        }
    }

    /**
     * Toggles the description expand/collapse state.
     */
    private void toggleDescription() {
        // The button label is switched together with the state, so after a collapse it offers
        // "read more" and after an expand it offers "read less".
        if (tvGameDescription.isExpanded()) {
            tvGameDescription.collapse();
            btReadMore.setText(getActivity().getString(R.string.movie_read_more));
        } else {
            tvGameDescription.expand();
            btReadMore.setText(getActivity().getString(R.string.movie_read_less));
        }
    }

    /**
     * Fetches data and calls method to set it to screen
     */
    private void loadDetail() {
        // Builds the detail request from the game id plus the fixed "cp" value also sent by the
        // suggest and play requests.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(gameId));
        map.put("cp", "2");
        ConnectedApi.fetchCloudGameDetail(map, new ResultCallback<ApiResponse2<GameInfo>>() {
            @Override
            public void onSuccess(ApiResponse2<GameInfo> result) {
                // The callback may arrive after the fragment has been detached; returning early
                // keeps it from touching views, resources or the activity.
                if (!isAdded()) {
                    return;
                }
                // getData may be null, in which case bindDetail draws nothing and only the overlay
                // is hidden.
                gameDetail = result.getData();
                bindDetail();
                // Reads the screenshots and orientation from gameDetail, so it runs only when
                // gameDetail is not null.
                if (gameDetail != null) {
                    setupRelatedList(rvScreenShot, gameDetail);
                }
                hideLoading();
            }

            @Override
            public void onError(ErrorMessage error) {
                // The overlay is hidden even when detached, but the toast is shown only while
                // attached, because it needs the activity.
                hideLoading();
                if (isAdded()) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Binds the data to screen
     */
    private void bindDetail() {
        if (gameDetail != null) {
            // isLoggedIn is only ever set to true here and never reset to false.
            if (AppConfig.getInstance().isLoggedIn()) {
                isLoggedIn = true;
            }
            loadBanner();
            mPlayPauseBtn.setVisibility(View.VISIBLE);
            // A null or empty name hides the title view instead of leaving a blank line.
            tvGameName.setVisibility((TextUtils.isEmpty(gameDetail.getName())) ? View.GONE : View.VISIBLE);
            tvGameName.setText(gameDetail.getName());
            mainActivity.setTitle(gameDetail.getName());
            // With a null description the expandable text keeps its layout default.
            if (gameDetail.getDescription() != null) {
                tvGameDescription.setText(AppUtils.stripHtml(gameDetail.getDescription()));
            }
            if (isAdded()) {
                // Both lines are styled with linkSpan, whose onClick does nothing; its
                // updateDrawState sets the light text color, no underline and a 16dp text size.
                DebugUtils.linkify(tvProduct, getResources().getString(R.string.game_product_name, gameDetail.getCps()), linkSpan);
                DebugUtils.linkify(tvType, getResources().getString(R.string.game_type, gameDetail.getCateName()), linkSpan);
            }
            // The play count is placed into the game_play_count format string, for example a count
            // of 1200 fills its placeholder with 1200.
            tvCountView.setText(String.format(getActivity().getString(R.string.game_play_count), gameDetail.getGameView()));
            btPlayGame.setVisibility(View.VISIBLE);
            llCountPlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the large banner image.
     */
    private void loadBanner() {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.placeholder(R.drawable.mytvnet);
        // Loading through the application context ties the Glide request to the application
        // lifecycle rather than to this fragment's lifecycle.
        Glide.with(getActivity().getApplicationContext())
                .load(gameDetail.getThumbnail())
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    // On failure the spinner is hidden and a default image is set; returning false
                    // lets Glide go on with its own failure handling for the target.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        progressBarBanner.setVisibility(View.GONE);
                        imgBanner.setImageResource(R.drawable.bg_default_vod_vertical);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the drawable into imgBanner itself; the
                        // listener only hides the spinner.
                        progressBarBanner.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imgBanner);
    }

    /**
     * Fetches the games related to the specified category to display as suggest list.
     */
    private void loadSuggest(int page) {
        // Requests `page` of the category's games, 10 at a time ("num"), using the category id the
        // detail screen was opened with.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(cateId));
        map.put("page", String.valueOf(page));
        map.put("cp", "2");
        map.put("num", "10");
        ConnectedApi.fetchCloudGameCategories(map, new ResultCallback<ApiResponse2<List<CategoryItem2>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<CategoryItem2>> result) {
                // Page 1 replaces the old contents and later pages append to them; an empty page
                // hides the "suggest" heading and leaves the list unchanged.
                if (result.getData().size() > 0) {
                    if (page == 1) {
                        suggestList.clear();
                    }
                    suggestList.addAll(result.getData());
                    suggestAdapter.notifyDataSetChanged();
                } else {
                    tvSuggest.setVisibility(View.GONE);
                }
                // Called on both success and error, so a finished suggest request can hide the
                // overlay even while the detail request is still running.
                hideLoading();
            }

            @Override
            public void onError(ErrorMessage error) {
                hideLoading();
            }
        });
    }

    /**
     * Sets the recycler view to display the list of suggested games.
     */
    private void setupSuggestList(RecyclerView recyclerView) {
        // Horizontal list; nested scrolling is switched off so the list does not take part in the
        // parent's nested scrolling.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        suggestAdapter = new GameSuggestDetailAdapter(getActivity(), suggestList, this);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(suggestAdapter);
    }

    /**
     * Sets the recycler view to display the screenshots of the game.
     */
    private void setupRelatedList(RecyclerView recyclerView, GameInfo gameInfo) {
        // The field is replaced with the game's own screenshot list, and a new adapter is built on
        // every call together with the game's orientation.
        screenShotList = gameInfo.getScreenshots();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        relatedAdapter = new GameRelatedAdapter(getActivity(), screenShotList, gameInfo.getOrientation());
        recyclerView.setAdapter(relatedAdapter);
    }

    /**
     * Starts the game.
     */
    private void startGameLoft(String gameFileUrl, int gameOrientation, int closeBtnPosition) {
        Intent intent = new Intent(getActivity(), PlayGameLoftActivity.class);
        intent.putExtra(URL_GAME_LOFT, gameFileUrl);
        intent.putExtra(ORI_GAME_LOFT, gameOrientation);
        intent.putExtra(POSITION_GAME_CLOSE, closeBtnPosition);
        // Uses BACK_GAME as the request code, so the result comes back to onActivityResult.
        startActivityForResult(intent, BACK_GAME);
    }

    /**
     * Always returns true, so every touch on the loading overlay is consumed and taps cannot reach
     * the views underneath while loading.
     */
    private static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * Hide loading screen
     */
    private void hideLoading() {
        flLoading.setVisibility(View.GONE);
    }

    /**
     * Shows loading screen
     */
    private void showLoading() {
        flLoading.setVisibility(View.VISIBLE);
        // Touches are blocked by the touch listener below, not by clickability, since setClickable
        // is false.
        flLoading.setClickable(false);
        flLoading.setOnTouchListener((view, motionEvent) -> consumeTouch(view, motionEvent));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadPlayUrl(int contentId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(contentId));
        map.put("cp", "2");
        ConnectedApi.fetchCloudGamePlay(map,new ResultCallback<ApiResponse2<GameLaunchInfo>>() {

            @Override
            public void onSuccess(ApiResponse2<GameLaunchInfo> result) {
                // Result 0 with launch data starts the game; result 0 without data shows the
                // server message in a dialog whose button opens the account screen.
                if (result.getResult() == 0) {
                    if (result.getData() != null) {
                        GameLaunchInfo info = result.getData();
                        startGameLoft(info.getGameUrl(), info.getOrientation(), info.getLocationClose());
                    } else {
                        DialogInterface.OnClickListener l = (dialog, which) -> {
                            onExitConfirm(dialog, which);
                        };
                        PopupDialogs.createLoginDialog(getActivity(), getString(R.string.game_loft_exit_notify)
                                , result.getMessage(), l).show();
                    }
                } else if (result.getResult() == 800 && result.getData() != null
                        && result.getData().getPaymentInfo() != null) {
                    PopupDialogs.showQnetUpgrateDialog((BaseActivity)getContext(), result.getMessage(), result.getData().getPaymentInfo());
                }
                // Runs for every non-error result, including the ones that show a dialog or start
                // the game.
                hideLoading();
            }

            private void onExitConfirm(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((MainActivity) getActivity()).openAccountScreen();
            }

            @Override
            public void onError(ErrorMessage error) {
                // Errors are only logged; the user sees the overlay disappear without a message.
                LogUtil.logInfo("GAME CATE",error.getMessage());
                hideLoading();

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only a tap on a view with id clip_image_view acts, and it pops the fragment back stack.
        if (view.getId() == R.id.clip_image_view) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * onClick does nothing, so text styled with this span looks set apart but does nothing when
     * tapped.
     */
    private ClickableSpan linkSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(getActivity(), R.color.light_text_color));
            ds.setUnderlineText(false);
            ds.setTextSize(DebugUtils.dpToPx(16, getContext()));
        }

        @Override
        public void onClick(View view) {

        }
    };
}
