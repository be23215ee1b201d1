package com.albelor.mpaisa;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.albelor.mpaisa.databinding.ActivityLucoWebViewBinding;

/**
 * Shows the Ludo game page whose address comes in the "url" extra. Pages open inside the web view
 * and the progress bar shows until the first page has loaded. Back leaves the screen.
 */
public class LudoWebView extends AppCompatActivity {
    ActivityLucoWebViewBinding binding;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLucoWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The game page runs on JavaScript and keeps its state in DOM storage.
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                binding.progressBar.setVisibility(View.GONE);
            }
        });
        binding.webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
