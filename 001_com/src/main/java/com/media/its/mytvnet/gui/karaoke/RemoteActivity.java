/*
 * Hosts the karaoke remote screens in a toolbar activity and holds the network service discovery
 * state that its fragments use: the NsdManager, the current discovery, registration and resolve
 * listeners, and the name this device advertises. RemoteFragment registers this device, searches
 * for other boxes and resolves them through these fields. sendCommand then runs a RequestTask that
 * sends one message to a box. On a playlist reply, that task stores the list in playlist and pops
 * back to KaraokeFragment. Discovery is stopped on pause and the registration dropped on stop;
 * onResume restarts neither. showSongDialog shows one song's details in a popup.
 */
package com.media.its.mytvnet.gui.karaoke;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.ContentItem;
import com.media.its.mytvnet.utils.RemoteClient;

import java.util.List;

public class RemoteActivity extends BaseActivity
{
    /**
     * DNS-SD type used both to advertise this device and to search for boxes; RemoteFragment
     * accepts a found service only when its type equals this string exactly.
     */
    public static final String SERVICE_TYPE = "_http._tcp.";
    public static final String TAG = "RemoteControlActivity";

    @BindView(R.id.title_text_view)
    TextView mTitleTextView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Current discovery listener, created by RemoteFragment.createDiscoveryListener. It is null
     * whenever no discovery is running, which is how onPause, RequestTask and
     * RemoteFragment.stopDiscovery avoid stopping the same discovery twice.
     */
    NsdManager nsdManager;
    NsdManager.DiscoveryListener discoveryListener;

    public String address = "";
    /**
     * Name this device asks to be advertised under. onServiceRegistered replaces it with the name
     * actually registered, and RemoteFragment compares found names against it to tell this device
     * from other boxes.
     */
    public String serviceName = "Karaoke_MyTVNet";

    /**
     * Non-null only while a registration is in effect; unregisterService treats null as nothing to
     * drop.
     */
    NsdManager.RegistrationListener registrationListener;
    /**
     * Replaced by RemoteFragment before each resolveService call, so a listener is never handed to
     * two resolves.
     */
    NsdManager.ResolveListener resolveListener;

    /**
     * Client of the most recent command; each RequestTask overwrites it.
     */
    RemoteClient client;

