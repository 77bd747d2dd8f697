/*
 * Broadcast receiver that, on each broadcast, checks whether any network listed by
 * ConnectivityManager is connected and logs the result. The connected flag limits the connected
 * message to once per change from disconnected.
 */
package com.media.its.mytvnet.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.utils.AppUtils;

public class NetworkChangeReceiver extends BroadcastReceiver
{
    /**
     * Set on the first connected check and cleared whenever no network is connected.
     */
    private boolean connected = false;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        LogUtil.logInfo("NetworkChangeReceiver", "Receieved notification about network status");
        // The boolean result is ignored; the call is made only for its logging and flag update.
        isNetworkConnected(context);
    }
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    // The first CONNECTED entry ends the search, whatever its network type.
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        if(!connected){
                            LogUtil.logInfo("NetworkChangeReceiver", "Now you are connected to Internet! ip: "+AppUtils.getIpAddress(true));
                            connected = true;
                        }
                        return true;
                    }
                }
            }
        }
        // Reached when the service or the array is null, or no entry is connected; this message is
        // logged on every such call.
        LogUtil.logInfo("NetworkChangeReceiver", "You are not connected to Internet!");
        connected = false;

        return false;
    }

}
