/*
 * Dialog without a title bar that shows a string array as a single-choice list, starting from the
 * selection given to the constructor. Tapping a row only moves the adapter's selected index. OK
 * hands that index to the OnSelectListener and closes the dialog, while Cancel just closes it.
 * ButterKnife binds the views in onCreate, so the view fields are null until the dialog is first
 * created.
 */
package com.media.its.mytvnet.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.DialogLVAdapter;

public class MyDialog2 extends Dialog {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.button_ok)
    TextView buttonOk;
    @BindView(R.id.button_cancel)
    TextView buttonCancel;
    @BindView(R.id.dialog_title)
    TextView titleTextView;
    @BindView(R.id.loading_layout)
    FrameLayout loadingLayout;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.error_textview)
    TextView errorTextView;
    private DialogLVAdapter adapter;
    private int selectedIndex;
    private String[] items;
    private Context context;
    private String title;
    private OnSelectListener selectListener;

    public interface OnSelectListener {
        void onSelect(int index);
    }

    /**
     * items must be non-null, because onCreate reads its length; selectedIndex goes to the adapter
     * unchanged.
     */
    public MyDialog2(Context context, String[] items, int selectedIndex, String title) {
        super(context);
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.title = title;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_layout);

        ButterKnife.bind(this);

        titleTextView.setText(title);


        // An empty array hides the list and shows the loading layout instead, and the adapter is
        // still built so the OK handler can read it.
        if (items.length == 0) {
            listView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }

        adapter = new DialogLVAdapter(items, context);
        adapter.setSelectedIndex(selectedIndex);
        listView.setAdapter(adapter);



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection lives in the adapter, so the selectedIndex field keeps the
                // constructor's value.
                adapter.setSelectedIndex(position);
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    // With no items, nothing is reported, but the dialog still closes.
                    if (items.length > 0)
                        selectListener.onSelect(adapter.getSelectedIndex());
                }
                MyDialog2.this.dismiss();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Can be set before or after showing, since the listener is read only when OK is pressed.
     */
    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }
}
