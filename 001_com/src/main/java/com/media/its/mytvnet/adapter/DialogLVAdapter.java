/*
 * Backs a list view of plain strings in which one entry is marked as chosen. getView reuses
 * recycled rows through a tagged holder, sets the text, and shows the checked icon only for the
 * row at selectedIndex. setSelectedIndex moves that mark and redraws the list, and
 * getSelectedIndex reads it back.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;

public class DialogLVAdapter extends BaseAdapter {
    private String[] items;
    private LayoutInflater inflater;

    /**
     * Defaults to 0, so the first entry shows as chosen until setSelectedIndex is called.
     */
    private int selectedIndex = 0;

    public DialogLVAdapter(String[] items, Context context) {
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public long getItemId(int position) {
        // Builds the id by formatting the position as text and parsing it back, so the id equals
        // the position, e.g. 3 gives 3L.
        return Long.parseLong(position + "");
    }

    public String getItemAt(int pos) {
        return items[pos];
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item_dialog_quality, parent, false);
            viewHolder = new ViewHolder(convertView);
            // The holder is stored as the row's tag so a recycled convertView skips the view
            // lookups on its next use.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mTextView.setText(items[position]);

        if (selectedIndex == position) {
            viewHolder.mImageView.setImageResource(R.drawable.ico_circle_checked_1);
        } else {
            viewHolder.mImageView.setImageResource(R.drawable.ico_circle_1);
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.text_view)
        TextView mTextView;
        @BindView(R.id.image_view)
        ImageView mImageView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
