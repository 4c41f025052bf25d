package com.torrenia.mobility.levmobility;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ui.CloseActivityReceiver;
import app.ui.HelpClick;
import app.ui.LocaleBaseActivity;
import app.ui.LocaleHelper;
import app.ui.WebPageClient;

public class LevActivityFrag_Help extends LocaleBaseActivity {
    /*c_
    Shows a help page in a WebView: intent extras "HelpURL", "HelpTitle" and "HelpSubTitle".
    */
    public Lev_ThisApplication app;
    public Context context;
    public Resources resources;
    public String helpUrl = "";
    public String helpTitle = "";
    public String helpSubTitle = "";
    public WebView webView;
    public TextView urlView;
    public View imageContainer;
    public View closeButton;
    public TextView titleView;
    public TextView subTitleView;
    public LocalBroadcastManager broadcastManager;
    public final CloseActivityReceiver closeReceiver = new CloseActivityReceiver(1, this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tag = "LevActivityFrag_Help".concat(".onCreate: ");
        app = (Lev_ThisApplication) getApplication();
        resources = (context = LocaleHelper.appContext != null ? LocaleHelper.appContext : this).getResources();
        app.helpFragment = app.fragHelp = this;

        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(app.closeBroadcastAction);
        broadcastManager.registerReceiver(closeReceiver, intentFilter);

        String url = getIntent().getStringExtra("HelpURL");
        String title = getIntent().getStringExtra("HelpTitle");
        String subTitle = getIntent().getStringExtra("HelpSubTitle");
        helpUrl = (url != null) ? url : "";
        helpTitle = (title != null) ? title : "";
        helpSubTitle = (subTitle != null) ? subTitle : "";

        setContentView(R.layout.activity_help);
        rootView = (ViewGroup) findViewById(R.id.llHelpRoot);
        titleView = (TextView) findViewById(R.id.tvDialogTitle);
        subTitleView = (TextView) findViewById(R.id.tvDialogSubtitle);
        urlView = (TextView) findViewById(R.id.txtHelpUrl);
        imageContainer = findViewById(R.id.llHelpImage);
        closeButton = findViewById(R.id.closeBtn);
        webView = (WebView) findViewById(R.id.wvHelp);
        titleView.setText(helpTitle);
        subTitleView.setText(helpSubTitle);
        titleView.setOnClickListener(new HelpClick(this, 1));
        findViewById(R.id.imgHelpOpen).setOnClickListener(new HelpClick(this, 0));
        urlView.setOnClickListener(new HelpClick(this, 3));
        findViewById(R.id.txtHelpBack).setOnClickListener(new HelpClick(this, 5));
        findViewById(R.id.txtHelpExit).setOnClickListener(new HelpClick(this, 6));
        closeButton.setOnClickListener(v -> finish());
        urlView.setVisibility(View.GONE);
        imageContainer.setVisibility(helpUrl.endsWith(".png") ? View.VISIBLE : View.GONE);
        try {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebPageClient(1, this));
            webView.loadUrl(helpUrl);
        } catch (Exception e) {
            app.logException(e, tag, null);
        }
    }

    /** Leaves the help: txtExit, and txtBack on the first page. */
    public void refreshTitle() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(closeReceiver);
        if (app.helpFragment == this) {
            app.helpFragment = app.fragHelp = null;
        }
    }
}
