/*
 * Subclass of BaseFragment adding only a TAG constant; behaviour is inherited.
 */
package com.media.its.mytvnet.gui.menu;

import com.media.its.mytvnet.gui.BaseFragment;

public class ShoppingFragment extends BaseFragment
{
    public static final String TAG = "ShoppingFragment";
}
