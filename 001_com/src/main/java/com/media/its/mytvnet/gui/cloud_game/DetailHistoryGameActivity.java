/*
 * Shows the detail screen for one cloud game opened from the play history. onCreate reads the game
 * and category ids from the intent extras, shows a touch-blocking loading overlay, and starts two
 * independent requests. The detail request fills the name, description, producer and type links,
 * play count, banner and screenshot strip. The suggestion request appends page 1 of the category's
 * games to a horizontal list. The play and play/pause buttons show the overlay again and request
 * launch data; a good answer opens PlayGameLoftActivity with the URL, orientation and
 * close-position extras.
 */
package com.media.its.mytvnet.gui.cloud_game;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.GlideException;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ConnectedApi;
import com.media.its.mytvnet.adapter.GameRelatedAdapter;
import com.media.its.mytvnet.adapter.SuggestDetailHistoryAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseActivity;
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
 * The activity is its own click listener for the play, play/pause and read-more views. It is also
 * passed as the third argument of the suggestion adapter, and its onItemClick closes the screen.
 */
public class DetailHistoryGameActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = "DetailHistoryGameActivity";
    /**
     * Intent extra keys read in onCreate. If there is no extras bundle, gameId and cateId stay 0,
     * and those zeros are sent as the request ids.
     */
    public static final String DETAIL_GAME_ID_CATE = "DetailGameIdCate";
    public static final String DETAIL_GAME_ID = "DetailGameId";
    public static final String DETAIL_GAME_URL = "DetailGameUrl";
    /**
     * Keys that openPlayGame writes into the launch intent for PlayGameLoftActivity.
     */
    public static final String URL_GAME_LOFT = "URL_GAME_LOFT";
    public static final String ORI_GAME_LOFT = "ORI_GAME_LOFT";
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
    @BindView(R.id.view_count_tv)
    protected TextView tvCountView;
    @BindView(R.id.llCountPlay)
    protected LinearLayout llCountPlay;
    @BindView(R.id.button_read_more)
    protected TextView btReadMore;
    @BindView(R.id.play_pause_button)
    protected ImageButton mPlayPauseBtn;
    @BindView(R.id.tvTitleGameDetail)
    protected TextView tvTitleGame;
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.tvSuggest)
    protected TextView tvSuggest;
    /**
     * Request code for the game screen. onActivityResult only forwards to super, so the returned
     * result is not inspected here.
     */
    public static final int BACK_GAME = 113;

    private float rating = 0.0f;

    /**
     * Set to true by bindGameDetail when AppConfig reports a logged-in user.
     */
    private boolean isLoggedIn = false;
    private GameRelatedAdapter relatedAdapter;
    private SuggestDetailHistoryAdapter suggestAdapter;
    /**
     * The same list instance is held by suggestAdapter. loadSuggestPage appends to it in place and
     * then calls notifyDataSetChanged, so the adapter always sees the current contents.
     */
    private ArrayList<CategoryItem2> suggestList = new ArrayList<>();

    /**
     * Replaced in setupScreenShots by the screenshot list from the loaded GameInfo.
     */
    private List<String> screenShotUrls = new ArrayList<>();
    private int gameId;
    private GameInfo gameDetail;
    private int cateId;

    ProgressDialog progressDialog;
    AlertDialog.Builder dialogBuilder = null;

    /**
     * Styling shared by the producer and type links: light text colour, no underline, and 16 dp
     * converted to pixels by DebugUtils.dpToPx.
     */
    private ClickableSpan linkSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setColor(androidx.core.content.ContextCompat.getColor(DetailHistoryGameActivity.this, R.color.light_text_color));
            paint.setUnderlineText(false);
            paint.setTextSize(DebugUtils.dpToPx(16, DetailHistoryGameActivity.this));
        }

        @Override
        public void onClick(View widget) {

        }
    };
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must come after setContentView, because the @BindView fields are looked
        // up in this layout and stay null until then.
        setContentView(R.layout.activity_detail_game_history);
        ButterKnife.bind(this);

        // Home-as-up makes the toolbar arrow arrive in onOptionsItemSelected as android.R.id.home,
        // which closes the screen.
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        progressDialog = new ProgressDialog(this);

        // The adapter is created here, before loadSuggestPage runs, so it exists when the
        // suggestion callback calls notifyDataSetChanged.
        setupSuggestList(rvGameSuggest);

        tvGameDescription.setInterpolator(new OvershootInterpolator());
        tvGameDescription.setExpandInterpolator(new OvershootInterpolator());
        tvGameDescription.setCollapseInterpolator(new OvershootInterpolator());

        btReadMore.setOnClickListener(this);

        // The play/pause button stays hidden until bindGameDetail makes it visible, which happens
        // once a game detail has arrived.
        mPlayPauseBtn.setVisibility(View.GONE);
        handler = new Handler();

        btPlayGame.setOnClickListener(this);
        mPlayPauseBtn.setOnClickListener(this);

        // The overlay is up before any request starts. The detail success callback and both
        // suggestion callbacks hide it, so it disappears after whichever of those runs first.
        showLoading();
        // get arguments
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gameId = bundle.getInt(DETAIL_GAME_ID);
            cateId = bundle.getInt(DETAIL_GAME_ID_CATE);

        }
        // The two requests are independent and can finish in either order.
        loadGameDetail();
        loadSuggestPage(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both play controls share one path: show the overlay, then ask the server for launch
            // data for the current gameId.
            case R.id.bt_play_game:
            case R.id.play_pause_button:
                showLoading();
                requestPlayGame(gameId);
                break;
            case R.id.button_read_more:
                toggleDescription();
                break;
        }
    }

    /**
     * Reads the current state from the view itself, then switches it; the button label always
     * names the action the next tap will do.
     */
    private void toggleDescription() {
        if (tvGameDescription.isExpanded()) {
            tvGameDescription.collapse();
            btReadMore.setText(getString(R.string.movie_read_more));
        } else {
            tvGameDescription.expand();
            btReadMore.setText(getString(R.string.movie_read_less));
        }
    }

    /**
     * Sends the game id and a fixed cp value of "2". On success gameDetail may be null.
     * bindGameDetail checks for that itself, the screenshot strip is built only for a non-null
     * game, and the overlay is hidden in both cases.
     */
    private void loadGameDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(gameId));
        params.put("cp", "2");

        ConnectedApi.fetchCloudGameDetail(params, new ResultCallback<ApiResponse2<GameInfo>>() {
            @Override
            public void onSuccess(ApiResponse2<GameInfo> response) {
                gameDetail = response.getData();
                bindGameDetail();

                if (gameDetail != null) {
                    setupScreenShots(rvScreenShot, gameDetail);
                }

                hideLoading();
            }

            @Override
            public void onError(ErrorMessage error) {
            }
        });
    }

    /**
     * Does nothing when gameDetail is null. The name view is hidden when the name is empty, though
     * its text is still set, and the same name becomes the toolbar title. The description is shown
     * with its HTML stripped, and only when it is non-null. The producer and type lines are
     * formatted from cps and the category name and then linkified with linkSpan.
     */
    private void bindGameDetail() {
        if (gameDetail != null) {
            AppConfig config = AppConfig.getInstance();
            if (config.isLoggedIn()) {
                isLoggedIn = true;
            }

            loadBanner();

            mPlayPauseBtn.setVisibility(View.VISIBLE);
            tvGameName.setVisibility(TextUtils.isEmpty(gameDetail.getName()) ? View.GONE : View.VISIBLE);
            tvGameName.setText(gameDetail.getName());
            tvTitleGame.setText(gameDetail.getName());
            if (gameDetail.getDescription() != null) {
                tvGameDescription.setText(AppUtils.stripHtml(gameDetail.getDescription()));
            }

            DebugUtils.linkify(tvProduct, getResources().getString(R.string.game_product_name, gameDetail.getCps()), linkSpan);
            DebugUtils.linkify(tvType, getResources().getString(R.string.game_type, gameDetail.getCateName()), linkSpan);
            tvCountView.setText(String.format(getString(R.string.game_play_count), gameDetail.getGameView()));

            btPlayGame.setVisibility(View.VISIBLE);
            llCountPlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Glide is given the application context and caches every variant on disk, with the mytvnet
     * drawable as the placeholder. The banner progress bar is hidden on both success and failure.
     * The success listener returns false so that Glide still places the image into imgBanner.
     */
    private void loadBanner() {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        options.placeholder(R.drawable.mytvnet);

        com.bumptech.glide.Glide
                .with(getApplicationContext())
                .load(gameDetail.getThumbnail())
                .apply(options)
                .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBarBanner.setVisibility(View.GONE);
                        imgBanner.setImageResource(R.drawable.bg_default_vod_vertical);
                        // Returning true stops Glide from setting its own failure drawable over the
                        // fallback banner.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        progressBarBanner.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imgBanner);
    }

    /**
     * Asks for 10 items of category cateId on the given page; it is only called with page 1. A
     * non-empty answer is appended to suggestList. An empty answer hides the suggestion title
     * instead, leaving the list empty.
     */
    private void loadSuggestPage(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(cateId));
        params.put("page", String.valueOf(page));
        params.put("cp", "2");
        params.put("num", "10");

        ConnectedApi.fetchCloudGameCategories(params, new ResultCallback<ApiResponse2<List<CategoryItem2>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<CategoryItem2>> response) {
                if (response.getData().size() > 0) {
                    suggestList.addAll(response.getData());
                    suggestAdapter.notifyDataSetChanged();
                } else {
                    tvSuggest.setVisibility(View.GONE);
                }
                hideLoading();
            }

            @Override
            public void onError(ErrorMessage error) {
                hideLoading();
            }
        });
    }

    /**
     * Sets up a horizontal list with nested scrolling turned off, so scrolling it does not send
     * nested-scroll events to a parent.
     */
    private void setupSuggestList(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        suggestAdapter = new SuggestDetailHistoryAdapter(this, suggestList, this);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(suggestAdapter);
    }

    /**
     * Creates a new adapter on every call from the game's screenshot list and orientation,
     * replacing any earlier adapter.
     */
    private void setupScreenShots(RecyclerView recyclerView, GameInfo gameInfo) {
        screenShotUrls = gameInfo.getScreenshots();

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        relatedAdapter = new GameRelatedAdapter(this, screenShotUrls, gameInfo.getOrientation());
        recyclerView.setAdapter(relatedAdapter);
    }

    /**
     * Starts the game screen with startActivityForResult using BACK_GAME. The close position is
     * passed under the literal key "POSITION_GAME_CLOSE".
     */
    private void openPlayGame(String url, int mOrientation, int locaitonGameClose) {

        Intent intent = new Intent(this, PlayGameLoftActivity.class);
        intent.putExtra(URL_GAME_LOFT, url);
        intent.putExtra(ORI_GAME_LOFT, mOrientation);
        intent.putExtra("POSITION_GAME_CLOSE", locaitonGameClose);
        startActivityForResult(intent, BACK_GAME);
    }

    private void hideLoading() {
        flLoading.setVisibility(View.GONE);
    }

    /**
     * While the overlay is visible, consumeTouch returns true for every touch, so taps cannot
     * reach the controls underneath.
     */
    private void showLoading() {
        flLoading.setVisibility(View.VISIBLE);
        flLoading.setClickable(false);
        flLoading.setOnTouchListener((v, event) -> consumeTouch(v, event));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the server for launch data for gameId. Result 0 with a non-null body opens the game
     * screen; any other answer shows the server message. The overlay is hidden on both success
     * and error.
     */
    private void requestPlayGame(int gameId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(gameId));
        params.put("cp", "2");

        ConnectedApi.fetchCloudGamePlay(params, new ResultCallback<ApiResponse2<GameLaunchInfo>>() {
            @Override
            public void onSuccess(ApiResponse2<GameLaunchInfo> response) {
                if (response.getResult() == 0 && response.getData() != null) {
                    GameLaunchInfo launchInfo = response.getData();
                    openPlayGame(launchInfo.getGameUrl(), launchInfo.getOrientation(), launchInfo.getLocationClose());
                } else {
                    PopupDialogs.showMessageDialog(DetailHistoryGameActivity.this, response.getMessage(), (dialog, which) -> dialog.dismiss());
                }

                hideLoading();
            }

            @Override
            public void onError(ErrorMessage error) {
                LogUtil.logInfo("GAME CATE", error.getMessage());
                hideLoading();
            }
        });
    }

    // Swallows every touch so the loading overlay blocks the views beneath it.
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the activity, and the event is still passed to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a click whose view id is clip_image_view closes the screen; clicks on any other
        // view are ignored.
        if (view.getId() == R.id.clip_image_view) {
            finish();
        }
    }
}
