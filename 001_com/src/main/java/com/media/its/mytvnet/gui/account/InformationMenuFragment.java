/*
 * Lists four information pages in a RecyclerView and opens the chosen page through the host
 * activity's changeFragment. onCreateView binds the list and builds its adapter. onActivityCreated
 * stores the host as an InformationActivity and sets the toolbar title, so the host must be an
 * InformationActivity. Clicks come back through onItemClick, whose positions follow the order in
 * which loadMenuItems adds the labels.
 */
package com.media.its.mytvnet.gui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.InfoHelpAdapter;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.menu.ContactFragment;
import com.media.its.mytvnet.gui.menu.HelpFragment;
import com.media.its.mytvnet.gui.menu.IntroductionFragment;
import com.media.its.mytvnet.gui.menu.TermsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Class <b>InformationMenuFragment:</b> show menu
 */
public class InformationMenuFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = InformationMenuFragment.class.getSimpleName();
    private InfoHelpAdapter adapter;
    private List<String> menuItems;
    /**
     * Set only in onActivityCreated; it is null until then.
     */
    private InformationActivity activity;

    @BindView(R.id.rvInfo)
    protected RecyclerView rvInfo;

    public static InformationMenuFragment newInstance() {
        Bundle args = new Bundle();
        InformationMenuFragment fragment = new InformationMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_menu_info, container, false);
        ButterKnife.bind(this, v);
        setupRecyclerView();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (InformationActivity) getActivity();
        // InformationActivity.setTitle(int) ignores the id it is given, so the toolbar shows that
        // activity's fixed information title.
        activity.setTitle(R.string.toolbar_account_info);

    }

    /**
     * initialize RecyclerView and Adapter
     */

    private void setupRecyclerView() {
        // Builds the list first, because the adapter receives menuItems on the next lines and
        // would otherwise get null.
        loadMenuItems();
        rvInfo.setLayoutManager(new LinearLayoutManager(rvInfo.getContext()));
        // The fragment itself is passed as the item-click listener.
        adapter = new InfoHelpAdapter(getActivity(), menuItems, this);
        rvInfo.setAdapter(adapter);

    }

    private void loadMenuItems() {
        // The order here must match the positions in onItemClick: 0 introduction, 1 terms, 2 help,
        // 3 contact.
        menuItems = new ArrayList<>();
        menuItems.add(getString(R.string.left_menu_introduce));
        menuItems.add(getString(R.string.left_menu_term));
        menuItems.add(getString(R.string.left_menu_helper));
        menuItems.add(getString(R.string.left_menu_contact));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside 0 to 3 do nothing. Help and contact share the tag "SupportFragment",
        // while each click still adds its own entry to the host's list.
        switch (position) {
            case 0:
                ((BaseActivity) getActivity()).changeFragment(IntroductionFragment.initWebView(), "IntroductionFragment");
                break;
            case 1:
                ((BaseActivity) getActivity()).changeFragment(TermsFragment.initWebView(), "TermsFragment");
                break;
            case 2:
                ((BaseActivity) getActivity()).changeFragment(HelpFragment.initWebView(), "SupportFragment");
                break;
            case 3:
                ((BaseActivity) getActivity()).changeFragment(ContactFragment.initWebView(), "SupportFragment");
                break;
        }
    }
}
