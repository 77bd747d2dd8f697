/*
 * A karaoke favourites screen whose factory attaches an empty argument bundle and whose view
 * creation passes straight through to BaseFragment, adding no layout or loading of its own.
 */
package com.media.its.mytvnet.gui.karaoke;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.media.its.mytvnet.gui.BaseFragment;

public class KaraokeFavoriteFragment extends BaseFragment {

	/**
	 * The tag string is "FavouriteFragment" rather than the class name, so any lookup of this
	 * fragment by tag must use that exact value.
	 */
	public static final String TAG = "FavouriteFragment";

	public static KaraokeFavoriteFragment newInstance() {
		Bundle arguments = new Bundle();
		KaraokeFavoriteFragment fragment = new KaraokeFavoriteFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container,
				savedInstanceState);
	}

}
