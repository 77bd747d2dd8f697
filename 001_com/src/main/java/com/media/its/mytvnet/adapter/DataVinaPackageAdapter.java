/*
 * Shows data bundles as single-choice rows and tracks the one the user picked. Each row shows the
 * name, a price with duration, a syntax line and an HTML description. A bundle whose status is not
 * 1 gets its syntax hidden and a cover shown, and is never checked or returned as the pick. A
 * click stores the row position and rebinds every row, after which onBindViewHolder sets each
 * radio button from that position; getSelectedPackage returns the current pick or null.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.model.DataBundle;

import java.util.List;

public class DataVinaPackageAdapter extends RecyclerView.Adapter<DataVinaPackageAdapter.ViewHolder> {
    private Context context;
    private List<DataBundle> packages;
    /**
     * Starts at 0 so the first row counts as chosen before any click; onBindViewHolder fills
     * selectedPackage from it when that row is bound with status 1.
     */
    private int selectedPosition = 0;
    private DataBundle selectedPackage;

    public DataVinaPackageAdapter(Context context, List<DataBundle> packages) {

        this.context = context;
        this.packages = packages;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.overlay)
        View _coverLayout;
        @BindView(R.id.linear_root)
        LinearLayout _linearRoot;
        @BindView(R.id.radio_btn)
        RadioButton radioButton;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_syntax)
        TextView tvSyntax;
        @BindView(R.id.tv_desc)
        TextView tvDesc;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Both the row and its radio button route to the same handler, so a tap anywhere on
            // the row picks it.
            _linearRoot.setOnClickListener(this);
            radioButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            int pos = getAdapterPosition();
            // NO_POSITION appears while the row is being removed or awaits layout; returning here
            // avoids indexing the list with -1.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            selectedPosition = -1;
            if (packages.get(pos).getStatus() == 1) {
                selectedPackage = packages.get(pos);
            } else {
                selectedPackage = null;
            }
            selectedPosition = pos;
            // A full rebind is needed so the previously checked row is redrawn unchecked.
            notifyDataSetChanged();

        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_vina_package_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        DataBundle pack = packages.get(position);
        holder.tvName.setText(pack.getName());
        // The price string resource takes two arguments, the price and the duration with a fixed
        // suffix appended; the result is parsed as HTML so the resource can carry markup.
        holder.tvPrice.setText(Html.fromHtml(String.format(context.getString(R.string.data_vina_package_price), pack.getPrice(), pack.getDuration() + " NG\u00c0Y")));
        holder.tvSyntax.setText(Html.fromHtml(String.format(context.getString(R.string.data_vina_package_syntax), pack.getSyntax(), pack.getShortCode())));
        if (pack.getStatus() == 1) {
            holder.tvSyntax.setVisibility(View.VISIBLE);
        } else {
            holder.tvSyntax.setVisibility(View.GONE);
        }
        // A null description sets empty text, because the recycled row may still hold a previous
        // bundle's description.
        if (pack.getDescription() != null) {
            holder.tvDesc.setText(Html.fromHtml(pack.getDescription()));
        } else {
            holder.tvDesc.setText("");
        }
        if (pack.getStatus() == 1) {
            holder._coverLayout.setVisibility(View.GONE);
        } else {
            holder._coverLayout.setVisibility(View.VISIBLE);
        }

        if (selectedPosition == position) {
            holder.radioButton.setChecked(
                    pack.getStatus() == 1);
        } else {
            holder.radioButton.setChecked(false);
        }
        // Bundle 0 becomes the pick during binding only while selectedPosition is still 0, for
        // example before any click or after the first row was clicked.
        if (selectedPosition == 0) {
            if (selectedPosition == position && pack.getStatus() == 1) {
                selectedPackage = packages.get(selectedPosition);
            }
        }
    }

    @Override
    public int getItemCount() {
        return packages != null ? packages.size() : 0;
    }

    public DataBundle getSelectedPackage() {
        return selectedPackage;
    }
}
