/*
 * Lists the products returned by the server for the product id passed in the arguments, inside
 * MainActivity. The first view creation shows a touch-blocking loading overlay and starts the
 * request. The callback then fills the adapter, shows an empty or error text, or re-authenticates
 * and retries. Tapping the continue button on a row that is for sale opens InAppPurchaseFragment
 * with that product's child products, and bottom navigation is hidden while the fragment is
 * resumed.
 */
package com.media.its.mytvnet.gui.package_google;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.IapProductAdapter;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.FeedbackApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ProductDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListIAProductFragment extends BaseFragment implements AdapterView.OnItemClickListener {
  public static final String TAG = "ListIAProductFragment";
  /**
   * Bundle key under which newInstance stores the product id that initData reads back.
   */
  public static final String ID_PRODUCT_IAP = "ID_PRODCUT_IAP";
  private String productIdArg = "";

  private MainActivity activity;
  @BindView(R.id.rvInAppPurchase) protected RecyclerView rvInAppPurchase;
  @BindView(R.id.progressBar) protected ProgressBar progressBar;
  @BindView(R.id.tvEmpty) protected TextView tvEmpty;
  @BindView(R.id.flProrgress) protected FrameLayout flProrgressBar;

  private IapProductAdapter adapter;
  private List<ProductDetail> products;
  /**
   * Makes the overlay setup and the request run only on the first onViewCreated. A later view for
   * the same instance reuses the adapter already held in the field.
   */
  private boolean firstLoad = true;

  public static ListIAProductFragment newInstance(String productId) {
    Bundle args = new Bundle();
    args.putString(ID_PRODUCT_IAP, productId);
    ListIAProductFragment fragment = new ListIAProductFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_list_iap_product, container, false);
    ButterKnife.bind(this, v);
    return v;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (firstLoad) {
      firstLoad = false;
      progressBar.setVisibility(View.VISIBLE);
      flProrgressBar.setVisibility(View.VISIBLE);
      flProrgressBar.setClickable(false);
      flProrgressBar.setOnTouchListener((v, event) -> consumeTouch(v, event));
      initData();
    }
    // Runs on every view creation, because each new RecyclerView needs its own layout manager and
    // must be given the adapter kept in the field.
    setupRecyclerView();
  }

  // Swallows touches so the loading overlay blocks the views beneath it.
  private static boolean consumeTouch(View v, MotionEvent e) {
    return true;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The cast is unchecked, so this fragment needs MainActivity as host; onResume and onItemClick
    // use the stored reference.
    activity = (MainActivity) getActivity();
    activity.setBackNavigation(true);
  }

  @Override public void onResume() {
    super.onResume();
    activity.setTitle(R.string.iap_title_selected_time);
    // Bottom navigation is hidden while this list is in front, and onPause shows it again.
    if(getActivity() instanceof MainActivity)
      ((MainActivity) getActivity()).setBottomNavVisible(false);
  }

  @Override public void onPause() {
    super.onPause();
    if(getContext() instanceof MainActivity)
      ((MainActivity) getActivity()).setBottomNavVisible(true);
  }

  private void initData() {
    if (getArguments() != null) {
      // If no id was stored, the empty string is used and still sent as list_product_id.
      requestProducts(getArguments().getString(ID_PRODUCT_IAP, ""));
    }
    // The adapter starts from the products field as it stands; the callback later hands it the
    // fetched list through setProducts.
    adapter = new IapProductAdapter(getContext(), products, this);
  }

  private void setupRecyclerView() {
    rvInAppPurchase.setHasFixedSize(true);
    rvInAppPurchase.setLayoutManager(new LinearLayoutManager(getActivity()));
    rvInAppPurchase.setAdapter(adapter);
  }

  private void requestProducts(final String productId) {
    HashMap<String, String> params = new HashMap<>();
    params.put("ver", "1");
    params.put("list_product_id", productId);

    // Each response replaces products with a new list. Success needs result code 0 and a non-empty
    // data list; for example, code 0 with three items gives three rows and hides the overlay.
    FeedbackApi.fetchIapProducts(params, new ResultCallback<ApiResponse2<List<ProductDetail>>>() {
      @Override public void onSuccess(ApiResponse2<List<ProductDetail>> result) {
        products = new ArrayList<>();
        if (result.getResult() == 0 && result.getData().size() > 0) {
          products.addAll(result.getData());
          adapter.setProducts(products);
          adapter.notifyDataSetChanged();
          progressBar.setVisibility(View.GONE);
          flProrgressBar.setVisibility(View.GONE);
        } else {
          // A re-auth code calls reAuthenticate only when the config is neither ready nor already
          // refreshing, and a successful re-auth repeats the request with the same product id. Any
          // other failing code shows the empty text.
          if (AppApi.isReAuthErrorCode(result.getResult())) {
            if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
              AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                @Override public void onReAuthenSuccess() {
                  requestProducts(productId);
                }
              });
            }
          } else {
            tvEmpty.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            flProrgressBar.setVisibility(View.GONE);
          }
        }
      }

      // When the request fails, the loading state ends and the error message is shown in the
      // empty-text view.
      @Override public void onError(ErrorMessage error) {
        progressBar.setVisibility(View.GONE);
        flProrgressBar.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText(error.getMessage());
      }
    });
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Only taps on a row's continue button act, and only for products whose forSaleIap is 1. That
    // product's child products and name are passed to the purchase screen.
    if (view.getId() == R.id.btContinue) {
      if (products.get(position).getForSaleIap() == 1)
        activity.changeFragment(InAppPurchaseFragment.newInstance(products.get(position).getChildProducts(),
            products.get(position).getName()), InAppPurchaseFragment.TAG);
    }

  }
}
