/*
 * Subclass of BaseFragment adding no members; all behaviour is inherited.
 */
package com.media.its.mytvnet.gui.bluesea;

import com.media.its.mytvnet.gui.BaseFragment;

public class StoryInfoFragment extends BaseFragment
{
}
