/*
 * Shows a "more apps" web page in a `WebView` behind a progress dialog that cannot be dismissed,
 * and logs an analytics event when opened. Link navigations inside the page are handed to an
 * external `ACTION_VIEW` intent instead of loading in place. Both the up arrow and back leave with
 * a slide-down transition.
 */
package com.raldera.offshore.ftp.client.pro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

public class ViewMore extends AppCompatActivity {

    WebView webview;

    ProgressDialog pdia;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_from_us);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(ViewMore.this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "4");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "View More Opened");
        mFirebaseAnalytics.logEvent("View More", bundle);
        pdia = new ProgressDialog(ViewMore.this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.morefromus));
        webview= findViewById(R.id.webview);
        // The dialog cannot be cancelled by touch or back, so it stays until `onPageFinished` or
        // `onDestroy` dismisses it.
        pdia.setCanceledOnTouchOutside(false);
        pdia.setCancelable(false);
        pdia.setMessage(getResources().getString(R.string.loadertext));
        pdia.show();
        // Cache mode and clearing are set right after `loadUrl` but before the load actually runs,
        // so the page is fetched without cached content.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl("https://moreapps.example/android.html");
        webview.getSettings().setAppCacheEnabled(false);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.clearCache(true);


        webview.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                try {
                    // Clearing component and selector leaves the intent to resolve only by action,
                    // `BROWSABLE` category and URI, so it reaches activities that accept browsable
                    // links.
                    Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    linkIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    linkIntent.setComponent(null);
                    linkIntent.setSelector(null);
                    startActivity(linkIntent);
                    // Returning true stops the `WebView` from loading the URL itself, since an
                    // outside app now handles it.
                    return true;
                }
                catch (Exception e)
                {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.playstoretext), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    return false;
                }
            }
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The dialog is dismissed once the first page completes; later page finishes just
                // call `dismiss` again.
                pdia.dismiss();

            }

        });
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            // The action bar's up arrow takes the same path as the back key, including its exit
            // animation.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window when the activity
        // is destroyed before the page finishes.
        pdia.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition override follows `super.onBackPressed()` so the slide-down animation
        // applies to this activity's exit.
        overridePendingTransition(R.anim.slide_nochange,R.anim.slide_down);
        ViewMore.this.finish();
    }

}
