/*
 * Builds seven placeholder KeyValueLabel menu entries. For index i from 0 to 6, key, path and
 * label are i as text and value is "Item i+1". Size carries the ico_setting drawable resource id
 * instead of a size.
 */
package com.media.its.mytvnet.common;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.model.KeyValueLabel;

import java.util.ArrayList;
import java.util.List;

public class MenuItemFactory {
    public MenuItemFactory() {
    }

    public static List<KeyValueLabel> createMenuItems() {
        List<KeyValueLabel> list = new ArrayList();

        for(int i = 0; i < 7; ++i) {
            KeyValueLabel kv = new KeyValueLabel();
            kv.setKey(i + "");
            kv.setValue("Item " + (i + 1));
            kv.setPath(i + "");
            kv.setLabel(i + "");
            kv.setSize(R.drawable.ico_setting);
            list.add(kv);
        }

        return list;
    }
}
