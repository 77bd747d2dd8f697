/*
 * Starts a streaming session and hands off to the streaming screen. On creation it builds a launch
 * URL from fixed query values plus the current time, gives it to a shared client thread and starts
 * that thread. startclient opens StreamingModeActivity with the host, port, security token and
 * launch time. multipleErrordisp builds an error dialog chosen by error code and shows it on the
 * main thread, dismissing the progress dialog first.
 */
package jp.co.synenex.game.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.media.its.mytvnet.R;

import jp.co.synenex.game.api.GCClientSingleAPI;
import jp.ralrerio.util.Log;

public class StreamingMainActivity extends AppCompatActivity {
    private static final String TAG = StreamingMainActivity.class.getSimpleName();
    private static final String STREAMINGSERVER_PATH = "https://gameserver.example:8443";
    /**
     * The six %s placeholders are filled in order: household id, device id, operator, client
     * profile, bandwidth and display mode. The template ends in "&" so the timestamp parameter can
     * be appended directly.
     */
    private static final String STREAMING_PATH = "/portaluserdb/backendAPI.php?method=launchPortal&householdId=%s&deviceId=%s&firmwareVersion=hoge&operator=%s&clientIpAddress=203.0.113.10&clientProfileBase=%s&networkBandwidthKbps=%s&tvHdmiDisplayMode=%s&type=xml&";
    private static final String USER_NAME = "sampleuser01";
    private static final String OPERATOR = "mars";
    private static final String CLIENT_PROFILE = "android";
    private static final String NETWORKBANDWIDTHKBPS = "7000";
    private static final String TVHDMIDISPLAYMODE = "1080I60";
    /**
     * Static, so one client thread is shared by every instance of this activity; streaming() gives
     * it the URL through setStartData before calling start().
     */
    private static GCClientSingleAPI mGCClientThread;
    private FrameLayout flMain;
    ProgressDialog pd;

    /**
     * Non-null while an error dialog is pending or showing, so repeated error calls in that time
     * are ignored. The dialog's button and cancel handlers reset it to null.
     */
    AlertDialog.Builder multipleErrorBuilder = null;
    /**
     * Bound to the main looper, so dialog work posted here runs on the UI thread even when the
     * error is reported from another thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streaming_main);
        flMain = (FrameLayout) findViewById(R.id.fl_main_stream);
        flMain.setEnabled(false);
        streaming();

    }

    private void streaming() {
        long starttime = System.currentTimeMillis();
        // USER_NAME fills both the household and device ids, giving
        // "householdId=sampleuser01&deviceId=sampleuser01&firmwareVersion=hoge&operator=mars&...".
        String streamingserver_url = STREAMINGSERVER_PATH + String.format(STREAMING_PATH, USER_NAME, USER_NAME, OPERATOR, CLIENT_PROFILE, NETWORKBANDWIDTHKBPS, TVHDMIDISPLAYMODE);
        // Milliseconds since the epoch, e.g. "...type=xml&timestamp=1700000000000".
        streamingserver_url += "timestamp=" + starttime;
        Log.d("gcclient", streamingserver_url);
        mGCClientThread.setStartData(streamingserver_url);
        mGCClientThread.start();
    }

    public void startclient(String hostname, int port, String securitytoken) {
        Intent mIntent = new Intent();
        mIntent.setClass(this, StreamingModeActivity.class);
        // The start time is taken when this method runs, not when streaming() built the URL.
        long startTime = System.currentTimeMillis();
        mIntent.putExtra("hostname", hostname);
        mIntent.putExtra("port", port);
        mIntent.putExtra("securitytoken", securitytoken);
        mIntent.putExtra("starttime", startTime);
        Log.d(TAG, "start client  " + hostname + ":" + port);
        // If a StreamingModeActivity already exists in the task, the activities above it are
        // cleared and that instance is brought forward.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
    }


    /**
     * Only the first call while no dialog is pending builds a builder. An unrecognised or null
     * code sets no message, so the dialog then shows only its title and icon.
     */
    public void multipleErrordisp(String errorCode) {

        if (multipleErrorBuilder == null) {
            multipleErrorBuilder = new AlertDialog.Builder(this);
            multipleErrorBuilder.setTitle(R.string.login_error_dialog_header);
            multipleErrorBuilder.setIcon(android.R.drawable.ic_dialog_alert);

            //引数errorCodeでエラーメッセージを変更する
            if ("no_connection".equals(errorCode)) { // 接続が切れている場合
                multipleErrorBuilder.setMessage(R.string.mode_select_no_connection);
            } else if ("session_error".equals(errorCode)) {  //セッションエラー
                multipleErrorBuilder.setMessage(R.string.mode_select_session_error);
            } else if ("network_error".equals(errorCode)) {  //ネットワークエラー
                multipleErrorBuilder.setMessage(R.string.mode_select_network_error);
            } else if ("unreachable_error".equals(errorCode)) {  //到達不能エラー
                multipleErrorBuilder.setMessage(R.string.mode_select_unreachable_error);
            } else if ("unknown_server".equals(errorCode)) { // 不明なサーバー
                multipleErrorBuilder.setMessage(R.string.mode_select_unknown_server);
            } else if ("unknown_response".equals(errorCode)) { // 不明なレスポンス
                multipleErrorBuilder.setMessage(R.string.mode_select_unknown_response);
            } else if ("portal_error".equals(errorCode)) { // ポータルエラー
                multipleErrorBuilder.setMessage(R.string.mode_select_portal_error);
            }
            // Building happens on the calling thread, but the listeners, the progress-dialog
            // dismissal and show() run on the main looper.
            mHandler.post(new Runnable() {

                public void run() {
                    multipleErrorBuilder.setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing the builder lets the next error build and show a new
                            // dialog.
                            multipleErrorBuilder = null;
                        }
                    });

                    multipleErrorBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            multipleErrorBuilder = null;
                        }
                    });
                    // The progress dialog is dismissed first so the error dialog is not shown
                    // beneath it.
                    pd.dismiss();
                    multipleErrorBuilder.create().show();

                }
            });
        }
    }
}
