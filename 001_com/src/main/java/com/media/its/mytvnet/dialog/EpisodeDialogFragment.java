/*
 * Shows a four-column grid of episode numbers in a dialog and reports which one the user taps. A
 * caller builds it with newInstance or newClipInstance, which store a list and a default position
 * in the arguments Bundle. onCreateView binds the RecyclerView and gives it the grid layout.
 * onActivityCreated then reads the arguments, builds an EpisodeAdapter from the list size and
 * default position, and attaches it. A caller that wants the result registers a PosListener with
 * setOnNewPosListener; a tap dismisses the dialog and passes the tapped position on.
 */
package com.media.its.mytvnet.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.EpisodeAdapter;
import com.media.its.mytvnet.model.PartitionClipModel;
import com.media.its.mytvnet.model.PartitionModel;

import java.util.ArrayList;

public class EpisodeDialogFragment extends DialogFragment
{

    public static final String TAG = "EpisodeDialogFragment";

    /**
     * Bundle keys for the two kinds of list and the initially selected position; ARG_DATA and
     * ARG_DATA_CLIP are read back in onActivityCreated.
     */
    public static final String ARG_DATA = "EpisodeDialogFragment:Data";
    public static final String ARG_DATA_CLIP = "EpisodeDialogFragment:DataClip";
    public static final String ARG_POS_DEFAULT = "EpisodeDialogFragment:PosDefault";

    private EpisodeAdapter adapter;

    /**
     * Only the size of the list reaches the adapter, so the grid shows positions rather than
     * episode contents.
     */
    private int itemCount = 0;
    private int defaultPosition = 0;

    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;

    private PosListener posListener;

    /**
     * Receives the position tapped in the grid, after the dialog has been dismissed.
     */
    public interface PosListener {
        void newPos(int pos);
    }

    public EpisodeDialogFragment()
    {
    }

    public static EpisodeDialogFragment newInstance(ArrayList<PartitionModel> episodes, int defaultPos)
    {

        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_DATA, episodes);
        args.putInt(ARG_POS_DEFAULT, defaultPos);

        EpisodeDialogFragment fragment = new EpisodeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance but stores the list under ARG_DATA_CLIP, so onActivityCreated finds
     * ARG_DATA absent and counts this list instead.
     */
    public static EpisodeDialogFragment newClipInstance(ArrayList<PartitionClipModel> episodes, int defaultPos)
    {

        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_DATA_CLIP, episodes);
        args.putInt(ARG_POS_DEFAULT, defaultPos);

        EpisodeDialogFragment fragment = new EpisodeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Inflate the layout.
        View view = inflater.inflate(R.layout.fragment_dialog_episode, container, false);

        // Must run before setupGrid, because binding is what fills mRecyclerView.
        ButterKnife.bind(this, view);

        setupGrid(mRecyclerView);

        // Return the root view.
        return view;
    }

    @Override
    public void onResume()
    {

        super.onResume();

    }

    private void setupGrid(RecyclerView recyclerView)
    {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
    }

    public void setOnNewPosListener(PosListener listener) {
        this.posListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {

        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The count comes from the episode list when it has items; otherwise it falls back to
            // the clip list. For example, an empty episode list with 12 clips gives 12, and both
            // lists empty gives 0.
            ArrayList<PartitionModel> episodes = bundle.getParcelableArrayList(ARG_DATA);
            ArrayList<PartitionClipModel> episodesClip = bundle.getParcelableArrayList(ARG_DATA_CLIP);
            if(episodes != null) {
                if(episodes.size() > 0) {
                    itemCount = episodes.size();
                } else {
                    itemCount = episodesClip != null ? episodesClip.size() : 0;
                }
            } else {
                itemCount = episodesClip.size();
            }
            defaultPosition = bundle.getInt(ARG_POS_DEFAULT, 0);

            // Built here rather than in onCreateView because it needs the arguments; the view from
            // onCreateView already exists, so mRecyclerView is bound.
            adapter = new EpisodeAdapter(getActivity(), itemCount, defaultPosition);
            adapter.setOnItemClickListener(new EpisodeAdapter.OnItemClickListener()
            {
                @Override
                public void onItemClick(int pos)
                {
                    // Dismisses first, then notifies, so the listener runs after the dialog has
                    // been asked to close; with no listener registered, a tap only closes the
                    // dialog.
                    dismiss();
                    if(posListener != null) {
                        posListener.newPos(pos);
                    }
                }
            });
            mRecyclerView.setAdapter(adapter);
        }
    }

}
