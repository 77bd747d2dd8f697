/*
 * Lets the user pick a mobile carrier and a data package, then send that package's registration
 * SMS. loadNetworks fetches the carrier list, and buildNetworkButtons turns it into a row of logo
 * buttons that share networkButtons and selectedNetworkIndex, then clicks one of them
 * automatically. Each carrier click calls loadProducts, which clears the previous carrier's list,
 * flexi section and choice. handleProductsResponse then shows packages with a non-zero id in the
 * expandable list, and showFlexiDetail shows the zero-id package as radio buttons. The checked
 * radio sets selectedItem, and the register button opens an SMS app with that item's number and
 * syntax; reauth errors reload the fragment by TAG.
 */
package com.media.its.mytvnet.gui.package_data_vina;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.DataVina3GExpandableAdapter;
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
import com.media.its.mytvnet.model.DataChildItem;
import com.media.its.mytvnet.model.ItemList;
import com.media.its.mytvnet.model.PackageData;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PackageVina3GFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = PackageVina3GFragment.class.getSimpleName();

    /**
     * Returns a new fragment holding an empty arguments bundle; all data is fetched after the view
     * exists, not passed in.
     */
    public static PackageVina3GFragment newInstance() {

        Bundle args = new Bundle();

        PackageVina3GFragment fragment = new PackageVina3GFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.networks_layout)
    protected LinearLayout mNetworksLayout;

    @BindView(R.id.recycle_view)
    protected RecyclerView mRecyclerView;
    private DataVina3GExpandableAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    @BindView(R.id.progressBar)
    protected ProgressBar mProgressBar;
    @BindView(R.id.no_data_text_view)
    protected TextView mNoDataTextView;
    @BindView(R.id.group_name)
    protected TextView tvFlexi;
    @BindView(R.id.ll_flexi)
    protected LinearLayout llFlexi;
    @BindView(R.id.ll_detail_flexi)
    protected LinearLayout llDetailFlexi;
    @BindView(R.id.desc_tv)
    protected TextView mDescTV;
    @BindView(R.id.ps_tv)
    protected TextView mPSTV;
    @BindView(R.id.packageRadioGroup)
    protected RadioGroup mPackageGroup;
    @BindView(R.id.button_regist)
    protected Button btRegist;
    @BindView(R.id.image_rotation)
    protected ImageView ivRotation;

    private List<PackageData> packages = new ArrayList<>();
    /**
     * Holds one button per carrier, at the same index as networkList, so a click handler's
     * captured index reaches both its button and its carrier.
     */
    private List<ImageButton> networkButtons = new ArrayList<>();
    /**
     * Index of the highlighted carrier button, or -1 before any click; the click handler compares
     * against it so a repeat click on the current carrier does nothing.
     */
    private int selectedNetworkIndex = -1;
    private List<Carrier> networkList;
    /**
     * Replaced on every successful non-empty package response and passed to a new adapter.
     */
    private List<ItemList> flexiList = new ArrayList<>();

    /**
     * Items of the zero-id (flexi) package; each radio button's id is an item id plus the fixed
     * offset, so selectPackage maps a checked id back into this list.
     */
    private List<DataChildItem> packageItems;
    /**
     * Null until a radio button is checked and reset on every carrier change; sendRegistrationSms
     * sends nothing while it is null.
     */
    private DataChildItem selectedItem;

    private MainActivity mainActivity;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_package_vina_3g, container, false);
        // Field bindings must happen here, before onActivityCreated reads any of the bound views.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Assumes the host is MainActivity; the cast fails for any other activity.
        mainActivity = (MainActivity) getActivity();
        mainActivity.setBackNavigation(true);
        mainActivity.setTitle("Gói dịch vụ");
        ((MainActivity) getActivity()).setBottomNavVisible(false);

        llFlexi.setOnClickListener(this);
        btRegist.setOnClickListener(this);
        // Each radio check, including the programmatic one in showFlexiDetail, updates
        // selectedItem.
        mPackageGroup.setOnCheckedChangeListener((group, checkedId) -> selectPackage(group, checkedId));

        mRecyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(false);

        // Starts the chain: carriers, then buttons, then an automatic click that loads packages.
        loadNetworks();
    }

    /**
     * Reverses the id offset used when radio buttons are built, e.g. item id 7 gets radio id
     * 23567, and 23567 - 23560 gives 7 back. If no item matches, selectedItem keeps its previous
     * value.
     */
    private void selectPackage(RadioGroup group, int checkedId) {
        for (int i = 0; i < packageItems.size(); i++) {
            int id = checkedId - 23560;
            if (packageItems.get(i).getId() == id) {
                selectedItem = packageItems.get(i);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainActivity) getActivity()).setBottomNavVisible(true);
    }

    // 1. Load networks.
    private void loadNetworks() {
        // Sends an empty parameter map. Errors reach an empty onError, so a failed request leaves
        // the carrier row empty.
        PromoApi.loadCarrierListV2(new HashMap<>(), new ResultCallback<ApiResponse2<List<Carrier>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<Carrier>> result) {
                // The response can arrive after the fragment is detached, when getActivity() and
                // the views are no longer usable.
                if (!isAdded()) {
                    return;
                }
                {
                    // Result 0 means success. An empty list leaves networkList unchanged, and
                    // buildNetworkButtons returns early when it is still null or empty.
                    if (result.getResult() == 0) {
                        if (result.getData() != null) {
                            if (result.getData().size() > 0) {
                                networkList = result.getData();
                            }
                            buildNetworkButtons();
                        }
                    } else if (AppApi.isReAuthErrorCode(result.getResult())) {
                        // Reauthentication starts only when the config is neither ready nor
                        // already refreshing; on success the whole fragment is reloaded by TAG.
                        boolean isReadyForReauthen = !AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing();
                        if (isReadyForReauthen) {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    mainActivity.reLoadFragment(TAG);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {

            }
        });
    }

    // 2. Build buttons.
    public void buildNetworkButtons() {
        if (networkList == null || networkList.isEmpty()) {
            return;
        }
        // Stays true until a carrier that is both enabled and default has been clicked, which
        // decides whether the fallback after the loop runs.
        boolean autoSelectFirst = true;
        for (int index = 0; index < networkList.size(); index++) {
            // Zero width with weight 1 makes every logo button take an equal share of the row.
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageParams.weight = 1;
            imageParams.setMargins(10, 10, 0, 0);

            final ImageButton button = new ImageButton(getActivity());
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setScaleType(ImageView.ScaleType.FIT_START);
            button.setLayoutParams(imageParams);
            button.setPadding(0, 0, 0, 0);
            button.invalidate();

            // Loads the logo straight into the button. On failure the home logo is set, and
            // returning false in both callbacks leaves Glide's normal handling in place.
            Glide.with(getActivity())
                    .load(Uri.parse(networkList.get(index).getLogoUrl()))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            button.setImageResource(R.drawable.ic_home_logo);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(button);

            // Status 0 disables the button so it cannot be clicked or auto-selected; status 1 is
            // the value the auto-select checks require.
            if (networkList.get(index).getStatus() == 0) {
                button.setEnabled(false);
            } else {
                button.setEnabled(true);
            }

            // The button is added to the list before its handler can run, so
            // networkButtons.get(idx) always finds it.
            networkButtons.add(button);
            mNetworksLayout.addView(button);
            mNetworksLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_package_3g_vina));
            final int idx = index;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Highlights the new button, clears the old one's background and filter,
                    // records the index, then loads that carrier's packages.
                    if (selectedNetworkIndex != idx) {
                        networkButtons.get(idx).setBackgroundResource(R.drawable.highlight_button);

                        if (selectedNetworkIndex >= 0) {
                            networkButtons.get(selectedNetworkIndex).setBackgroundResource(0);
                            networkButtons.get(selectedNetworkIndex).clearColorFilter();
                        }
                        selectedNetworkIndex = idx;
                        loadProducts(networkList.get(idx).getId());
                    }
                }
            });

            // Clicks the first carrier that is enabled and marked default while the loop runs;
            // later defaults are skipped once the flag is false. Such a click can happen before
            // later buttons exist, which works because the handler only touches its own index and
            // the earlier one.
            if (autoSelectFirst && networkList.get(index).getStatus() == 1) {
                if (networkList.get(index).isDefault()) {
                    autoSelectFirst = false;
                    networkButtons.get(index).performClick();
                }
            }
        }

        // With no enabled default, the first carrier is clicked only if it is enabled; otherwise
        // no carrier starts selected.
        if (autoSelectFirst) {
            if (networkList.get(0).getStatus() == 1) {
                networkButtons.get(0).performClick();
            }
        }
    }


    // 3. Load promo plans.
    private void loadProducts(int networkId) {
        // The API takes parameters as strings, so the carrier id is concatenated into one.
        HashMap<String, String> keys = new HashMap<>();
        keys.put("carrier_id", networkId + "");
        keys.put("product_id", "18");
        // The last carrier's plans, flexi section and choice go; only this carrier's plans show
        // them again.
        mRecyclerView.setAdapter(null);
        llFlexi.setVisibility(View.GONE);
        llDetailFlexi.setVisibility(View.GONE);
        selectedItem = null;
        PromoApi.loadMobilePackagesV2(keys, new ResultCallback<ApiResponse2<List<PackageData>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<PackageData>> result) {
                if (!isAdded()) {
                    return;
                }
                handleProductsResponse(result);
            }

            @Override
            public void onError(ErrorMessage error) {
                handleProductsError(error);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void handleProductsResponse(ApiResponse2<List<PackageData>> result) {
        mProgressBar.setVisibility(View.GONE);
        if (result.getResult() == 0) {
            if (result.getData() != null) {
                if (result.getData().size() > 0) {
                    mNoDataTextView.setVisibility(View.GONE);
                    // Building the list also fills the flexi section as a side effect when a
                    // zero-id package is present.
                    flexiList = convertProducts(result.getData());

                    adapter = new DataVina3GExpandableAdapter(mainActivity, flexiList);

                    adapter.setExpandCollapseListener(new com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter.ExpandCollapseListener() {
                        @Override
                        public void onParentExpanded(int groupPosition) {

                        }

                        @Override
                        public void onParentCollapsed(int groupPosition) {

                        }

                    });

                    mRecyclerView.setAdapter(adapter);
                } else {
                    mNoDataTextView.setVisibility(View.VISIBLE);
                }
            } else {
                mNoDataTextView.setVisibility(View.VISIBLE);
            }
        } else if (AppApi.isReAuthErrorCode(result.getResult())) {
            boolean isReadyForReauthen = !AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing();
            if (isReadyForReauthen) {
                AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                    @Override
                    public void onReAuthenSuccess() {
                        mainActivity.reLoadFragment(TAG);
                    }
                });
            } else {
                // While the config is ready or refreshing, the fragment is reloaded after a short
                // delay instead of starting a second reauthentication.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.reLoadFragment(TAG);
                    }
                }, 500);
            }
        } else if (result.getResult() == -99) {
            PopupDialogs.showForeignIpDialog(getActivity(), result.getMessage());
        } else {
            PopupDialogs.createAlertDialog(mainActivity, mainActivity.getString(R.string.dialog_title), result.getMessage(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }
    }

    /**
     * Any transport error hides the spinner and shows the no-data text; the carrier buttons stay
     * usable for a retry.
     */
    private void handleProductsError(ErrorMessage error) {
        mProgressBar.setVisibility(View.GONE);
        mNoDataTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Splits packages by id. For example, [A id 3, F id 0, B id 4] returns [A, B] and shows F in
     * the flexi section. With several zero-id packages, each one overwrites the section, so the
     * last one stays.
     */
    private List<ItemList> convertProducts(List<PackageData> products) {
        List<ItemList> outputList = new ArrayList<>();
        if (!products.isEmpty()) {
            for (int i = 0; i < products.size(); i++) {
                PackageData product = products.get(i);
                if (product.getPackageData().getId() != 0) {
                    outputList.add(new ItemList(product.getPackageData().getId(), product.getPackageData().getName(),
                            product.getPackageData().getItems()));
                } else {
                    showFlexiDetail(product);
                }
            }
        }
        return outputList;
    }

    private void showFlexiDetail(PackageData flexi) {
        tvFlexi.setText(flexi.getPackageData().getName());
        mDescTV.setText(Html.fromHtml(flexi.getPackageData().getDescription()));
        // The note fills the format string, and the result is parsed as HTML, as is the
        // description.
        mPSTV.setText(Html.fromHtml(String.format(mainActivity.getString(R.string.package_3g_ps), flexi.getPackageData().getNote())));

        // show package items
        if (flexi.getPackageData().getItems() != null) {
            if (flexi.getPackageData().getItems().size() > 0) {
                // Empties the previous item list before the field is pointed at the new package's
                // items.
                if (packageItems != null) {
                    packageItems.clear();
                }

                // Old radio buttons are removed first so that ids from an earlier carrier don't
                // stay in the group.
                mPackageGroup.removeAllViews();
                packageItems = flexi.getPackageData().getItems();
                for (int i = 0; i < packageItems.size(); i++) {
                    @SuppressLint("ResourceType")
                    RadioButton rb = new RadioButton(getActivity()); // dynamically creating RadioButton and adding to RadioGroup.
                    rb.setId(packageItems.get(i).getId() + 23560);
                    // The price string must parse as an int, and it is formatted with US grouping,
                    // e.g. "50000" shows as "50,000 VNĐ". Period, SMS syntax and SMS number fill
                    // the other placeholders.
                    rb.setText(Html.fromHtml(String.format(mainActivity.getString(R.string.package_3g_item_form), NumberFormat.getNumberInstance(Locale.US).format(Integer.valueOf(packageItems.get(i).getPrice())) + " VNĐ",
                            "/" + packageItems.get(i).getPeriod(), packageItems.get(i).getSmsSyntax(), packageItems.get(i).getSmsNumber())));
                    rb.setGravity(Gravity.TOP);
                    rb.setPadding(10, 10, 0, 0);
                    // A single state row with a single white colour, applied as the radio tint
                    // only on API 21 and newer.
                    int[][] states = new int[][]{
                            new int[]{getResources().getColor(R.color.default_background)},
                    };

                    int[] colors = new int[]{
                            getResources().getColor(R.color.color_white),
                    };

                    ColorStateList radioStates = new ColorStateList(states, colors);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        rb.setButtonTintList(radioStates);//set the color tint list
                    }
                    mPackageGroup.addView(rb); //the RadioButtons are added to the radioGroup instead of the layout
                }
                // Checking the first item fires the change listener, so selectedItem starts as
                // that item.
                mPackageGroup.check(packageItems.get(0).getId() + 23560);
            }
            // Enabled whenever the items list is non-null, even if it is empty.
            btRegist.setEnabled(true);
        }
        // Each new flexi package shows its header collapsed; a tap on the header toggles the
        // details.
        llDetailFlexi.setVisibility(View.GONE);
        llFlexi.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the flexi header and the register button are registered with this listener.
        switch (v.getId()) {
            case R.id.ll_flexi:
                toggleDetail();
                break;

            case R.id.button_regist:
                sendRegistrationSms();
                break;
        }
    }

    /**
     * show hide detail package
     */
    private void toggleDetail() {
        // Flips the details between GONE and VISIBLE, then sets the arrow image from the new state
        // on API 11 and newer.
        if (llDetailFlexi.getVisibility() == View.GONE) {
            llDetailFlexi.setVisibility(View.VISIBLE);
        } else {
            llDetailFlexi.setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            int mSrc = llDetailFlexi.getVisibility();
            ivRotation.setImageResource(mSrc == View.VISIBLE ? R.drawable.ic_menu : R.drawable.ic_menu);
        }
    }

    /**
     * Send registration sms.
     */
    private void sendRegistrationSms() {
        // Opens an SMS app addressed to the item's number with its syntax as the body. The button
        // is then disabled until showFlexiDetail runs again.
        if (selectedItem != null) {
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + selectedItem.getSmsNumber()));
            smsIntent.putExtra("sms_body", selectedItem.getSmsSyntax());
            startActivity(smsIntent);
        }
        btRegist.setEnabled(false);
    }
}
