/*
 * Fills one expandable-list child row from a DataChildItem: name, an HTML price line, an HTML
 * registration syntax line, an HTML description and a register button. A status of 1 marks the
 * package as open: the syntax line shows and the button gets the enabled background, while any
 * other status hides the syntax line and gives the button the disabled background. Tapping the
 * button when status is 1 opens an SMS composer addressed to the item's short code with the syntax
 * as the body, started from the Context passed in at construction.
 */
package com.media.its.mytvnet.adapter.view_holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.model.DataChildItem;

public class DataVina3GChildViewHolder extends ChildViewHolder {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_syntax)
    TextView tvSyntax;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.button_regist)
    Button _btnRegist;
    Context context;

    public DataVina3GChildViewHolder(Context context, final View itemView) {
        super(itemView);
        // ButterKnife.bind must run before bind so the @BindView fields are filled; without it
        // every setText in bind would throw NullPointerException.
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    public void bind(final DataChildItem item) {
        tvName.setText(item.getName());
        // The price resource is a format with two slots: price first, then the day count with a
        // fixed suffix, so 30 days becomes "30 NGÀY"; the result is parsed as HTML so markup in
        // the resource renders.
        tvPrice.setText(Html.fromHtml(String.format(context.getString(R.string.data_vina_package_price),
                item.getPrice(), item.getDays() + " NG\u00c0Y")));
        // Syntax then short code fill the two slots of the syntax resource; the line is formatted
        // even when the status check below hides it.
        tvSyntax.setText(Html.fromHtml(String.format(context.getString(R.string.data_vina_package_syntax),
                item.getSyntax(), item.getShortCode())));
        if (item.getStatus() == 1) {
            tvSyntax.setVisibility(View.VISIBLE);
            _btnRegist.setClickable(true);
            _btnRegist.setBackgroundResource(R.drawable.button_enable_rounded);
        } else {
            tvSyntax.setVisibility(View.GONE);
            _btnRegist.setClickable(false);
            _btnRegist.setBackgroundResource(R.drawable.button_disable_rounded);
        }
        // When the description is null, tvDesc is cleared.
        if (item.getDescription() != null) {
            tvDesc.setText(Html.fromHtml(item.getDescription()));
        } else {
            tvDesc.setText("");
        }
        // A new listener replaces the old one on each bind, so a recycled row acts on the item it
        // now shows; status is checked again inside the click so a row whose status is not 1 sends
        // nothing.
        _btnRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getStatus() == 1) {
                    // Opens the SMS app prefilled with the registration syntax
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
                            Uri.parse("smsto:" + item.getShortCode()));
                    sendIntent.putExtra("sms_body", item.getSyntax());
                    // If no installed app handles smsto URIs, startActivity throws
                    // ActivityNotFoundException.
                    context.startActivity(sendIntent);
                }
            }
        });
    }
}
