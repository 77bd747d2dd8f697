/*
 * Hosts a WebView that loads a URL passed in the starting Intent and returns to a caller-supplied
 * Activity when the user backs out of the page history. Links using the app's own scheme are not
 * loaded; their query parameters go to TransitionDispatcher, which reports back through
 * onPreNetworkAccess and onDispatcherEnd with the next screen to open. Load failures and lost
 * connectivity hide the page and show a single error dialog whose dismissal returns to the caller.
 * Two flags record whether the screen is leaving through its own transition, so onUserLeaveHint
 * can tell that apart from the user leaving, for example with the Home key. Page titles come first
 * from a tab-separated asset table matched by URL prefix, and otherwise from the page's own title.
 */
package jp.co.synenex.game.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.media.its.mytvnet.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import jp.co.synenex.game.app.MyFragmentActivity;
import jp.co.synenex.game.app.TransitionDispatcher;
import jp.co.synenex.game.gcdongle.GCAudioThread;
import jp.ralrerio.app.MyDialogFragment;
import jp.ralrerio.app.SharedApplication;
import jp.ralrerio.util.Log;
import jp.ralrerio.util.NetworkUtil;
import jp.ralrerio.util.ViewUtil;

/**
 * nativeの機能を使うための処理をdispatchする画面コンテナActivity
 */
public class WebViewContainerActivity extends MyFragmentActivity implements TransitionDispatcher.OnDispatcherListener {

