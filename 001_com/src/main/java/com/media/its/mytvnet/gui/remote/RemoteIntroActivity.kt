/*
 * Shows connection instructions in a screen with a toolbar and a WebView. onCreate sets the layout
 * before calling the two setup helpers, because both look up their views by id and those views
 * only exist after setContentView.
 */
package com.media.its.mytvnet.gui.remote

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.media.its.mytvnet.AppResources
import com.media.its.mytvnet.R
import com.media.its.mytvnet.gui.BaseActivity

class RemoteIntroActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remote_intro)
        setupToolbar()
        initWebView()
    }

    fun initWebView() {
        findViewById<WebView>(AppResources.ViewIds.wvRemoteIntro).apply {
            // DOM storage and JavaScript are switched on before loadUrl, so the page's scripts can
            // run from its first load.
            settings.domStorageEnabled = true
            settings?.javaScriptEnabled = true
            loadUrl("https://streaming.example/mobile/huong-dan-ket-noi")
        }
    }

    fun setupToolbar() {
        findViewById<Toolbar>(AppResources.ViewIds.mToolbar).apply {
            title = "H\u01b0\u1edbng d\u1eabn k\u1ebft n\u1ed1i"
            setNavigationIcon(R.drawable.ic_back)
            // The toolbar's back arrow goes through onBackPressed, so it behaves the same as the
            // system back key.
            setNavigationOnClickListener {
                onBackPressed()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
