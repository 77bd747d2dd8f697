/*
 * Shows the detail page of one cloud game and starts streaming it when the user presses play.
 * newInstance puts the game id and its category id into the arguments, and onActivityCreated reads
 * them back and sends two separate requests. One request returns the game detail, which fills the
 * header, banner and screenshot strip. The other returns suggestions, which are appended to
 * suggestList behind the horizontal suggestion list. Both requests start behind the flLoading
 * overlay shown in onViewCreated, and each success callback hides it. Play asks for a login when
 * needed; otherwise it fetches a launch parameter, stores it in startData and hands it to a new
 * streaming client.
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
import com.media.its.mytvnet.adapter.OcgGameSuggestDetailAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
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

import jp.co.synenex.game.activity.StreamingModeActivity;
import jp.co.synenex.game.api.GCClientSingleAPI;
import jp.ralrerio.util.Log;

/**
 * Listens for clicks on the play, play/pause and read-more buttons, and is also passed as the
 * third argument to the suggestion adapter.
 */
public class OcgDetailGameFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = OcgDetailGameFragment.class.getSimpleName();
    public static final int BACK_GAME = 113;
    /**
     * Argument keys that newInstance writes and onActivityCreated reads.
     */
    public static final String DETAIL_GAME_ID = "DetailGameId";
    public static final String DETAIL_GAME_ID_CATE = "DetailGameIdCate";
    public static final String DETAIL_GAME_URL = "DetailGameUrl";
    public static final String ORI_GAME_LOFT = "ORI_GAME_LOFT";
    public static final String URL_GAME_LOFT = "URL_GAME_LOFT";
    /**
     * Static, so each launch from any instance replaces the client created by the previous one.
     */
    private static GCClientSingleAPI streamingClient = null;
    /**
     * Created in onCreateView; showError dismisses it just before showing its alert.
     */
    ProgressDialog loadingDialog;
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
    @BindView(R.id.layout_related)
    protected LinearLayout mllRalate;
    @BindView(R.id.tvSuggest)
    protected TextView tvSuggest;
    private Handler handler;
    private MainActivity mainActivity;
    private int gameId;
    private int gameCategoryId;
    private GameInfo gameDetail;
    private float rating = 0;
    private boolean isPurchased = false;
    private String launchUrl = "https://game-portal.example:8443/portaluserdb/backendAPI.php?method=launchPortal&householdId=demouser1&deviceId=demouser1&firmwareVersion=hoge&operator=mars&clientIpAddress=203.0.113.10&clientProfileBase=android&networkBandwidthKbps=6000&networkConnectionType=FIBER&tvHdmiDisplayMode=1080I60&ipType=ipv4&operatorSpecificParameters=startScreenId:;startGameName:;parentalLockLevel:;needPin:;terminalId:;adminFlag:;flag1:;webId:;&type=xml&startGameName=PlayrixGardenScapes&startGameDirectly=true&playTimeLimit=-1&gamePlayType=PURCHASE&slotId=1&operatorManagedPurchaseId=DemoPurchase_mars";
    /**
     * Launch parameter returned by the play request. requestLaunchUrl assigns it before calling
     * startStreaming, which reads it.
     */
    private String startData = "";
    /**
     * suggestAdapter is built over this same list object, so loadSuggestions only appends to it
     * and then notifies. Assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<CategoryItem2> suggestList = new ArrayList<>();
    private List<String> screenShots = new ArrayList<>();
    private OcgGameSuggestDetailAdapter suggestAdapter;
    private GameRelatedAdapter relatedAdapter;
    /**
     * Time of the last accepted click on the elapsedRealtime clock; onClick compares against it to
     * drop repeated clicks.
     */
    private long lastClickTime = 0;
    /**
     * Non-null while an error alert is pending or showing. showError ignores new errors until the
     * alert's confirm button or cancel clears it.
     */
    AlertDialog.Builder alertBuilder = null;

    /**
     * Inflates and binds the views, then sets up the suggestion list before any data arrives so
     * that loadSuggestions can notify its adapter. The play/pause button stays hidden until
     * bindGameDetail has a game to show.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_detail_game, container, false);
        ButterKnife.bind(this, v);
        loadingDialog = new ProgressDialog(getActivity());
        setupSuggestList(rvGameSuggest);
        tvGameDescription.setInterpolator(new OvershootInterpolator());
        tvGameDescription.setExpandInterpolator(new OvershootInterpolator());
        tvGameDescription.setCollapseInterpolator(new OvershootInterpolator());
        btReadMore.setOnClickListener(this);
        mPlayPauseBtn.setVisibility(View.GONE);

        return v;
    }

    /**
     * The handler is created here, on the main thread, and showError later posts its alert through
     * it. The overlay stays up until a request completes.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handler = new Handler();

        btPlayGame.setOnClickListener(this);
        mPlayPauseBtn.setOnClickListener(this);

        showLoading();
    }

    /**
     * Reads the ids and starts both requests only once the activity exists, because the callbacks
     * use mainActivity. Without arguments both ids stay 0, and both requests are still sent with
     * id 0.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        Bundle bundle = getArguments();
        mainActivity.setBackNavigation(true);
        mainActivity.setOptionsMenuHidden(true);
        mainActivity.setBottomNavVisible(false);
        if (bundle != null) {
            gameId = bundle.getInt(DETAIL_GAME_ID);
            gameCategoryId = bundle.getInt(DETAIL_GAME_ID_CATE);
        }

        loadGameDetail();
        loadSuggestions(1);
    }

    /**
     * Packs the game id and its category id into the argument bundle; this bundle is the only
     * source onActivityCreated has for them.
     */
    public static OcgDetailGameFragment newInstance(int id, int idCate) {
        Bundle arg = new Bundle();
        arg.putInt(DETAIL_GAME_ID, id);
        arg.putInt(DETAIL_GAME_ID_CATE, idCate);
        OcgDetailGameFragment fragment = new OcgDetailGameFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * A logged-out user gets a login prompt whose confirm button opens the account screen. A
     * logged-in user sees the overlay, and the launch request is sent for the current gameId.
     */
    private void playGame() {
        if (!AppConfig.getInstance().isLoggedIn()) {
            PopupDialogs.showLoginRequestDialog(getContext(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ((MainActivity) getActivity()).openAccountScreen();
                }
            });
        } else {
            showLoading();
            requestLaunchUrl(gameId);
        }
    }

    /**
     * Creates a new client bound to this fragment, gives it startData and starts it. Any exception
     * is only logged, and the overlay is still hidden by the delayed task in requestLaunchUrl.
     */
    private void startStreaming() {
        try {
            streamingClient = new GCClientSingleAPI(this);
            streamingClient.setStartData(startData);
            streamingClient.start();
        } catch (Exception e) {
            LogUtil.logInfo(TAG, e.getMessage());
        }
    }

    /**
     * Passes the host, port and token as extras, together with the wall-clock start time.
     * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of the streaming
     * activity instead of stacking another one.
     */
    public void openStreamingActivity(String hostname, int port, String securitytoken) {
        Intent i = new Intent();
        i.setClass(getActivity(), StreamingModeActivity.class);
        long startTime = System.currentTimeMillis();
        i.putExtra("hostname", hostname);
        i.putExtra("port", port);
        i.putExtra("securitytoken", securitytoken);
        i.putExtra("starttime", startTime);
        Log.d(TAG, "start client  " + hostname + ":" + port);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Maps each known error code to its message string; an unknown code gives an alert with no
     * message. The builder also works as a flag: while it is non-null, further calls do nothing,
     * so only the first of several errors is shown.
     */
    public void showError(String errorMessage) {
        if (alertBuilder == null) {
            alertBuilder = new AlertDialog.Builder(getActivity());
            alertBuilder.setTitle(R.string.login_error_dialog_header);
            alertBuilder.setIcon(android.R.drawable.ic_dialog_alert);

            // compose the error message appropriate for display
            if (errorMessage.equals("no_connection")) {
                alertBuilder.setMessage(R.string.mode_select_no_connection);
            } else if (errorMessage.equals("session_error")) {
                alertBuilder.setMessage(R.string.mode_select_session_error);
            } else if (errorMessage.equals("network_error")) {
                alertBuilder.setMessage(R.string.mode_select_network_error);
            } else if (errorMessage.equals("unreachable_error")) {
                alertBuilder.setMessage(R.string.mode_select_unreachable_error);
            } else if (errorMessage.equals("unknown_server")) {
                alertBuilder.setMessage(R.string.mode_select_unknown_server);
            } else if (errorMessage.equals("unknown_response")) {
                alertBuilder.setMessage(R.string.mode_select_unknown_response);
            } else if (errorMessage.equals("portal_error")) {
                alertBuilder.setMessage(R.string.mode_select_portal_error);
            }
            // Posting to the handler made in onViewCreated moves the dialog work onto the main
            // thread. Both the confirm button and cancel reset alertBuilder so that the next error
            // can be shown.
            handler.post(new Runnable() {

                private void onPositiveClick(DialogInterface dialog, int id) {
                    alertBuilder = null;
                }

                private void onCancel(DialogInterface dialog) {
                    alertBuilder = null;
                }

                public void run() {
                    alertBuilder.setPositiveButton(R.string.general_yes, (dialog, id) -> {
                        onPositiveClick(dialog, id);

                    });

                    alertBuilder.setOnCancelListener(dialog -> {
                        onCancel(dialog);

                    });
                    // The progress dialog is closed before the alert so the two are never on
                    // screen together.
                    loadingDialog.dismiss();
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                }


            });
        }

    }

    /**
     * A click less than 1000 ms after the last accepted one is dropped. For example, clicks at
     * 5000 and 5600 ms run only the first; one at 6000 ms runs, because 6000 - 5000 is not below
     * 1000.
     */
    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        handleClick(view);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Play and play/pause run the same action; clicks on other ids are ignored.
     */
    public void handleClick(View view) {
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
     * The button label follows the new state, offering read-less while the description is expanded
     * and read-more while it is collapsed.
     */
    private void toggleDescription() {
        if (tvGameDescription.isExpanded()) {
            tvGameDescription.collapse();
            btReadMore.setText(getActivity().getString(R.string.movie_read_more));
        } else {
            tvGameDescription.expand();
            btReadMore.setText(getActivity().getString(R.string.movie_read_less));
        }
    }

    /**
     * On success the detail is stored and bound, the screenshot strip is built only when data came
     * back, and the overlay is hidden either way. On error nothing changes, and the overlay stays
     * until the suggestion request hides it.
     */
    private void loadGameDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(gameId));
        params.put("cp", "1");

        ConnectedApi.fetchCloudGameDetail(params, new ResultCallback<ApiResponse2<GameInfo>>() {
            @Override
            public void onSuccess(ApiResponse2<GameInfo> result) {
                gameDetail = result.getData();
                bindGameDetail();
                if (gameDetail != null) {
                    setupRelatedList(rvScreenShot, gameDetail);
                }
                hideLoading();
            }

            @Override
            public void onError(ErrorMessage message) {

            }
        });
    }

    /**
     * Does nothing when the detail is null, and marks a logged-in user as purchased. The product
     * and type lines are linkified only while the fragment is attached, because getResources
     * throws when it is not.
     */
    private void bindGameDetail() {
        if (gameDetail != null) {
            if (AppConfig.getInstance().isLoggedIn()) {
                isPurchased = true;
            }
            loadBanner();
            mPlayPauseBtn.setVisibility(View.VISIBLE);

            tvGameName.setVisibility(TextUtils.isEmpty(gameDetail.getName()) ? View.GONE : View.VISIBLE);
            tvGameName.setText(gameDetail.getName());
            mainActivity.setTitle(gameDetail.getName());
            if (gameDetail.getDescription() != null) {
                tvGameDescription.setText(AppUtils.stripHtml(gameDetail.getDescription()));
            }
            if (isAdded()) {
                DebugUtils.linkify(tvProduct, getResources().getString(R.string.game_product_name, gameDetail.getCps()), linkSpan);
                DebugUtils.linkify(tvType, getResources().getString(R.string.game_type, gameDetail.getCateName()), linkSpan);
            }
            // game_play_count is a format string that receives the play count.
            tvCountView.setText(String.format(tvCountView.getContext().getString(R.string.game_play_count), gameDetail.getGameView()));
            btPlayGame.setVisibility(View.VISIBLE);
            llCountPlay.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Loads the thumbnail with full disk caching and a placeholder. Both callbacks hide the
     * banner's progress bar.
     */
    private void loadBanner() {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.placeholder(R.drawable.mytvnet);

        // The view's context stays valid after the fragment detaches, unlike getActivity().
        Glide.with(imgBanner.getContext().getApplicationContext())
                .load(gameDetail.getThumbnail())
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBarBanner.setVisibility(View.GONE);
                        imgBanner.setImageResource(R.drawable.bg_default_vod_vertical);
                        // Returning true stops Glide from setting its own failure drawable over the
                        // default image.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBarBanner.setVisibility(View.GONE);
                        // Returning false lets Glide set the loaded drawable on the view itself.
                        return false;
                    }
                })
                .into(imgBanner);
    }

    /**
     * Asks for one page of up to 10 suggestions from the game's category and also sends the
     * current game id. A non-empty page is appended and the adapter notified. An empty page hides
     * the header while keeping earlier items. Only page 1 is requested here.
     */
    private void loadSuggestions(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(gameCategoryId));
        params.put("game_id", String.valueOf(gameId));
        params.put("page", String.valueOf(page));
        params.put("cp", "1");
        params.put("num", "10");

        ConnectedApi.fetchCloudGameCategories(params, new ResultCallback<ApiResponse2<List<CategoryItem2>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<CategoryItem2>> result) {
                if (result.getData().size() > 0) {
                    suggestList.addAll(result.getData());
                    suggestAdapter.notifyDataSetChanged();
                } else {
                    tvSuggest.setVisibility(View.GONE);
                }
                hideLoading();
            }

            @Override
            public void onError(ErrorMessage message) {
                hideLoading();
            }
        });
    }

    /**
     * The horizontal list has nested scrolling turned off, and its adapter wraps the shared
     * suggestList.
     */
    private void setupSuggestList(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        suggestAdapter = new OcgGameSuggestDetailAdapter(getActivity(), suggestList, this);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(suggestAdapter);
    }

    /**
     * Replaces screenShots and builds a new adapter over them with the game's orientation. It runs
     * once per successful detail load.
     */
    private void setupRelatedList(RecyclerView recyclerView, GameInfo info) {
        screenShots = info.getScreenshots();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        relatedAdapter = new GameRelatedAdapter(getActivity(), screenShots, info.getOrientation());
        recyclerView.setAdapter(relatedAdapter);
    }


    private void hideLoading() {
        flLoading.setVisibility(View.GONE);
    }

    /**
     * The touch listener consumes every touch, so the views under the overlay stay unusable until
     * hideLoading hides it.
     */
    private void showLoading() {
        flLoading.setVisibility(View.VISIBLE);
        flLoading.setClickable(false);
        flLoading.setOnTouchListener(OcgDetailGameFragment::consumeTouch);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * firmware_version and type are sent as fixed values. Result 0 with a non-null param stores
     * the param and starts streaming. Result 800 shows the update dialog with the server's message
     * and payment info. Other results do nothing. After any success the overlay is hidden 2000 ms
     * later; after an error it is hidden at once.
     */
    private void requestLaunchUrl(int id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        params.put("cp", "1");
        params.put("full_link", "1");
        params.put("firmware_version", "hoge");
        params.put("type", "xml");

        ConnectedApi.fetchCloudGamePlay(params, new ResultCallback<ApiResponse2<GameLaunchInfo>>() {
            @Override
            public void onSuccess(ApiResponse2<GameLaunchInfo> result) {
                if (result.getResult() == 0) {
                    if (result.getData() != null && result.getData().getParam() != null) {
                        startData = result.getData().getParam();
                        startStreaming();
                    }
                } else if (result.getResult() == 800) {
                    PopupDialogs.showGameUpdateDialog(getActivity(), result.getMessage(), result.getData().getPaymentInfo());

                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                }, 2000);
            }

            @Override
            public void onError(ErrorMessage message) {
                hideLoading();
            }
        });
    }


    /**
     * Acts only when the clicked view has the id clip_image_view, and then pops this fragment off
     * the back stack.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int viewId = view.getId();
        if (viewId == R.id.clip_image_view) {
            getFragmentManager().popBackStack();
        }
    }

    // Swallows touches so views behind the loading overlay cannot be used.
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }


    /**
     * Styles the product and type lines with the light text colour, no underline and a 16dp size
     * converted to pixels. Clicking it does nothing.
     */
    private ClickableSpan linkSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(getActivity(), R.color.light_text_color));
            ds.setUnderlineText(false);
            ds.setTextSize(DebugUtils.dpToPx(16, getContext()));
        }

        @Override
        public void onClick(View widget) {

        }

    };
}
