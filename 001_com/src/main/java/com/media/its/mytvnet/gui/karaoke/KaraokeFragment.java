package com.media.its.mytvnet.gui.karaoke;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.KaraokeListAdapter;
import com.media.its.mytvnet.gui.BaseFragment;

/**
 * The karaoke remote's first screen inside RemoteActivity: the playlist of the karaoke box last
 * chosen (the box's answer to get_playlist, kept by the activity) and the ways to the box list
 * (RemoteFragment) and to the song search (SearchFragment). Both are opened on the back stack, so
 * back comes here again.
 */
public class KaraokeFragment extends BaseFragment
{
    public static final String TAG = "KaraokeFragment";

    private RemoteActivity activity;

    public static KaraokeFragment newInstance()
    {
        Bundle args = new Bundle();
        KaraokeFragment fragment = new KaraokeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_karaoke, container, false);
        activity = (RemoteActivity) getActivity();

        view.findViewById(R.id.karaoke_find_box_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activity.changeFragment(new RemoteFragment(), RemoteFragment.TAG);
            }
        });
        view.findViewById(R.id.karaoke_search_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activity.changeFragment(SearchFragment.newInstance(), SearchFragment.TAG);
            }
        });

        TextView titleTv = (TextView) view.findViewById(R.id.karaoke_playlist_title);
        TextView noDataTv = (TextView) view.findViewById(R.id.no_data_text_view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new KaraokeListAdapter(getActivity(), activity.playlist));

        // No playlist until a box has answered; an answered but empty playlist says so.
        if (activity.playlist == null)
        {
            titleTv.setText(R.string.karaoke_no_box);
        } else
        {
            titleTv.setText(getString(R.string.karaoke_playlist_of, activity.address));
            if (activity.playlist.isEmpty())
            {
                noDataTv.setText(R.string.karaoke_empty_playlist);
                noDataTv.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        activity.setTitle(R.string.menu_remote_karaoke);
    }
}