    /**
     * The playlist of the box at address, as its last answer gave it; null until a box answered.
     * KaraokeFragment shows it.
     */
    List<ContentItem> playlist;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);

        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Fetched once here; every NSD call in this activity and in RemoteFragment goes through
        // this instance.
        nsdManager = (NsdManager) getSystemService(Context.NSD_SERVICE);

        // The name given here is the same string that onBackPressed checks and that RequestTask
        // pops the back stack to.
        changeFragment(KaraokeFragment.newInstance(), "KaraokeFragment");
    }

    @Override
    public void setTitle(String title)
    {
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText("" + title);
    }

    @Override
    protected void onPause()
    {
        LogUtil.logInfo(TAG, "Pausing.");
        // Stopping discovery here means no more found or lost callbacks arrive while paused;
        // clearing the field lets later stop calls skip it.
        if (discoveryListener != null)
        {
            nsdManager.stopServiceDiscovery(discoveryListener);
            discoveryListener = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        LogUtil.logInfo(TAG, "Resuming.");
        super.onResume();
    }

    @Override
    protected void onStop()
    {
        LogUtil.logInfo(TAG, "Being stopped.");
        // This device's advertisement is dropped once the screen is no longer visible; nothing in
        // this activity registers it again on return.
        unregisterService();
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The toolbar's up arrow acts like the back key; super is still called for every
                // item afterwards.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // On the top karaoke screen, back opens MainActivity and finishes this activity;
        // super.onBackPressed still runs afterwards, on every screen.
        if (checkFragmentIsVisible("KaraokeFragment"))
        {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

        super.onBackPressed();
    }

    /**
     * Builds a fresh registration listener. registerService calls it each time because NsdManager
     * rejects a listener that is still in use.
     */
    public void createRegistrationListener()
    {
        registrationListener = new NsdManager.RegistrationListener()
        {
            @Override
            public void onServiceRegistered(NsdServiceInfo serviceInfo)
            {
                // Keeps the name that was actually registered, which can differ from the requested
                // one when the name is already taken on the network.
                serviceName = serviceInfo.getServiceName();
                Log.d(TAG, "Service registered: " + serviceName);
            }

            @Override
            public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode)
            {
                Log.d(TAG, "Service registration failed: " + errorCode);
            }

            @Override
            public void onServiceUnregistered(NsdServiceInfo serviceInfo)
            {
                Log.d(TAG, "Service unregistered: " + serviceInfo.getServiceName());
            }

            @Override
            public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode)
            {
                Log.d(TAG, "Service unregistration failed: " + errorCode);
            }
        };
    }

    /**
     * Advertises this device under serviceName on the given port. Any earlier registration is
     * dropped first, so a single registration listener is tracked at a time. RemoteFragment calls
     * it with 1234.
     */
    public void registerService(int port)
    {
        unregisterService();
        createRegistrationListener();
        NsdServiceInfo serviceInfo = new NsdServiceInfo();
        serviceInfo.setServiceName(serviceName);
        serviceInfo.setServiceType(SERVICE_TYPE);
        serviceInfo.setPort(port);

        nsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, registrationListener);
    }

    public void unregisterService()
    {
        if (registrationListener != null)
        {
            nsdManager.unregisterService(registrationListener);
            registrationListener = null;
        }
    }

    /**
     * Sends cmd to port 8080 of host from a background task; the reply is handled in
     * RequestTask.onPostExecute on the UI thread.
     */
    public void sendCommand(String host, String cmd)
    {
        new RequestTask(host, 8080, cmd).execute();
    }

    /**
     * Fills the karaoke popup for one song: the poster, the name, and the singer, author and genre
     * with "N/A" when missing. A missing description is hidden instead. Each button closes the
     * dialog.
     */
    public void showSongDialog(ContentItem item)
    {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.karaoke_popup);

        ImageView poster = (ImageView) dialog.findViewById(R.id.img_poster);
        Glide.with(this).load(Uri.parse(item.getHorPoster())).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // On a failed load the default poster is shown. Returning true keeps Glide's
                // target from replacing it.
                poster.setImageResource(R.drawable.bg_default_vod_vertical);
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide put the loaded poster into the view as usual.
                return false;
            }
        }).into(poster);

        ImageView fav = (ImageView) dialog.findViewById(R.id.img_fav);
        fav.setImageResource(R.drawable.ic_favorite);

        TextView nameTv = (TextView) dialog.findViewById(R.id.content_name_tv);
        nameTv.setText(item.getName());

        TextView singerTv = (TextView) dialog.findViewById(R.id.singer_text_view);
        if (item.getSinger() != null)
        {
            singerTv.setText(item.getSinger());
        } else
        {
            singerTv.setText("N/A");
        }

        TextView authorTv = (TextView) dialog.findViewById(R.id.author_text_view);
        if (item.getAuthor() != null)
        {
            authorTv.setText(item.getAuthor());
        } else
        {
            authorTv.setText("N/A");
        }

        TextView geneTv = (TextView) dialog.findViewById(R.id.genre_text_view);
        if (item.getGenre() != null)
        {
            geneTv.setText(item.getGenre());
        } else
        {
            geneTv.setText("N/A");
        }

        TextView descTv = (TextView) dialog.findViewById(R.id.description_tv);
        if (item.getDescription() != null)
        {
            descTv.setText(item.getDescription());
        } else
        {
            // INVISIBLE rather than GONE keeps the description's space in the popup layout.
            descTv.setVisibility(View.INVISIBLE);
        }

        Button mSingBtn = (Button) dialog.findViewById(R.id.button_sing);
        Button mAddListBtn = (Button) dialog.findViewById(R.id.button_add_list);

        mSingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        mAddListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * One command round trip. doInBackground builds a RemoteClient for the message, whose listener
     * stores the reply text in response; onPostExecute then reads response on the UI thread. An
     * AsyncTask can be executed only once, so sendCommand creates a new task per command.
     */
    public class RequestTask extends AsyncTask<Void, Void, Void>
    {
        String host;
        int port;
        /**
         * Stays empty until the listener writes a reply; onPostExecute treats empty as no answer.
         */
        String message = "";
        String response = "";

        RequestTask(String host, int port, String message)
        {
            this.host = host;
            this.port = port;
            this.message = message;
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            // The listener turns the reply bytes into text with the platform default charset.
            client = new RemoteClient(host, port, message, new RemoteClient.ResponseListener()
            {
                @Override
                public void onResponse(byte[] responsePacket)
                {
                    response = new String(responsePacket);
                    LogUtil.logInfo(" RESPONSE ", new String(responsePacket));
                }
            });
            // Once the client has been created, any running discovery is stopped. The shared field
            // is cleared so that onPause does not stop it again.
            if (discoveryListener != null)
            {
                nsdManager.stopServiceDiscovery(discoveryListener);
                discoveryListener = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // No answer means the box could not be reached. The box answers every command with its
            // playlist, which KaraokeFragment shows.
            if (response.isEmpty())
            {
                Toast.makeText(RemoteActivity.this, getString(R.string.karaoke_box_unreachable, host), Toast.LENGTH_LONG).show();
                return;
            }
            ApiResponse2<List<ContentItem>> reply;
            try
            {
                // Parses the reply as an ApiResponse2 whose data is a list of ContentItem; the
                // TypeToken keeps that generic type for Gson.
                reply = new Gson().fromJson(response, new TypeToken<ApiResponse2<List<ContentItem>>>(){}.getType());
            } catch (JsonSyntaxException e)
            {
                // An answer that is not a playlist leaves the current one.
                reply = null;
            }
            // Only a reply carrying data replaces playlist. Then the back stack is popped down to
            // the KaraokeFragment entry; flag 0 keeps that entry, so it becomes the visible
            // screen.
            if (reply != null && reply.getData() != null)
            {
                playlist = reply.getData();
                getSupportFragmentManager().popBackStack("KaraokeFragment", 0);
            }
        }
    }
}
