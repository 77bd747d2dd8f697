/*
 * Shows the streaming settings screen and keeps the running game session in step with it. onCreate
 * reads the gamepad mode and user info from the launching intent, loads the preference XML,
 * attaches the click and change listeners, and fills in the version and user-info summaries. When
 * the screen pauses or the user leaves it, a stop-session broadcast goes out, and when it resumes
 * a resume-session broadcast goes out. These are skipped when a transition flag shows that this
 * screen itself opened StreamingModeActivity or the web view. Back returns to the game, link
 * preferences open a web view, and the show-gamepad checkbox switches the layouts of the related
 * checkboxes.
 */
package jp.co.synenex.game.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.media.its.mytvnet.R;

import java.util.HashMap;
import java.util.Map;

import jp.ralrerio.util.ApplicationInfo;

public class StreamingModePreferenceActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, View.OnClickListener {

    /**
     * The id handled by onCreateDialog; it is the only case with its own content.
     */
    private static final int END_GAME_DIALOG = 1;

    protected static final String PREFERENCE_KEY_GAMEPAD_MODE = "streaming_gamepad_mode_checkbox_key";
    protected static final String PREFERENCE_KEY_FADEOUT_GAMEPAD = "streaming_gamepad_fadeout_checkbox_key";
    protected static final String PREFERENCE_KEY_VIBRATION = "streaming_vibration_checkbox_key";
    protected static final String PREFERENCE_KEY_SHOW_GAMEPAD = "streaming_gamepad_show_checkbox_key";
    private static final String PREFERENCE_KEY_VERSION = "streaming_preference_version";
    private static final String PREFERENCE_KEY_USER_INFORMATION = "streaming_preference_user_information";
    private static final String PREFERENCE_KEY_LINK_INQUIRY = "streaming_preference_link_inquiry";
    /**
     * These are static, so they keep the last launch's values across instances. They are
     * overwritten only when the intent carries extras.
     */
    private static int GamePad_mode_enable = 0;
    private static String Game_user_info = null;

    /**
     * Maps each link preference key to its base URL. Each key gets this activity as its click
     * listener in onCreate. Double-brace initialisation makes an anonymous subclass, hence the
     * serialVersionUID.
     */
    private HashMap<String, String> linkPreferenceKeyUrlMap = new HashMap<String, String>() {
        private static final long serialVersionUID = 1L;

        {
            put(PREFERENCE_KEY_LINK_INQUIRY, WebViewContainerActivity.URL_INQUIRY);
        }
    };

