/*
 * Shows the user's inbox messages in a pull-to-refresh list and can jump straight to one message's
 * detail screen. The fragment is created either plain or with a message id in its arguments. Once
 * the activity exists, it reads and clears that id, sets up the list and calls loadNotifications.
 * Each successful load refills notifyList with the server data and applies read flags kept in the
 * private file notify.json, read through readFile. It then builds a new adapter and, if an id is
 * pending, marks that message read and hands off to NotifyDetailFragment. Swipe gestures and a
 * successful re-authentication both run the same load again.
 */
package com.media.its.mytvnet.gui.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.adapter.NotifyRecyclerAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.InboxMessage;
import com.media.its.mytvnet.model.OptionGroup;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotifyFragment extends BaseFragment {
    public static final String TAG = "NotifyFragment";
    public static final String ARG_MESSAGE_ID = "NotifyFragment:ID";

    private MainActivity mainActivity;
    /**
     * The same list instance is cleared and refilled on each successful load, and a fresh adapter
     * is built over it each time.
     */
    private List<InboxMessage> notifyList = new ArrayList<>();
    private NotifyRecyclerAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Message id to open after the next successful load; 0 means none. It is set back to 0 before
     * navigating, so a later refresh does not open the detail screen again.
     */
    private int notifyId = 0;

    @BindView(R.id.fragment_main_swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycle_view) RecyclerView mRecycleView;
    @BindView(R.id.progressBar) ProgressBar mProgressBar;
    @BindView(R.id.no_data_text_view) TextView mNoDataTextView;
    @BindView(R.id.error_layout) LinearLayout mErrorLayout;
    @BindView(R.id.error_textview) TextView mErrorTextview;

    /**
     * Empty arguments leave notifyId at 0, so no detail screen is opened after loading.
     */
    public static NotifyFragment newInstance() {
        Bundle args = new Bundle();
        NotifyFragment fragment = new NotifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The id is opened once the list has loaded; only positive ids trigger navigation, so 0 or a
     * negative id behaves like newInstance.
     */
    public static NotifyFragment newInstanceWithId(int Id) {
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE_ID, Id);
        NotifyFragment fragment = new NotifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears any views the container still holds before this layout is inflated into it.
        if (container != null) {
            container.removeAllViews();
        }
        View root = inflater.inflate(R.layout.fragment_notify, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mainActivity.setBackNavigation(false);
        mainActivity.setTitle(R.string.menu_notify);
        // The id is read once and overwritten with 0 in the arguments, so a later
        // onActivityCreated on this same instance finds 0 and does not navigate again.
        if (getArguments() != null) {
            notifyId = getArguments().getInt(ARG_MESSAGE_ID, 0);
            getArguments().putInt(ARG_MESSAGE_ID, 0);
        }
        setupViews();
    }

    private void setupViews() {
        mRecycleView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(layoutManager);

        // The pull distance is 20% of the stored screen height: with scrHeight 1920 the gesture
        // must travel (int)(1920*0.2) = 384 pixels before onRefresh fires.
        mSwipeRefreshLayout.setDistanceToTriggerSync((int) (MainApp.scrHeight*0.2));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNotifications();
            }
        });
        loadNotifications();
    }

    /**
     * Requests the message list with type "0" and updates the views in the callback. It runs from
     * setupViews, from a swipe refresh or after re-authentication, and each run rebuilds the list
     * from scratch.
     */
    public void loadNotifications() {

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("type", "0");

        AppApi.loadNotifyList(param, new ResultCallback<ApiResponse2<List<InboxMessage>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<InboxMessage>> result) {
                // Skips all view work when the fragment has lost its activity while the request
                // was in flight.
                if (getActivity() == null) return;
                //loading completed
                mProgressBar.setVisibility(View.GONE);
                // A result code of 0 means success; any other code is acted on only when it is a
                // re-authentication code.
                if(result.getResult() == 0) {
                    // With no messages the list is emptied and the adapter removed, but a pending
                    // notifyId still opens the detail screen.
                    if(result.getData().isEmpty()) {
                        notifyList.clear();
                        mRecycleView.setAdapter(null);
                        mNoDataTextView.setVisibility(View.VISIBLE);
                        if(notifyId > 0) {
                            int messageId = notifyId;
                            notifyId = 0;
                            mainActivity.changeFragment(NotifyDetailFragment.newInstance(messageId), "NotifyDetailFragment");
                        }
                    }
                    else {
                        notifyList.clear();
                        notifyList.addAll(result.getData());

                        Gson gson = new Gson();
                        // readFile returns null when notify.json does not exist yet, so first runs
                        // skip the overlay.
                        String json = readFile(getActivity(), "notify.json");
                        if(json != null && !json.isEmpty()) {
                            OptionGroup group = gson.fromJson(json, OptionGroup.class);
                            // Each stored option's position is matched against message ids, and
                            // its selected value becomes that message's read flag. For example,
                            // position 42 with selected true marks message 42 read; options
                            // matching no message are ignored.
                            for (int i = 0; i < group.getOptions().size(); i++) {
                                for(int j = 0; j < notifyList.size(); j++) {
                                    if(notifyList.get(j).getId() == group.getOptions().get(i).getPosition()) {
                                        notifyList.get(j).setRead(group.getOptions().get(i).getSelected());
                                        break;
                                    }
                                }
                            }
                        }

                        adapter = new NotifyRecyclerAdapter(getActivity(), notifyList);
                        mRecycleView.setAdapter(adapter);

                        // The pending message is marked read through the adapter before it is
                        // opened; if it is missing from the list or already read, only the
                        // navigation happens.
                        if(notifyId > 0) {
                            for(int i = 0; i < notifyList.size(); i++) {
                                if(notifyList.get(i).getId() == notifyId && !notifyList.get(i).isRead()) {
                                    adapter.markAsRead(i);
                                }
                            }
                            int messageId = notifyId;
                            notifyId = 0;
                            mainActivity.changeFragment(NotifyDetailFragment.newInstance(messageId), "NotifyDetailFragment");
                        }
                    }
                }
                else {
                    if(AppApi.isReAuthErrorCode(result.getResult())) {
                        // Re-authentication starts only when the app config is neither ready nor
                        // already refreshing, so concurrent loads do not each start one; on
                        // success the whole load is retried.
                        if(!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    loadNotifications();
                                }
                            });
                        }
                    }
                }
                // Stops the refresh spinner whichever branch ran, including the error-code path.
                if(mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // Request failures show the error panel with the message; the list and the no-data
                // view keep their previous state.
                mProgressBar.setVisibility(View.GONE);
                mErrorTextview.setText(error.getMessage());
                mErrorLayout.setVisibility(View.VISIBLE);

                if(mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Reads a file from the app's private storage and joins its lines without separators, dropping
     * line breaks, which a single JSON document tolerates. Returns null when the file is missing
     * or reading fails and an empty string for an empty file, so callers must check both.
     */
    public static String readFile(Context context,String file) {
        try (FileInputStream myInput = context.openFileInput(file);
             InputStreamReader reader = new InputStreamReader(myInput);
             BufferedReader buffer = new BufferedReader(reader)) {
            StringBuilder result = new StringBuilder();
            String line;
            while((line = buffer.readLine()) != null){
                result.append(line);
            }

            return result.toString();
        }
        catch (FileNotFoundException ex) {
            return null;
        }
        catch (IOException ex) {
            return null;
        }
    }

    /**
     * Writes content to a private app file, replacing any existing file, since MODE_PRIVATE does
     * not append. Null content leaves an empty file. Returns true on success and false when
     * opening or writing throws.
     */
    public static boolean writeFile(Context context, String file, String content) {
        try {
            FileOutputStream out = context.openFileOutput(file, Context.MODE_PRIVATE);
            if(content != null) out.write(content.getBytes());
            out.close();
            return true;
        }
        catch (FileNotFoundException ex) { }
        catch (IOException ex) { }
        return false;
    }


    @OnClick(R.id.retry_button)
    public void onRetryButtonClicked(View v) {
    }
}