    /**
     * Fixed page addresses: other screens can pass the public ones as INTENT_KEY_OPEN_URL, and
     * this screen uses the info list and the login entry prefix itself.
     */
    public final static String URL_REGISTER_WEB_ID = "https://m.portal.example/member/regist/InputAp?gid=game";
    public final static String URL_FORGET_PASSWORD = "https://m.portal.example/member/inquiry/pass_show";
    public final static String URL_ADMIN_SETTING = "https://m.portal.example/opfree/spmod/admin_setting.php";
    public final static String URL_AUTH_INFO_LIST = "http://game.portal.example/app/info/info_list.html";
    public final static String URL_LOGIN_INFO = "http://game.portal.example/app/info/info01.html";
    public final static String URL_SERVICE_POLICY = "http://game.portal.example/app/term/game_service_kiyaku.html";
    public final static String URL_PRIVACY_POLICY = "https://m.portal.example/msonly/privacy_ma.html";
    public final static String URL_SPECIFIED_COMMERCIAL_TRANSACTION_ACT = "http://game.portal.example/app/term/game_service_tokusyoho.html";
    public final static String URL_ABOUT_HIKARI_TV_GAME = "http://game.portal.example/app/info/about_apli.html";
    public final static String URL_HELP = "http://game.portal.example/app/help/game_help.html";
    public final static String URL_INQUIRY = "https://app.portal.example/service/reserve/music_inquire/a/";
    private final static String URL_LOGIN_ENTRY_INPUT = "https://testm.portal.example/opfree/spmod/login_entry_input.php";
    /**
     * Extras read in onCreate: the URL to open and the Activity class to return to; the return
     * class is required.
     */
    public final static String INTENT_KEY_OPEN_URL = "intent_key_open_url";
    public final static String INTENT_KEY_BACK_ACTIVITY = "intent_key_back_activity";
    private final static int ERROR_TYPE_COMMON = 0;
    private final static int ERROR_TYPE_NETWORK_CONNECTION = 1;
    private WebView webView;
    private TextView titleLabelText;
    private Class<? extends Activity> backActivity;
    /**
     * Set by the first error report so that later errors from the same load do not stack more
     * dialogs.
     */
    boolean occurredWebViewError = false;
    /** 戻り先Activityへ遷移中であることを示すフラグ */
    private boolean transitToBackActivity;
    /** dispatch先Activityへ遷移中であることを示すフラグ */
    private boolean transitToDispatcherActivity;
    private Button infoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_container);

        // Views must exist before loading, because the offline branch hides the WebView and title,
        // and callbacks update them.
        initViews();

        if (NetworkUtil.isOnline()) {
            String openUrl = getIntent().getStringExtra(INTENT_KEY_OPEN_URL);
            Log.d("openUrl:" + openUrl);
            webView.loadUrl(openUrl);
        } else {
            onReceivedWebViewError(ERROR_TYPE_NETWORK_CONNECTION);
        }
        // Read after the load starts, but still inside onCreate, so it is set before any error
        // dialog button can call backActivity(); a missing extra fails fast instead of leaving no
        // way back.
        backActivity = (Class<? extends Activity>) getIntent().getSerializableExtra(INTENT_KEY_BACK_ACTIVITY);
        if (backActivity == null) {
            throw new RuntimeException("notfound INTENT_KEY_BACK_ACTIVITY");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Background audio follows this screen's visibility: paused here and resumed in onResume.
        GCAudioThread.getInstance().audioPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GCAudioThread.getInstance().audioResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewUtil.cleanupWebView(this, (ViewGroup) findViewById(R.id.root_layout), webView);
        // Cleared after cleanup so the WebView is no longer referenced once the Activity is
        // destroyed.
        webView = null;
    }

    @Override
    protected void onPressBackKey() {
        // The hardware back key and the title-bar back button share the same history-first
        // behaviour.
        onBackButton();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        titleLabelText = (TextView) findViewById(R.id.title_bar_label_text);
        titleLabelText.setText(R.string.web_view_default_title_label);
        infoButton = (Button) findViewById(R.id.title_bar_right_button);
        // Only shown while a login entry page is displayed; onPageFinished toggles its visibility.
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.loadUrl(URL_AUTH_INFO_LIST);
            }
        });
        Button backButton = (Button) findViewById(R.id.title_bar_left_button);
        backButton.setText(R.string.general_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackButton();
            }
        });
        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollbarOverlay(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes every long press, so the WebView's default long-press
                // handling never runs.
                return true;
            }
        });
    }

    private void onBackButton() {
        // Steps back through the page history first, and leaves the screen only when no earlier
        // page remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            backActivity();
        }
    }

    private void backActivity() {
        // Set before leaving, so onUserLeaveHint treats this exit as the screen's own rather than
        // as the user leaving the app.
        transitToBackActivity = true;
        transition(new Intent(getApplicationContext(), backActivity));
    }

    private void onReceivedWebViewError(int type) {
        // Only the first error in this screen's lifetime shows a dialog; the flag is never reset.
        if (occurredWebViewError) {
            return;
        }
        occurredWebViewError = true;
        webView.setVisibility(View.INVISIBLE);
        titleLabelText.setVisibility(View.INVISIBLE);
        // Choosing OK and cancelling both return to the caller, so the user cannot stay on the
        // hidden page.
        MyDialogFragment.DialogFragmentCallback callback = new MyDialogFragment.DialogFragmentCallback() {

            @Override
            public void onDialogClicked(String tag, Bundle argument, int resultCode, boolean doNotShowAgain) {
                backActivity();
            }

            @Override
            public void onDialogCancelled(String tag, Bundle argument) {
                backActivity();
            }
        };
        MyDialogFragment.Builder builder = new MyDialogFragment.Builder();
        if (type == ERROR_TYPE_NETWORK_CONNECTION) {
            builder.setTitle(R.string.web_view_network_error_dialog_header);
            builder.setMessage(R.string.web_view_network_error_dialog_message);
        } else {
            builder.setTitle(R.string.web_view_error_dialog_header);
            builder.setMessage(R.string.web_view_error_dialog_message);
        }
        builder.setPositiveText(R.string.general_ok);
        builder.setCallback(callback);
        builder.create().show(getSupportFragmentManager(), "dialog");
    }

    public class MyWebViewClient extends WebViewClient {
        private static final String APPLICATION_SCHEME = "hikaritvgame://";

        public MyWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Offline navigation shows the network error dialog; returning false still lets the
            // WebView handle the URL.
            if (NetworkUtil.isOffline()) {
                onReceivedWebViewError(ERROR_TYPE_NETWORK_CONNECTION);
                return false;
            }
            // Lower-casing with a fixed locale lets an upper-case scheme match as well, without
            // locale-specific case rules changing letters.
            if (url.toLowerCase(Locale.ENGLISH).startsWith(APPLICATION_SCHEME)) {
                // Returning true cancels the navigation; the link's query parameters become a
                // Bundle for the dispatcher, which answers through onDispatcherEnd.
                webView.stopLoading();
                Bundle bundle = NetworkUtil.urlParamsToBundle(url);
                new TransitionDispatcher(WebViewContainerActivity.this, bundle).execute();
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The asset table takes precedence; when no listed prefix matches, the title the page
            // declares is used.
            String pageTitle = WebViewPageTitles.getPageTitleByUrl(url);
            if (pageTitle != null) {
                Log.d("pageTitle(by tsv):" + pageTitle);
            } else {
                pageTitle = view.getTitle();
                Log.d("pageTitle:" + pageTitle);
            }
            updateTitleLabelText(pageTitle);
            // Prefix match, so login entry URLs with query strings also show the info button.
            if (url.startsWith(URL_LOGIN_ENTRY_INPUT)) {
                infoButton.setVisibility(View.VISIBLE);
            } else {
                infoButton.setVisibility(View.INVISIBLE);
            }
        }

        private void updateTitleLabelText(String pageTitle) {
            // Falls back to the app name when the page supplies no title or an empty one.
            titleLabelText.setText(R.string.app_name);
            if (pageTitle != null && !pageTitle.isEmpty()) {
                titleLabelText.setText(pageTitle);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            // Every load error reported here is shown as the general error, not the network one.
            onReceivedWebViewError(ERROR_TYPE_COMMON);
        }
    }

    @Override
    public void onPreNetworkAccess() {
        showProgressDialog();
    }

    @Override
    public void onDispatcherEnd(Intent transitIntent) {
        // A null Intent means the dispatcher found no destination; the dialog has no callback, so
        // the user stays on the current page.
        dismissProgressDialog();
        if (transitIntent == null) {
            MyDialogFragment.Builder builder = new MyDialogFragment.Builder();
            builder.setTitle(R.string.web_view_error_dialog_header);
            builder.setMessage(R.string.web_view_error_dialog_message);
            builder.setPositiveText(R.string.general_ok);
            builder.create().show(getSupportFragmentManager(), "dialog");
            return;
        }
        // Marked before transition so the resulting leave hint is ignored.
        transitToDispatcherActivity = true;
        transition(transitIntent);
    }

    private void transition(Intent transitIntent) {
        // finish() keeps this screen out of the back stack, so back from the next screen does not
        // return here.
        startActivity(transitIntent);
        finish();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Own transitions only clear the flags; the user leaving from a page opened by the two
        // preference screens stops both sessions and sends the app to mode selection. Other
        // callers need nothing here.
        if (transitToBackActivity || transitToDispatcherActivity) {
            transitToBackActivity = false;
            transitToDispatcherActivity = false;
        } else if (backActivity.equals(StreamingModePreferenceActivity.class)
                || backActivity.equals(ControllerModePreferenceActivity.class)) {
            // 設定画面から来ていた場合はセッションを停止し、モード選択画面へ戻す
            String[] stopSessionActions = {"jp.co.plala.game.stopControllerSession", "jp.co.sqex.game.ff13.stopStreamingSession"};
            for (String action : stopSessionActions) {
                Intent intent = new Intent(action);
                sendBroadcast(intent);
            }
            Intent transitToModeSelectActivity = new Intent(getApplicationContext(), ModeSelectActivity.class);
            transition(transitToModeSelectActivity);
        }
    }

    /**
     * Loaded on first lookup and kept for the life of the process, including an empty or partial
     * table if reading failed.
     */
    private static class WebViewPageTitles {
        /** <URL,Title> */
        private static Map<String, String> pageTitles;
        private static final String PAGE_TITLES_FILE_NAME = "web_view_page_titles.txt";

        private static Map<String, String> parsePageTitles() {
            Map<String, String> pageTitles = new HashMap<String, String>();
            Resources resources = SharedApplication.getInstance().getResources();
            AssetManager assetManager = resources.getAssets();
            InputStream inputStream = null;
            BufferedReader reader = null;
            try {
                inputStream = assetManager.open(PAGE_TITLES_FILE_NAME);
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line = null;
                int tokensFormedURLAndTitle = 2;
                while ((line = reader.readLine()) != null) {
                    StringTokenizer st = new StringTokenizer(line, "\t");
                    if (st.countTokens() == tokensFormedURLAndTitle) {
                        String title = st.nextToken();
                        String url = st.nextToken();
                        // If a URL appears twice, the later line replaces the earlier title.
                        pageTitles.put(url, title);
                    }
                }

                Log.d("pageTitlesSize(from tsv):" + pageTitles.size());
            } catch (IOException e) {
                Log.stackTrace(e);
            } finally {
                try {
                    if (reader != null) {
                        // Closing the reader also closes the underlying asset stream.
                        reader.close();
                    }
                } catch (IOException e) {
                    Log.stackTrace(e);
                }
            }
            return pageTitles;
        }

        public static String getPageTitleByUrl(String arrivedUrl) {
            if (pageTitles == null) {
                pageTitles = parsePageTitles();
            }
            String matchedPageTitle = null;
            for (Map.Entry<String, String> entry : pageTitles.entrySet()) {
                String staticUrl = entry.getKey();
                // Matches by prefix, so a query string or deeper path still finds the entry. If
                // several prefixes match, HashMap iteration order decides which wins, so that
                // result is not defined.
                if (arrivedUrl.startsWith(staticUrl)) {
                    matchedPageTitle = entry.getValue();
                    break;
                }
            }
            return matchedPageTitle;
        }
    }
}
