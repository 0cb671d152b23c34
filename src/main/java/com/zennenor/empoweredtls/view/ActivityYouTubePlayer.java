package com.zennenor.empoweredtls.view;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the YouTube video whose id is in "youTubeVideoId", in the page YouTube gives for
 * embedding it.
 */
public class ActivityYouTubePlayer extends AppCompatActivity {

    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        mWebView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("youTubeVideoId"));
    }
}
