/*
 * Runs a web game in a WebView and controls how the player leaves it. onCreate reads the URL,
 * orientation and close-button corner from the launching intent, locks the orientation, enables
 * JavaScript and DOM storage, and loads the URL. It also shows one back button and its hint in the
 * chosen corner. A hint overlay appears at start and hides after three seconds or on tap. The back
 * key and every back button open ExitGameDialogFragment, whose listener finishes the activity.
 */
package com.media.its.mytvnet.gui.cloud_game;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.BaseActivity;

public class PlayGameLoftActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "PlayGameLoftActivity";
    private String gameUrl;
    private int orientation;
    /**
     * The initial 2 is always overwritten in readIntentExtras. That method defaults to 1 (top
     * left) when the extra is absent.
     */
    private int closePosition = 2;

    @BindView(R.id.wv_game_loft)
    protected WebView wvGameLoft;

    @BindView(R.id.llHintPlayer)
    protected ConstraintLayout llHintPlayer;

    @BindView(R.id.ivBackLeft)
    protected ImageView ivBackLeft;

    @BindView(R.id.ivBackRight)
    protected ImageView ivBackRight;

    @BindView(R.id.ivBackRightBottom)
    protected ImageView ivBackRightBottom;

    @BindView(R.id.ivBackLeftBottom)
    protected ImageView ivBackLeftBottom;

    @BindView(R.id.ivHintTopRight)
    protected ImageView ivHintTopRight;

    @BindView(R.id.ivHintTopLeft)
    protected ImageView ivHintTopLeft;

    @BindView(R.id.ivHintBottomLeft)
    protected ImageView ivHintBottomLeft;

    @BindView(R.id.ivHintBottomRight)
    protected ImageView ivHintBottomRight;

    public static final int MY_REQUEST_CODE = 1;

    @SuppressLint({"ClickableViewAccessibility", "SourceLockedOrientationActivity"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_loft);
        ButterKnife.bind(this);

        llHintPlayer.setVisibility(View.VISIBLE);
        readIntentExtras();
        // An ORI_GAME_LOFT value of 2 locks portrait, and 1 (also the default) locks landscape.
        // Any other value leaves orientation unlocked.
        if (orientation == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        WebSettings webSettings = wvGameLoft.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content is enabled only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled(
                    (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // enable hardware acceleration
            wvGameLoft.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // older android version, disable hardware acceleration
            wvGameLoft.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Without a URL extra nothing is loaded, but the back buttons and the back key still work.
        if (gameUrl != null) {
            wvGameLoft.loadUrl(gameUrl);
        }
        // Example: a POSITION_GAME_CLOSE value of 3 shows the bottom-right button and hint. A
        // value outside 1 to 4 shows no back button, which leaves the back key as the only way
        // out.
        switch (closePosition) {
            case 1: // top left
                ivBackLeft.setVisibility(View.VISIBLE);
                ivHintTopLeft.setVisibility(View.VISIBLE);
                break;
            case 2: // top right
                ivBackRight.setVisibility(View.VISIBLE);
                ivHintTopRight.setVisibility(View.VISIBLE);
                break;
            case 3: // bottom right
                ivBackRightBottom.setVisibility(View.VISIBLE);
                ivHintBottomRight.setVisibility(View.VISIBLE);
                break;
            case 4: // bottom left
                ivBackLeftBottom.setVisibility(View.VISIBLE);
                ivHintBottomLeft.setVisibility(View.VISIBLE);
                break;
        }
        // All four buttons get the listener whether they are shown or hidden; only the visible one
        // can actually be tapped.
        ivBackLeft.setOnClickListener(this);
        ivBackRight.setOnClickListener(this);
        ivBackRightBottom.setOnClickListener(this);
        ivBackLeftBottom.setOnClickListener(this);
        llHintPlayer.setOnClickListener(this);

        // Hides the overlay after 3000 ms even if the player never tapped it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llHintPlayer.setVisibility(View.GONE);
            }
        }, 3000);

    }

    private void readIntentExtras() {
        gameUrl = getIntent().getStringExtra("URL_GAME_LOFT");
        orientation = getIntent().getIntExtra("ORI_GAME_LOFT", 1);
        closePosition = getIntent().getIntExtra("POSITION_GAME_CLOSE", 1);
    }


    @Override
    public void onBackPressed() {

        showExitDialog();
    }

    private void showExitDialog() {
        ExitGameDialogFragment dialog = ExitGameDialogFragment.newInstance();
        // The activity finishes only when the dialog calls this listener; otherwise the game keeps
        // running.
        dialog.setListener(() -> closeGame());
        dialog.show(getSupportFragmentManager(), ExitGameDialogFragment.TAG);
    }

    private void closeGame() {
        this.finish();
    }

    @Override
    public void onPause() {
        // pauseTimers stops JavaScript timers for every WebView in the process, so the
        // resumeTimers call in onResume must pair with it.
        wvGameLoft.onPause();
        wvGameLoft.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        wvGameLoft.resumeTimers();
        wvGameLoft.onResume();
    }

    @Override
    protected void onDestroy() {

        // destroy frees the WebView's resources, and the field is nulled right after so the
        // destroyed view cannot be used again.
        wvGameLoft.destroy();
        wvGameLoft = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackLeft:
            case R.id.ivBackRight:
            case R.id.ivBackRightBottom:
            case R.id.ivBackLeftBottom:
                showExitDialog();
                break;
            // Tapping the overlay dismisses it before the three-second timer does.
            case R.id.llHintPlayer:
                llHintPlayer.setVisibility(View.GONE);
                break;

        }
    }
}
