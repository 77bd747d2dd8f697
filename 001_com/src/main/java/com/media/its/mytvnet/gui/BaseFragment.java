/*
 * Adds nothing to Fragment; SearchableFragment uses it as its parent type.
 */
package com.media.its.mytvnet.gui;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
