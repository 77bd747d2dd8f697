/*
 * Shows one cloud game's details and starts a streaming session for it. onCreate binds the views,
 * reads the game and category ids from the intent extras and covers the screen with a
 * touch-blocking overlay. It then sends two requests that do not depend on each other: the detail
 * request fills the name, description, banner and screenshots, and the suggestion request appends
 * to a horizontal list. Pressing play first requests a launch parameter for the same id; result 0
 * stores it in streamData and starts a new single-history client, and result 800 opens an update
 * popup. showErrorDialog keeps at most one alert builder pending, and its two dialog callbacks
 * release it again.
 */
package com.media.its.mytvnet.gui.ocg_cloud_game;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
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
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ConnectedApi;
import com.media.its.mytvnet.adapter.GameRelatedAdapter;
import com.media.its.mytvnet.adapter.OcgSuggestDetailHistoryAdapter;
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

import jp.co.synenex.game.activity.StreamingModeActivity;
import jp.co.synenex.game.api.GCClientSingleHistoryAPI;
import jp.ralrerio.util.Log;

/**
 * Acts as the click listener for the play, pause and read-more views, and is handed to the
 * suggestion adapter as a listener.
 */
public class OcgDetailHistoryGameActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = OcgDetailHistoryGameActivity.class.getSimpleName();
    public static final String URL_GAME_LOFT = "URL_GAME_LOFT";
    public static final String ORI_GAME_LOFT = "ORI_GAME_LOFT";
    /**
     * Intent extra keys read in onCreate; Bundle.getInt returns 0 for a missing key, so the
     * requests then go out with id 0.
     */
    public final static String DETAIL_GAME_ID = "DetailGameId";
    public final static String DETAIL_GAME_ID_CATE = "DetailGameIdCate";
    public final static String DETAIL_GAME_URL = "DetailGameUrl";
    public static final int BACK_GAME = 0x71;

    @BindView(R.id.tv_game_name)
    protected
    TextView tvGameName;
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

    private GameRelatedAdapter relatedAdapter;
    private OcgSuggestDetailHistoryAdapter suggestAdapter;
    private float rating = 0;
    private boolean isMember = false;
    /**
     * Handed to suggestAdapter in setupSuggestList; loadSuggestions appends to this same list and
     * then notifies the adapter, so it is changed in place and never reassigned.
     */
    private ArrayList<CategoryItem2> suggestList = new ArrayList<>();
    /**
     * Reassigned by setupScreenShots to the game's own screenshot list each time a detail response
     * is bound.
     */
    private List<String> screenShotUrls = new ArrayList<>();

    /**
     * Set once in onCreate and sent as the id in the detail and play requests and as game_id in
     * the suggestion request.
     */
    private int gameId;
    private int categoryId;
    /**
     * Null until the detail request succeeds, and it may stay null if the response has no data;
     * loadBanner reads it without a check, so it runs only from bindGameDetail after the null
     * test.
     */
    private GameInfo gameDetail;

    /**
     * elapsedRealtime of the last accepted click; starting at 0 lets the first click through once
     * the device has been up for more than a second.
     */
    private long lastClickTime = 0;

    /**
     * Created in onCreate on the main thread, so runnables posted to it by showErrorDialog run on
     * the UI thread.
     */
    private Handler handler;

    // gamecluster
    ProgressDialog loadingDialog;

    /**
     * Launch parameter from the last play response with result 0; it stays empty until then and is
     * passed to each new client in startStreaming.
     */
    private String streamData = "";
    /**
     * Each play request replaces it with a new client.
     */
    private GCClientSingleHistoryAPI singleHistoryApi;

    /**
     * Non-null while an error alert is being built or shown; showErrorDialog does nothing until a
     * dialog callback sets it back to null.
     */
    AlertDialog.Builder alertBuilder = null;

    /**
     * Used as the span for the product and type texts in bindGameDetail, giving them a fixed
     * colour, no underline and a fixed size.
     */
    private ClickableSpan linkSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(OcgDetailHistoryGameActivity.this, R.color.light_text_color));
            ds.setUnderlineText(false);
            // TextPaint takes its size in pixels, so 16 dp is converted for the current display.
            ds.setTextSize(DebugUtils.dpToPx(16,OcgDetailHistoryGameActivity.this));
        }

        @Override
        public void onClick(View textView) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_game_history);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Must exist before any request returns, because the error path dismisses it in
        // showErrorDialog.
        loadingDialog = new ProgressDialog(this);

        // The list and adapter are set up before loadSuggestions runs, because its success
        // callback calls notifyDataSetChanged on suggestAdapter.
        setupSuggestList(rvGameSuggest);

        tvGameDescription.setInterpolator(new OvershootInterpolator());
        tvGameDescription.setExpandInterpolator(new OvershootInterpolator());
        tvGameDescription.setCollapseInterpolator(new OvershootInterpolator());

        btReadMore.setOnClickListener(this);

        // Stays hidden until bindGameDetail has a game to play and shows it.
        mPlayPauseBtn.setVisibility(View.GONE);

        handler = new Handler();

        btPlayGame.setOnClickListener(this);
        mPlayPauseBtn.setOnClickListener(this);

        // The overlay is removed by whichever callback calls hideLoading first: detail success or
        // either suggestion outcome.
        showLoading();

        // Without extras, gameId and categoryId keep their default 0 and both requests are still
        // sent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            gameId = extras.getInt(DETAIL_GAME_ID);
            categoryId = extras.getInt(DETAIL_GAME_ID_CATE);
        }
        loadGameDetail();
        loadSuggestions(1);
    }

    // gamecluster
    private void startStreaming() {
        // Each call builds a new client and drops the reference to the previous one; an exception
        // from construction or start is only logged, and the caller's delayed runnable still hides
        // the overlay.
        try {
            singleHistoryApi = new GCClientSingleHistoryAPI(this);
            singleHistoryApi.setStartData(streamData);
            singleHistoryApi.start();
        } catch (Exception ex) {
            LogUtil.logInfo(TAG,ex.getMessage());
        }

    }

    // gamecluster
    public void startStreamingActivity(String server, int port, String securityToken) {

        // Passes host, port, security token and the current wall-clock time in milliseconds to
        // StreamingModeActivity as string-keyed extras.
        Intent intent = new Intent();

        intent.setClass(this, StreamingModeActivity.class);
        long startTime = System.currentTimeMillis();
        intent.putExtra("hostname", server);
        intent.putExtra("port", port);
        intent.putExtra("securitytoken", securityToken);
        intent.putExtra("starttime", startTime);
        Log.d(TAG, "start client  " + server + ":" + port);

        // CLEAR_TOP removes the activities above an existing StreamingModeActivity in the task, so
        // it is brought to the top instead of a second copy being stacked on it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    //gamecluster

    public void showErrorDialog(String error_type) {
        // Make sure that we don't have multiple dialog windows open at the same time.
        if (alertBuilder == null) {
            // Reached only when no alert is pending; a second error during that time is dropped,
            // and the message shown is the first one's.
            alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setTitle(R.string.login_error_dialog_header);
            alertBuilder.setIcon(android.R.drawable.ic_dialog_alert);

            // Assign the correct error message based on argument.
            if (error_type.equals("no_connection")) {
                alertBuilder.setMessage(R.string.mode_select_no_connection);
            } else if (error_type.equals("session_error")) {
                alertBuilder.setMessage(R.string.mode_select_session_error);
            } else if (error_type.equals("network_error")) {
                alertBuilder.setMessage(R.string.mode_select_network_error);
            } else if (error_type.equals("unreachable_error")) {
                alertBuilder.setMessage(R.string.mode_select_unreachable_error);
            } else if (error_type.equals("unknown_server")) {
                alertBuilder.setMessage(R.string.mode_select_unknown_server);
            } else if (error_type.equals("unknown_response")) {
                alertBuilder.setMessage(R.string.mode_select_unknown_response);
            } else if (error_type.equals("portal_error")) {
                alertBuilder.setMessage(R.string.mode_select_portal_error);
            }

            // Posting to the main-thread handler lets this method be called from a network
            // callback on another thread while the dialog is still built and shown on the UI
            // thread.
            handler.post(new Runnable() {
                public void run() {
                    // Now that we have prepared the dialog builder, we can show it to the user in the UI thread.
                    alertBuilder.setPositiveButton(R.string.general_yes, (dialog, which) -> clearDialogOnPositive(dialog, which));
                    alertBuilder.setOnCancelListener(dialog -> clearDialogOnCancel(dialog));

                    loadingDialog.dismiss();
                    alertBuilder.create().show();
                }
            });
        }
    }

    /**
     * Runs when the alert is cancelled by back or an outside touch; setting the builder to null
     * lets the next showErrorDialog build a new alert.
     */
    private void clearDialogOnCancel(DialogInterface dialog) {
            alertBuilder = null;
    }

    //Handles the press of the Yes/OK button of the alert dialog.
    private void clearDialogOnPositive(DialogInterface dialog, int which) {
        alertBuilder = null;
    }

    /*
     * ============ =========== IMPLEMENTED METHODS =========== ============
     */
    @Override
    public void onClick(View v) {
        // ingore double click
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
            return;
        // Example: a click accepted at 5000 ms blocks one at 5600 ms, since 600 < 1000, but one at
        // 6100 ms passes; both play buttons and read-more share this one timer.
        lastClickTime = SystemClock.elapsedRealtime();

        pressedOnClick(v);
    }

    /**
     * Public entry that skips the one-second debounce applied in onClick.
     */
    public void pressedOnClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.bt_play_game:
            case R.id.play_pause_button:
                // The overlay goes up before the request so that no further taps reach the screen
                // until the play callbacks hide it.
                showLoading();
                requestPlayUrl(gameId);
                break;
            case R.id.button_read_more:
                toggleDescription();
                break;
        }
    }

    /**
     * The button label is set from the state before the toggle: after expand it offers "read
     * less", and after collapse it offers "read more".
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

    /*
     * ============ =========== INTERNAL METHODS =========== ============
     */

    private void loadGameDetail() {
        HashMap<String,String> params = new HashMap<>();
        params.put("id", String.valueOf(gameId));
        params.put("cp", "1");
        ConnectedApi.fetchCloudGameDetail(params, new ResultCallback<ApiResponse2<GameInfo>>() {
            @Override
            public void onSuccess(ApiResponse2<GameInfo> result) {
                // result.getData() may be null; bindGameDetail and setupScreenShots are then
                // skipped, but the overlay is still removed.
                gameDetail = result.getData();
                bindGameDetail();

                if (gameDetail != null) {
                    setupScreenShots(rvScreenShot, gameDetail);
                }
                hideLoading();
            }

            @Override
            public void onError(ErrorMessage error) {
                showErrorDialog("network_error");
            }
        });
    }

    private void bindGameDetail() {
        if (gameDetail != null) {
            if (AppConfig.getInstance().isLoggedIn()) {
                isMember = true;
            }
            loadBanner();
            // Both play controls become visible only here, after detail data has arrived.
            mPlayPauseBtn.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty treats null and "" the same, so the name row is hidden in both
            // cases.
            tvGameName.setVisibility(TextUtils.isEmpty(gameDetail.getName()) ? View.GONE : View.VISIBLE);

            tvGameName.setText(gameDetail.getName());
            tvTitleGame.setText(gameDetail.getName());

            // A null description leaves the text from the layout in place; otherwise HTML markup
            // is stripped before display.
            if (gameDetail.getDescription() != null) {
                tvGameDescription.setText(AppUtils.stripHtml(gameDetail.getDescription()));
            }

            // The product and type strings are format resources filled with the game's cps and
            // category name, then styled through linkSpan.
            DebugUtils.linkify(tvProduct, getResources().getString(R.string.game_product_name, gameDetail.getCps()), linkSpan);

            DebugUtils.linkify(tvType, getResources().getString(R.string.game_type, gameDetail.getCateName()), linkSpan);
            // The game_play_count resource is a format pattern filled with the game's view count.
            tvCountView.setText(String.format(getString(R.string.game_play_count), gameDetail.getGameView()));
            btPlayGame.setVisibility(View.VISIBLE);
            llCountPlay.setVisibility(View.VISIBLE);
        }
    }

    private void loadBanner() {
        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk; the
        // placeholder shows while the banner loads.
        final RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.placeholder(R.drawable.mytvnet);
        // Using the application context ties the request to the app's lifetime rather than to this
        // activity.
        Glide.with(getApplicationContext()).load(gameDetail.getThumbnail()).apply(requestOptions).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // The spinner is hidden on both outcomes; on failure the default image is set
                // directly.
                progressBarBanner.setVisibility(View.GONE);
                imgBanner.setImageResource(R.drawable.bg_default_vod_vertical);
                // Returning true keeps Glide from applying its own drawable over the default image.
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBarBanner.setVisibility(View.GONE);
                // Returning false lets Glide put the loaded drawable into imgBanner itself.
                return false;
            }
        }).into(imgBanner);
    }

    /**
     * page is sent as the page parameter; onCreate requests page 1, and results are appended to
     * what suggestList already holds.
     */
    private void loadSuggestions(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(categoryId));
        params.put("game_id", String.valueOf(gameId));
        params.put("page", String.valueOf(page));
        params.put("cp", "1");
        params.put("num", "10");
        ConnectedApi.fetchCloudGameCategories(params, new ResultCallback<ApiResponse2<List<CategoryItem2>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<CategoryItem2>> result) {
                // An empty page hides the suggestion heading and leaves the list as it was; a
                // non-empty page is appended and the adapter refreshed.
                if (result.getData().size() > 0) {
                    suggestList.addAll(result.getData());
                    suggestAdapter.notifyDataSetChanged();
                } else {
                    tvSuggest.setVisibility(View.GONE);
                }
                // Both outcomes remove the overlay, so it can come down before the detail response
                // has been bound.
                hideLoading();
            }

            @Override
            public void onError(ErrorMessage error) {
                hideLoading();
            }
        });
    }

    private void setupSuggestList(RecyclerView recycleView) {
        // Horizontal row; nested scrolling is turned off so the row does not take part in nested
        // scrolling with its scrolling parent.
        recycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        suggestAdapter = new OcgSuggestDetailHistoryAdapter(this,suggestList,this);
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setAdapter(suggestAdapter);
    }

    /**
     * Builds a new adapter on each call, passing the game's orientation along with its screenshot
     * URLs.
     */
    private void setupScreenShots(RecyclerView recycleView, GameInfo gameDetail) {
        screenShotUrls = gameDetail.getScreenshots();
        recycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        relatedAdapter = new GameRelatedAdapter(this, screenShotUrls, gameDetail.getOrientation());
        recycleView.setAdapter(relatedAdapter);
    }

    private void hideLoading() {
        flLoading.setVisibility(View.GONE);
    }

    private void showLoading() {
        flLoading.setVisibility(View.VISIBLE);
        // The touch listener returns true for every event, so while the overlay is visible,
        // touches do not reach the views beneath it.
        flLoading.setClickable(false);
        flLoading.setOnTouchListener((v, event) -> {
            //consume
            return true;
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the game id along with fixed request parameters; the callbacks decide whether to
     * stream, show a popup or just remove the overlay.
     */
    private void requestPlayUrl(int gameId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(gameId));
        params.put("cp", "1");
        params.put("full_link", "1");
        params.put("firmware_version", "hoge");
        params.put("type", "xml");
        ConnectedApi.fetchCloudGamePlay(params, new ResultCallback<ApiResponse2<GameLaunchInfo>>() {
            @Override
            public void onSuccess(ApiResponse2<GameLaunchInfo> result) {


                // Streaming starts only when result is 0 and both the data and its param are
                // present; for example, result 0 with a null param starts nothing.
                if (result.getResult() == 0 && result.getData() != null && result.getData().getParam() != null) {
                    streamData = result.getData().getParam();
                    startStreaming();
                } else if (result.getResult() == 800 && result.getData() != null) {
                    // show popup
                    PopupDialogs.showGameUpdateDialog(OcgDetailHistoryGameActivity.this, result.getMessage() , result.getData().getPaymentInfo());
                }
                // Every successful response keeps the overlay up for 2000 ms before hiding it,
                // whichever branch ran.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                }, 2000);
            }

            @Override
            public void onError(ErrorMessage error) {
                // A failed play request removes the overlay at once and shows no message.
                hideLoading();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow turned on in onCreate; it closes the screen, and the event
        // still goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Closes the screen only when the clicked view has the clip_image_view id; the position
        // and row id are not used.
        if (view.getId() == R.id.clip_image_view) {
            finish();
        }
    }
}
