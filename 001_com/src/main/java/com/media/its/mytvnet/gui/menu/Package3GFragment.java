/*
 * Lets the user pick a mobile carrier and one of its packages, then opens the SMS app prefilled
 * with that package's registration text. After the activity is created, loadCarriers fetches
 * carriers, and showCarriers builds one logo button per carrier and clicks a suitable one
 * automatically. A carrier click records selectedCarrierIndex and calls loadPackages. loadPackages
 * fills the title, the description and a radio group whose button ids encode package ids. Checking
 * a radio button sets selectedPackage, which the register button turns into an SMS intent, and
 * re-authentication errors make the activity reload the whole fragment.
 */
package com.media.its.mytvnet.gui.menu;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.PromoApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.Carrier;
import com.media.its.mytvnet.model.MobilePackage;
import com.media.its.mytvnet.model.MobilePackageList;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Package3GFragment extends BaseFragment {
    public static final String TAG = "Package3GFragment";
    private MainActivity mainActivity;
    @BindView(R.id.networks_layout) LinearLayout mNetworksLayout;
    @BindView(R.id.info_layout) LinearLayout mInfoLayout;
    @BindView(R.id.title_tv) TextView mTitleTV;
    @BindView(R.id.desc_tv) TextView mDescTV;
    @BindView(R.id.ps_tv) TextView mPSTV;
    @BindView(R.id.packageRadioGroup) RadioGroup mPackageGroup;

    @BindView(R.id.button_regist) Button regist_btn;
    /**
     * Parallel to carriers: the button at index i belongs to carriers.get(i), which is how clicks
     * and tint changes find their carrier.
     */
    List<ImageButton> carrierButtons = new ArrayList<>();
    /**
     * Index into carrierButtons of the highlighted carrier; it is -1 until the first carrier
     * click.
     */
    int selectedCarrierIndex = -1;

    List<Carrier> carriers;
    List<MobilePackage> packages;
    /**
     * Either one of the current packages or null; it is cleared each time a new package list
     * arrives.
     */
    MobilePackage selectedPackage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_3g, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mainActivity.setBackNavigation(true);
        mainActivity.setTitle(R.string.menu_3g);

        loadCarriers();
        // The search runs on every check change; an id matching no package, such as -1 when the
        // group is cleared, leaves selectedPackage unchanged.
        mPackageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // radio button ids are the package ids offset by 23560
                for (int i = 0; i < packages.size(); i++) {
                    if(packages.get(i).getId() == checkedId-23560) {
                        selectedPackage = packages.get(i);
                    }
                }
            }
        });

        regist_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a package is selected. The SMS is addressed to the
                // package's short code with its syntax as the prefilled body, and the user still
                // sends it from the messaging app.
                if(selectedPackage != null) {
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + selectedPackage.getShortCode()));
                    sendIntent.putExtra("sms_body", selectedPackage.getSyntax());
                    startActivity(sendIntent);
                }
            }
        });
        // Registration stays disabled until loadPackages shows at least one package.
        regist_btn.setEnabled(false);
    }

    public void loadCarriers() {
        HashMap<String, String> param = new HashMap<String, String>();

        PromoApi.loadCarrierList(param, new ResultCallback<ApiResponse2<List<Carrier>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<Carrier>> result) {
                if(result.getResult() == 0) {
                    if(result.getData() != null) {
                        // carriers is replaced only by a non-empty list, so after an empty first
                        // response it stays null and nothing is drawn.
                        if(result.getData().size() > 0) {
                            carriers = result.getData();
                        }
                        if(carriers != null) showCarriers();
                    }
                }
                else {
                    if(AppApi.isReAuthErrorCode(result.getResult())) {
                        // Re-auth starts only when the config is neither ready nor refreshing; on
                        // success the activity rebuilds this fragment by its tag, which repeats
                        // the carrier load.
                        if(!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    mainActivity.reLoadFragment(Package3GFragment.TAG);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // The dialog button adds no action, so the screen stays without carriers.
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }

    /**
     * Builds one logo button per carrier into mNetworksLayout and chooses the first selection. The
     * fallback's get(0) relies on carriers being non-empty, which loadCarriers guarantees.
     */
    public void showCarriers() {
        boolean isFirst = true;
        for (int i = 0; i < carriers.size(); i++) {
            // Width 0 with weight 1 splits the row equally, so with three carriers each button
            // takes a third. Buttons after the first get a 5px left gap and a 20px bottom margin.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            if(i > 0) {
                lp.setMargins(5, 0, 0, 20);
            }

            final ImageButton button = new ImageButton (getActivity());
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setScaleType(ImageView.ScaleType.FIT_START);
            button.setPadding(0, 0, 0, 0);
            button.setLayoutParams(lp);
            button.invalidate();
            // The logo loads asynchronously; on failure the app logo is shown instead, and
            // returning false lets Glide continue its normal handling.
            Glide.with(getActivity()).load(Uri.parse(carriers.get(i).getLogoUrl())).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                    button.setImageResource(R.drawable.ic_home_logo);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                    return false;
                }

            }).into(button);

            // Status 0 carriers are dimmed with an overlay tint and disabled, so they are never
            // clicked or auto-selected; any other status gets the normal tint and stays clickable.
            if(carriers.get(i).getStatus() == 0) {
                button.setColorFilter(getResources().getColor(R.color.dark_shadow), PorterDuff.Mode.OVERLAY);
                button.setEnabled(false);
            }
            else {
                button.setColorFilter(getResources().getColor(R.color.active_text), PorterDuff.Mode.SRC_ATOP);
                button.setEnabled(true);
            }
            carrierButtons.add(button);
            mNetworksLayout.addView(button);
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the already-selected carrier does nothing, so no duplicate package
                    // request is sent. Otherwise the new button gets the highlight tint, the
                    // previous one gets the normal tint back, and packages for the new carrier are
                    // requested.
                    if(selectedCarrierIndex != index) {
                        carrierButtons.get(index).setColorFilter(getResources().getColor(R.color.channel_tab_cate_title), PorterDuff.Mode.OVERLAY);
                        if(selectedCarrierIndex >= 0) {
                            carrierButtons.get(selectedCarrierIndex).setColorFilter(getResources().getColor(R.color.active_text), PorterDuff.Mode.SRC_ATOP);
                        }
                        selectedCarrierIndex = index;
                        loadPackages(carriers.get(index).getId());
                    }
                }
            });

            // Auto-selects the first carrier that has status 1 and is available. Example: statuses
            // [0, 1, 1] with availability [-, false, true] clicks index 2.
            if(isFirst && carriers.get(i).getStatus() == 1 && carriers.get(i).isAvailable()) {
                isFirst = false;
                carrierButtons.get(i).performClick();
            }
        }
        // Falls back to the first carrier only when its status is 1. With statuses [0, 1] and none
        // available, nothing is selected and registration stays disabled.
        if(isFirst && carriers.get(0).getStatus() == 1) {
            carrierButtons.get(0).performClick();
        }
    }

    /**
     * Sends the carrier id and a fixed product_id; on success it replaces the header texts and
     * rebuilds the radio buttons.
     */
    public void loadPackages(int carrier) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("carrier_id", carrier + "");
        param.put("product_id", "18");

        PromoApi.loadMobilePackageList(param, new ResultCallback<ApiResponse2<MobilePackageList>>() {
            @Override
            public void onSuccess(ApiResponse2<MobilePackageList> result) {
                if(result.getResult() == 0) {
                    // Title and description are set even when the response has no package list;
                    // the description and the ps text are rendered as HTML.
                    mTitleTV.setText(result.getData().getTitle());
                    mDescTV.setText(Html.fromHtml(result.getData().getDescription()));
                    mPSTV.setText(Html.fromHtml(String.format(mainActivity.getString(R.string.package_3g_ps), result.getData().getPs())));

                    // An empty package list clears the previous radio buttons and disables
                    // registration.
                    if(result.getData().getPackages() != null) {
                        // The old list is cleared and the selection dropped before rebuilding, so
                        // a stale package cannot be registered. If the new list is empty, packages
                        // stays as that emptied old list, or null.
                        if(packages != null) packages.clear();
                        mPackageGroup.removeAllViews();
                        selectedPackage = null;
                        regist_btn.setEnabled(false);
                        if(result.getData().getPackages().size() > 0) {
                            packages = result.getData().getPackages();
                            for (int i = 0; i < packages.size(); i++) {
                                RadioButton rdbtn = new RadioButton(getActivity());
                                rdbtn.setId(packages.get(i).getId() + 23560);

                                // The price uses US digit grouping with a VND suffix: 50000
                                // becomes "50,000 VND".
                                String money = NumberFormat.getNumberInstance(Locale.US).format(packages.get(i).getPrice()) + " VND";
                                rdbtn.setText(Html.fromHtml(String.format(mainActivity.getString(R.string.package_3g_item_form),
                                        packages.get(i).getName(), money, packages.get(i).getSyntax(), packages.get(i).getShortCode())));
                                rdbtn.setGravity(Gravity.TOP);
                                rdbtn.setPadding(30, 0, 0, 0);
                                mPackageGroup.addView(rdbtn);
                            }
                            // Checking the first button fires the group listener, which sets
                            // selectedPackage to the first package before registration is enabled.
                            mPackageGroup.check(packages.get(0).getId() + 23560);
                            regist_btn.setEnabled(true);
                        }
                    }
                }
                else {
                    if(AppApi.isReAuthErrorCode(result.getResult())) {
                        if(!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    mainActivity.reLoadFragment(Package3GFragment.TAG);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // A failed request disables registration but leaves the previous radio buttons and
                // selectedPackage in place.
                regist_btn.setEnabled(false);
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }
}
