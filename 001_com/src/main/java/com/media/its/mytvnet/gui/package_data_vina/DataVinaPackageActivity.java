package com.media.its.mytvnet.gui.package_data_vina;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.model.PackageInfo2;

/**
 * Shows the data packages of a carrier's upgrade offer. The upgrade dialog passes the whole
 * PackageInfo2 in the extras; this screen makes no call and hosts one DataVinaPackageFragment.
 */
public class DataVinaPackageActivity extends BaseActivity {

    public static final String TAG = "DataVinaPackageActivity";
    /**
     * Resolves to "DataVinaPackageActivity:UpgrateDataList", the key PopupDialogs writes.
     */
    public static final String ARG_UPGRATE_PACKAGE_LIST = TAG + ":UpgrateDataList";

    @BindView(R.id.title_text_view)
    TextView mTitleTextView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_data_vina_package);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // A missing extra leaves the package null, and the fragment shows its no-data text.
        PackageInfo2 packageInfo = null;
        Bundle b = getIntent() != null ? getIntent().getExtras() : null;
        if (b != null) {
            packageInfo = (PackageInfo2) b.getSerializable(ARG_UPGRATE_PACKAGE_LIST);
        }

        // After a recreation the fragment manager restores the fragment with its own arguments.
        if (savedInstanceState == null) {
            changeFragmentNotAddBackStack(DataVinaPackageFragment.newInstance(packageInfo), DataVinaPackageFragment.TAG);
        }
    }

    @Override
    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        mTitleTextView.setText(getString(resId));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
