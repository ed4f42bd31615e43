/*
 * onCreate reads three string extras. It puts the header into the action bar, the loading text
 * into a view, and the URL into the web view. A LoadingTextClient is set before loadUrl so it can
 * hide the loading text when the page finishes.
 */
package fi.brataza.androidapp.google.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import fi.brataza.androidapp.google.R;

/**
 * Shows a web page inside the app: extras URL (the page), LOADING_TEXT (shown until the page has
 * loaded) and HEADER_TEXT (the action bar title).
 */
public class WebViewActivity extends AppCompatActivity {

    private static final String URL = "URL";
    private static final String LOADING_TEXT = "LOADING_TEXT";
    private static final String HEADER_TEXT = "HEADER_TEXT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // getSupportActionBar is used without a null check, so the theme must supply an action
        // bar.
        getSupportActionBar().setTitle(getIntent().getStringExtra(HEADER_TEXT));

        TextView loadingText = findViewById(R.id.textViewLoading);
        loadingText.setText(getIntent().getStringExtra(LOADING_TEXT));
        WebView webView = findViewById(R.id.webView);
        // Set before loadUrl so the first page's finish is seen by this client.
        webView.setWebViewClient(new LoadingTextClient(loadingText));
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    /**
     * Keeps links inside the web view and hides the loading text once a page has loaded.
     */
    private static class LoadingTextClient extends WebViewClient {
        private final TextView loadingText;

        LoadingTextClient(TextView loadingText) {
            this.loadingText = loadingText;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hidden on every finished page and never shown again, including for later pages.
            loadingText.setVisibility(View.GONE);
        }
    }
}
