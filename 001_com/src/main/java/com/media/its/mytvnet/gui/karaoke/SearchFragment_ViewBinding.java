/*
 * Connects a SearchFragment's view fields to the widgets of an inflated layout, then disconnects
 * them. The constructor resolves each required id in the given root view and assigns the typed
 * widget into the fragment's package-visible fields. It also wires the retry button to the
 * fragment's onRetryBtnClick. unbind nulls every one of those fields and detaches the click
 * listener, and it can run only once per binding because the second call finds no target and
 * throws.
 */
package com.media.its.mytvnet.gui.karaoke;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class SearchFragment_ViewBinding implements Unbinder {
    private SearchFragment target;
    private View retryButtonView;

    public SearchFragment_ViewBinding(final SearchFragment target, View view) {
        this.target = target;
        // Each lookup is required: a missing id or a widget of another type stops binding here
        // with an exception that names the field, so no field is left null.
        target.searchEdt = Utils.findRequiredViewAsType(view, R.id.searchEdt, "field 'searchEdt'", EditText.class);
        target.searchBtn = Utils.findRequiredViewAsType(view, R.id.searchBtn, "field 'searchBtn'", Button.class);
        target.mRecylerView = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mNoDataTextView = Utils.findRequiredViewAsType(view, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(view, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
        target.mErrorTextview = Utils.findRequiredViewAsType(view, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
        // The retry view is found once and kept in its own field, because unbind must remove its
        // listener after the fragment's mRetryButton reference has already been nulled.
        view = Utils.findRequiredView(view, R.id.retry_button, "field 'mRetryButton' and method 'onRetryBtnClick'");
        target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
        this.retryButtonView = view;
        // ButterKnife's DebouncingOnClickListener suppresses a rapid repeat click, so a quick
        // double tap triggers one retry.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRetryBtnClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        SearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what makes a second unbind call hit the exception
        // above.
        this.target = null;
        target.searchEdt = null;
        target.searchBtn = null;
        target.mRecylerView = null;
        target.mProgressBar = null;
        target.mNoDataTextView = null;
        target.mErrorLayout = null;
        target.mErrorTextview = null;
        target.mRetryButton = null;
        // Detaching the listener drops the anonymous class's reference to the fragment held by the
        // view.
        retryButtonView.setOnClickListener(null);
        retryButtonView = null;
    }
}
