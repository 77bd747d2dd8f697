/*
 * Displays ChildProduct items as cards showing a price text over a background image loaded by
 * Glide. Each card's click is passed to the supplied listener with a null parent, the holder's
 * current adapter position and the view id, leaving the caller to decide what the tap does.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.model.ChildProduct;

import java.util.List;

public class InAppPurchaseAdapter extends RecyclerView.Adapter<InAppPurchaseAdapter.ViewHolder> {

    private List<ChildProduct> products;
    private Context context;
    private AdapterView.OnItemClickListener itemClickListener;

    public InAppPurchaseAdapter(Context context, List<ChildProduct> products, AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.products = products;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_in_app_purchase, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindProduct(products.get(position));
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows; the products list itself must not be null when this runs.
        if (products.size() > 0) {
            return products.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.ivBackground)
        ImageView ivBackground;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // Set once per holder; the position is looked up at click time, so it stays correct
            // after rows move.
            v.setOnClickListener(this::onCardClick);
        }

        private void onCardClick(View view) {
            itemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
        }

        public void bindProduct(ChildProduct product) {
            tvPrice.setText(product.getIapPriceText2());
            // Glide's into cancels any earlier load aimed at ivBackground, so a recycled card does
            // not later receive the previous product's image.
            Glide.with(context).load(product.getImage()).into(ivBackground);
        }
    }
}
