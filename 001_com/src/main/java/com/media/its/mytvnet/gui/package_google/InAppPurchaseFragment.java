/*
 * Lists a product's child packages in a two-column grid inside MainActivity and opens
 * DetailInAppPurchaseFragment for the tapped package. The packages and product name arrive as
 * arguments. While the grid is built, an overlay with a progress bar blocks touches, and missing
 * arguments show an empty message instead. The screen title and the bottom-navigation visibility
 * follow the fragment's resume and pause.
 */
package com.media.its.mytvnet.gui.package_google;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.InAppPurchaseAdapter;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ChildProduct;

import java.util.ArrayList;
import java.util.List;

public class InAppPurchaseFragment extends BaseFragment implements AdapterView.OnItemClickListener {

  public static final String TAG = InAppPurchaseFragment.class.getSimpleName();

  @BindView(R.id.rvInAppPurchase) protected RecyclerView rvInAppPurchase;
  @BindView(R.id.progressBar) protected ProgressBar progressBar;
  @BindView(R.id.tvEmpty) protected TextView tvEmpty;
  @BindView(R.id.flProrgress) protected FrameLayout flProrgressBar;
  @BindView(R.id.llContactSupport) protected LinearLayout llContactSupport;

  /**
   * Read from the arguments in onActivityCreated and given to the adapter; item positions index
   * into this list.
   */
  private List<ChildProduct> products;

  private String productName;

  private InAppPurchaseAdapter adapter;

  private MainActivity mainActivity;

  /**
   * Requires an ArrayList, because the list is cast to one for putParcelableArrayList; other List
   * types throw ClassCastException.
   */
  public static InAppPurchaseFragment newInstance(List<ChildProduct> products, String productName) {
    Bundle args = new Bundle();
    args.putParcelableArrayList("ChildProduct", (ArrayList<? extends Parcelable>) products);
    args.putString("NameProduct", productName);
    InAppPurchaseFragment fragment = new InAppPurchaseFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_in_app_purchase, container, false);
    ButterKnife.bind(this, view);

    return view;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The host must be a MainActivity. This field is set here and used again in onResume to set
    // the title.
    mainActivity = (MainActivity) getActivity();
    mainActivity.setBackNavigation(true);
    progressBar.setVisibility(View.VISIBLE);
    flProrgressBar.setClickable(false);

    // Consumes every touch, keeping the grid untappable while the overlay shows.
    flProrgressBar.setOnTouchListener((v, event) -> true);

    Bundle bundle = getArguments();
    // Without arguments, the progress views are hidden and the empty text is shown instead.
    if (bundle != null) {
      products = bundle.getParcelableArrayList("ChildProduct");
      productName = bundle.getString("NameProduct");
      setupRecyclerView();
    } else {
      progressBar.setVisibility(View.GONE);
      flProrgressBar.setVisibility(View.GONE);
      tvEmpty.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Sets the title on every resume, so it is set again when the fragment comes back to the
    // foreground.
    mainActivity.setTitle(R.string.iap_select_time);
    if (getActivity() instanceof MainActivity) {
      ((MainActivity) getActivity()).setBottomNavVisible(false);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Restores the bottom navigation on pause, checking getContext() where onResume checks
    // getActivity().
    if (getContext() instanceof MainActivity) {
      ((MainActivity) getActivity()).setBottomNavVisible(true);
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The adapter calls back here with the tapped card's index into products.
    openPackageDialog(position);
  }

  private void openPackageDialog(int position) {
    // Shows the full-screen purchase dialog for the chosen package, passing the product name
    // along; the dialog tag is "dialog".
    DetailInAppPurchaseFragment detailFragment = DetailInAppPurchaseFragment.newInstance(products.get(position), productName);
    detailFragment.show(getFragmentManager(), "dialog");
  }

  private void setupRecyclerView() {
    adapter = new InAppPurchaseAdapter(getContext(), products, this);
    rvInAppPurchase.setHasFixedSize(true);

    // Two columns, so for example six packages fill three rows.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
    rvInAppPurchase.setLayoutManager(gridLayoutManager);
    rvInAppPurchase.setAdapter(adapter);

    // All progress views are hidden and the support link is shown right after the adapter is set,
    // because the data is already loaded.
    progressBar.setVisibility(View.GONE);
    flProrgressBar.setVisibility(View.GONE);
    llContactSupport.setVisibility(View.VISIBLE);
  }
}
