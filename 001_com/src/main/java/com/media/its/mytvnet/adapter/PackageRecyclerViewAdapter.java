/*
 * Lists products with their name, registration status and expiry text, and opens a detail dialog
 * when a row is tapped. bindItemViewHolder fills each row from packages and picks one of three
 * status labels and colours. Each ViewHolder registers itself as the click listener of its root
 * layout once, when it is created. onClick looks up the row's current adapter position and passes
 * that product to showPackageDetail, which builds a new dialog showing the product's title and
 * image.
 */
package com.media.its.mytvnet.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.model.ProductItem;

import java.util.List;

public class PackageRecyclerViewAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<ProductItem> packages;


    /**
     * The list is kept as given and may be null; getItemCount then reports no rows.
     */
    public PackageRecyclerViewAdapter(Context context, List<ProductItem> packages) {
        this.context = context;
        this.packages = packages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_package_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        ProductItem productItem = packages.get(position);
        holder._nameTV.setText(productItem.getProductName());
        // The registered flag is checked before isFree. For example, registered 1 and isFree 1
        // shows the registered label; only registered products show an expiry date.
        if (packages.get(position).getRegistered() == 1) {
            holder._status.setText(R.string.registered);
            holder._status.setTextColor(context.getResources().getColor(R.color.active_text));
            if (packages.get(position).getExpireDateText() != null) {
                holder._expire_date.setText(packages.get(position).getExpireDateText());
            } else {
                // Views are recycled, so the expiry text is cleared here; otherwise a previous
                // row's date would stay visible.
                holder._expire_date.setText("");
            }
        } else {
            // isFree 1 gives the free label in the active colour; any other value gives not
            // registered in the inactive colour.
            if (packages.get(position).getIsFree() == 1) {
                holder._status.setText(R.string.free);
                holder._status.setTextColor(context.getResources().getColor(R.color.active_text));
            } else {
                holder._status.setText(R.string.not_registered);
                holder._status.setTextColor(context.getResources().getColor(R.color.inactive_text));
            }

            // Unregistered products never show an expiry date, so the stale recycled text is
            // cleared.
            holder._expire_date.setText("");
        }
    }


    @Override
    public int getItemCount() {
        return packages != null ? packages.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.card_view)
        CardView _cardView;

        @BindView(R.id.tv_name)
        TextView _nameTV;
        @BindView(R.id.tv_expire_date)
        TextView _expire_date;
        @BindView(R.id.tv_status)
        TextView _status;
        @BindView(R.id.linear_root)
        LinearLayout _linearRoot;
        @BindView(R.id.tv_package_detail)
        TextView _package_detail;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is attached once per holder rather than on every bind, so the position
            // is resolved when the tap happens.
            _linearRoot.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION comes back when the row has been removed or the layout has not yet
            // caught up, and the tap is then ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            showPackageDetail(packages.get(position));

        }

    }

    /**
     * Builds a new dialog on each call from dialog_package_detail. It shows the formatted title
     * and an image picked from the product's logo or picture.
     */
    private void showPackageDetail(ProductItem productItem) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_package_detail);
        // A tap outside does not close the dialog; the close button wired below dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        TextView title = (TextView) dialog.findViewById(R.id.pkg_info_title);
        title.setText(String.format(context.getString(R.string.package_info), productItem.getProductName()));
        // The logo wins when it is non-null; otherwise the picture is used if non-null, and else
        // the string stays empty. For example, a null logo with a picture set uses the picture.
        String thumbnail = "";
        if (productItem.getProductLogo() == null) {
            if (productItem.getProductPicture() != null) {
                thumbnail = productItem.getProductPicture();
            }
        } else {
            thumbnail = productItem.getProductLogo();
        }

        LogUtil.logInfo("PRODUCT_LOGO", "Link: " + thumbnail);
        final ImageView infoImage = (ImageView) dialog.findViewById(R.id.info_img);
        try {
            // Anything URLUtil does not accept as a URL gets the default image without starting a
            // Glide request.
            if (URLUtil.isValidUrl(thumbnail)) {
                RequestOptions requestOptions = new RequestOptions();
                // No placeholder is set here, so infoImage keeps its layout image until the load
                // finishes or fails.
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

                Glide.with(context)
                        .load(Uri.parse(thumbnail))
                        .apply(requestOptions)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {

                                // Returning true keeps Glide from replacing the default image
                                // with its error drawable.
                                infoImage.setImageResource(R.drawable.bg_default_tv);
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {

                                // Returning false lets Glide set the loaded drawable on infoImage.
                                return false;
                            }
                        })
                        .into(infoImage);

            } else {
                infoImage.setImageResource(R.drawable.bg_default_tv);
            }
        } catch (Exception e) {
            // Any exception while parsing the link or setting up the request falls back to the
            // same default image.
            infoImage.setImageResource(R.drawable.bg_default_tv);
        }

        ((Button) dialog.findViewById(R.id.button_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // This runs after show() and stretches the dialog window to the full width while its
        // height wraps the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }
}