    /**
     * Set just before this screen starts another activity itself. The lifecycle callbacks check
     * these flags to skip the stop and resume broadcasts, and they clear them again.
     */
    private boolean transitToStreamingModeActivity = false;
    private boolean transitToWebView = false;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, so a missing extra selects the mode-0
            // layout.
            GamePad_mode_enable = bundle.getInt("gamepadmode");
            Game_user_info = bundle.getString("userinfo");
        }
        LinearLayout widgetFrame = (LinearLayout) getLayoutInflater().inflate(R.layout.streaming_preference_listview, null);
        setContentView(widgetFrame);
        addPreferencesFromResource(R.xml.streaming_preference);
        for (Map.Entry<String, String> entry : linkPreferenceKeyUrlMap.entrySet()) {
            // Every key in the map must exist in the preference XML, or findPreference returns
            // null here.
            findPreference(entry.getKey()).setOnPreferenceClickListener(this);
        }

        CheckBoxPreference gamepadPositionCheckbox = (CheckBoxPreference) findPreference(PREFERENCE_KEY_GAMEPAD_MODE);
        // In mode 0 the gamepad-mode checkbox depends on show-gamepad, so it greys out whenever
        // show-gamepad is off. In any other mode it stays disabled.
        if (GamePad_mode_enable == 0) {
            gamepadPositionCheckbox.setDependency(PREFERENCE_KEY_SHOW_GAMEPAD);
        } else {
            gamepadPositionCheckbox.setEnabled(false);
            gamepadPositionCheckbox.setShouldDisableView(true);
        }

        CheckBoxPreference showGamepadCheckbox = (CheckBoxPreference) findPreference(PREFERENCE_KEY_SHOW_GAMEPAD);
        showGamepadCheckbox.setOnPreferenceChangeListener(this);
        findPreference(PREFERENCE_KEY_VERSION).setSummary(
                ApplicationInfo.getAppVersionName(ApplicationInfo.getApplicationPackageName()));

        // Game_user_info must hold at least 12 characters, or substring throws. For example,
        // "ABCD1234EFGH" becomes "ABCD-1234--EFGH", and any characters past the twelfth are
        // dropped.
        String userInformationText = Game_user_info.substring(0, 4) + "-" + Game_user_info.substring(4, 8) + "--"
                + Game_user_info.substring(8, 12);
        findPreference(PREFERENCE_KEY_USER_INFORMATION).setSummary(userInformationText);
        // Applies the stored show-gamepad state to the checkbox layouts, treating a value never
        // saved as checked (true).
        setCheckBoxPreferenceResourcesToChangeFocusibility(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(PREFERENCE_KEY_SHOW_GAMEPAD, true));

        Window window;
        window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        widgetFrame.setKeepScreenOn(true);
    }

    /**
     * Reads stored purchase values from this activity's private preferences into one text block.
     * Missing strings print as "null" and missing numbers as 0.
     */
    private String loadDitailData() {
        SharedPreferences data = getPreferences(MODE_PRIVATE);
        String payload = data.getString("PAYLOAD", null);
        String itemtype = data.getString("ITEMTYPE", null);
        String orderId = data.getString("ORDERID", null);
        long purchase_time = data.getLong("PACKAGENAME", 0);
        int purchase_state = data.getInt("PURCHASESTATE", 0);
        String token = data.getString("TOKEN", null);
        String original = data.getString("ORIGINAL", null);
        String signature = data.getString("SIGNATURE", null);
        String sDet;
        sDet = "PAYLOAD:" + payload + "\n";
        sDet = sDet + "ITEMTYPE:" + itemtype + "\n";
        sDet = sDet + "ORDERID:" + orderId;
        sDet = sDet + "PURCHASE TIME:" + Long.toString(purchase_time) + "\n";
        sDet = sDet + "PURCHASE STATE:" + Integer.toString(purchase_state) + "\n";
        sDet = sDet + "TOKEN:" + token + "\n";
        sDet = sDet + "ORIGINAL:" + original + "\n";
        sDet = sDet + "SIGNATURE:" + signature;
        return sDet;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the down event of the back key is consumed here; it returns to the game instead of
        // doing the default back handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                backToGame();
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        // A set flag marks a transition this screen started itself, so no stop broadcast goes out.
        // onPause, which follows, clears the flags.
        if (!transitToStreamingModeActivity && !transitToWebView) {
            String actions[] = new String[]{
                    "jp.co.sqex.game.ff13.stopStreamingSession",
            };
            for (String action : actions) {
                sendBroadcast(new Intent(action));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (transitToStreamingModeActivity || transitToWebView) {
            transitToStreamingModeActivity = false;
            transitToWebView = false;
        } else {
            String actions[] = new String[]{
                    "jp.co.sqex.game.ff13.stopStreamingSession",
            };
            for (String action : actions) {
                sendBroadcast(new Intent(action));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After a transition this screen started, the flags are cleared and no resume broadcast is
        // sent.
        if (transitToStreamingModeActivity || transitToWebView) {
            transitToStreamingModeActivity = false;
            transitToWebView = false;
        } else {
            String actions[] = new String[]{
                    "jp.co.sqex.game.ff13.resumeStreamingSession"
            };
            for (String action : actions) {
                sendBroadcast(new Intent(action));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        // The query starts after the map URL, which ends in its path. Only keys from the map reach
        // here.
        String url = linkPreferenceKeyUrlMap.get(key) + "?ref=singleApp";
        // Gives, for example, "<base URL>?ref=singleApp&notes=ABCD1234EFGH".
        url += "&notes=" + Game_user_info;
        // Set before the transition so that onUserLeaveHint and onPause skip the stop broadcast
        // when the web view opens.
        transitToWebView = true;
        Intent webIntent = new Intent(getApplicationContext(), WebViewContainerActivity.class);
        webIntent.putExtra("intent_key_open_url", url);
        // Passes this activity's class under the key "intent_key_back_activity" in the web view
        // intent.
        webIntent.putExtra("intent_key_back_activity", getClass());
        transition(webIntent);
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object changeValue) {
        String key = preference.getKey();
        if (key.equals(PREFERENCE_KEY_SHOW_GAMEPAD)) {
            setCheckBoxPreferenceResourcesToChangeFocusibility((Boolean) changeValue);
        }
        return true;
    }

    /**
     * A checked state gives each checkbox the preference_child layout, and an unchecked state
     * gives preference_child_for_no_focus. Mode 0 also switches the gamepad-mode checkbox; other
     * modes switch only vibration and fade-out.
     */
    private void setCheckBoxPreferenceResourcesToChangeFocusibility(boolean isChecked) {
        final String[] preKeys = {PREFERENCE_KEY_VIBRATION, PREFERENCE_KEY_FADEOUT_GAMEPAD, PREFERENCE_KEY_GAMEPAD_MODE};
        final String[] preKeys_1p = {PREFERENCE_KEY_VIBRATION, PREFERENCE_KEY_FADEOUT_GAMEPAD};
        if (GamePad_mode_enable == 0) {
            for (String key : preKeys) {
                CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference(key);
                if (isChecked) {
                    checkBoxPreference.setLayoutResource(R.layout.preference_child);
                } else {
                    checkBoxPreference.setLayoutResource(R.layout.preference_child_for_no_focus);
                }
            }
        } else {
            for (String key : preKeys_1p) {
                CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference(key);
                if (isChecked) {
                    checkBoxPreference.setLayoutResource(R.layout.preference_child);
                } else {
                    checkBoxPreference.setLayoutResource(R.layout.preference_child_for_no_focus);
                }
            }
            CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference(PREFERENCE_KEY_GAMEPAD_MODE);
        }
    }

    private void backToGame() {
        // Set before the transition so that the lifecycle callbacks do not broadcast a session
        // stop for this hand-off.
        transitToStreamingModeActivity = true;
        Intent intent = new Intent(getApplicationContext(), StreamingModeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        transition(intent);
    }

    /**
     * 遷移処理
     */
    private void transition(Intent intent) {
        startActivity(intent);
        // Finishing after the start removes this screen from the back stack, so each transition
        // replaces it.
        finish();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        switch (id) {
            case END_GAME_DIALOG:
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.setTitle(R.string.streaming_preference_end_game_dialog_header);
                dialog.setMessage(R.string.streaming_preference_end_game_dialog_message);
                dialog.setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        finish();
                    }
                });
                dialog.setNegativeButton(R.string.general_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                });
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        d.dismiss();
                    }
                });
                return dialog.create();
            default:
                break;
        }
        return dialog.create();
    }

}
