/*
 * Shows ProductDetail items as an accordion list in which the only row bound as expanded is the
 * one at expandedPosition, revealing its detail text, image and continue button. expandedPosition
 * is shared by all holders and starts at 0, so the first row opens expanded;
 * previousExpandedPosition remembers the last row bound as expanded. A tap on a row's container
 * changes expandedPosition and asks the adapter to rebind both the old and the tapped row, and
 * bindProduct then derives each row's state from the two fields. Taps on the row itself or on the
 * continue button go to the supplied listener with the adapter position.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.abdulhakeem.seemoretextview.SeeMoreTextView;
import com.bumptech.glide.Glide;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.model.ProductDetail;

import java.util.List;

public class IapProductAdapter extends RecyclerView.Adapter<IapProductAdapter.ViewHolder> {

    private List<ProductDetail> products;
    private Context context;
    private AdapterView.OnItemClickListener itemClickListener;
    int expandedPosition = 0;
    int previousExpandedPosition = 0;

    public IapProductAdapter(Context context, List<ProductDetail> products, AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.products = products;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only swaps the list; the caller has to notify the adapter before the rows refresh.
     */
    public void setProducts(List<ProductDetail> products) {
        this.products = products;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_product_iap, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindProduct(products.get(position), position);
    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvDetail)
        SeeMoreTextView tvDetail;
        @BindView(R.id.ivContent)
        ImageView ivContent;
        @BindView(R.id.ivShowHide)
        ImageView ivShowHide;
        @BindView(R.id.btContinue)
        Button btContinue;
        @BindView(R.id.llContent)
        LinearLayout llContent;

        /**
         * Per-holder record of whether this row was last bound as expanded; onContainerClick reads
         * it to decide between opening and closing.
         */
        boolean expanded = false;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // Listeners are set once per holder rather than on each bind, and each one looks up
            // the current adapter position when fired.
            v.setOnClickListener(this::onContentClick);
            btContinue.setOnClickListener(this::onContinueClick);
            llContent.setOnClickListener(this::onContainerClick);

            tvDetail.setSeeMoreText("Xem thêm", "Ngắn lại");
            // Detail text longer than 100 characters is cut and followed by the first label, which
            // swaps to the second once the text is shown in full.
            tvDetail.setTextMaxLength(100);
            tvDetail.setSeeMoreTextColor(R.color.txt_price_iap);
        }

        private void onContentClick(View view) {
            itemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
        }

        private void onContinueClick(View view) {
            itemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
        }

        // Collapses this row if it is expanded, otherwise expands it, and refreshes the previously expanded row
        private void onContainerClick(View view) {
            // Example: with row 2 open, a tap on row 2 sets expandedPosition to -1 and rebinds row
            // 2 twice, so every row ends up closed. A tap on row 4 instead sets it to 4, so row 2
            // (the previous one) rebinds collapsed and row 4 rebinds expanded.
            expandedPosition = expanded ? -1 : getAdapterPosition();
            notifyItemChanged(previousExpandedPosition);
            notifyItemChanged(getAdapterPosition());
        }

        public void bindProduct(ProductDetail product, int adapterPosition) {
            tvName.setText(product.getName());
            tvPrice.setText(product.getDefaultPriceText());
            // Html.fromHtml turns the markup into styled text, and String.valueOf then drops the
            // styling, so plain text reaches the view.
            tvDetail.setContent(String.valueOf(Html.fromHtml(product.getDescription())));
            Glide.with(context).load(product.getImage()).into(ivContent);
            // Recomputed on every bind, so a recycled holder does not carry over the expanded
            // state of its previous row.
            expanded = adapterPosition == expandedPosition;
            tvDetail.setVisibility(expanded ? View.VISIBLE : View.GONE);
            ivContent.setVisibility(expanded ? View.VISIBLE : View.GONE);
            btContinue.setVisibility(expanded ? View.VISIBLE : View.GONE);
            ivShowHide.setImageResource(expanded ? R.drawable.ic_colapse : R.drawable.ic_expand);
            // Only expanded rows update previousExpandedPosition; after a collapse it still names
            // the row just closed.
            if(expanded){
                previousExpandedPosition = adapterPosition;
            }
        }
    }
}
