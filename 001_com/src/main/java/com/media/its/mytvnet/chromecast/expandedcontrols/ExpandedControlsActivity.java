/*
 * Shows the expanded Cast controller with a route menu button and most of the default controls
 * stripped away. Whether the seek bar shows depends on the static
 * CastOptionsProvider.isHideControl flag, which is read once at creation. The four button slots
 * are each bound to a ViewHider, so they are set GONE again on every media status update. The
 * status text view is hidden once in onCreate.
 */
package com.media.its.mytvnet.chromecast.expandedcontrols;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.chromecast.CastOptionsProvider;
import com.media.its.mytvnet.chromecast.ViewHider;
import com.media.its.mytvnet.common.LogUtil;

public class ExpandedControlsActivity extends ExpandedControllerActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.expanded_controller, menu);
        // R.id.media_route_menu_item must exist in the expanded_controller menu inflated just
        // above for the route button to be attached.
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item);
        LogUtil.logInfo("getStatusTextView: ",getStatusTextView().toString());
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logInfo("Pause","OK Pause");
    }

    @Override
    public void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A later change to the flag does not affect an activity that is already open; it only
        // applies to the next onCreate.
        if (CastOptionsProvider.isHideControl) {
            getSeekBar().setVisibility(View.GONE);
        }else{
            getSeekBar().setVisibility(View.VISIBLE);
        }

        // Binding the view through getUIMediaController reapplies the hide on each status update
        // rather than hiding the view only once. The same pattern repeats for slots 1 to 3.
        ImageView v0 = getButtonImageViewAt(0);
        ViewHider castRewind = new ViewHider(v0);
        getUIMediaController().bindViewToUIController(v0, castRewind);

        ImageView v1 = getButtonImageViewAt(1);
        ViewHider castForward = new ViewHider(v1);
        getUIMediaController().bindViewToUIController(v1, castForward);


        ImageView v2 = getButtonImageViewAt(2);
        ViewHider castPlayPause = new ViewHider(v2);
        getUIMediaController().bindViewToUIController(v2, castPlayPause);

        ImageView v3 = getButtonImageViewAt(3);
        ViewHider castStop = new ViewHider(v3);
        getUIMediaController().bindViewToUIController(v3, castStop);
        // The status text has no controller bound, so it is set to GONE only this one time.
        getStatusTextView().setVisibility(View.GONE);
    }
}
