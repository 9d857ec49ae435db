/*
 * Shows a real-name authentication page for the user in a WebView built in code. The activity's
 * waiting view stays visible until a page finishes loading. onCreate reads the user name from the
 * AUTH_USERNAME_KEY extra, and initWebView then loads the page with the account headers and
 * settings. Two static helpers fetch a page body over HTTP and check it for a fixed completion
 * phrase.
 */
package com.cytabex.ppc.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jolo.account.JoloAccoutUtil;
import com.prinorio.ui.actionBar.ActionBarActivity;
import com.prinorio.zeropone.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UserAuthActivity extends ActionBarActivity {

    /**
     * Intent extra key whose value becomes the username query parameter.
     */
    public static final String AUTH_USERNAME_KEY = "AUTH_USERNAME_KEY";
    private WebView webView;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new WebView(this);

        // The waiting view is enabled and shown before setContentView, and onPageFinished hides
        // it.
        setNeedAddWaitingView(true);
        showWaiting();

        setContentView(webView);
        setTitle(R.string.name_auth_title);
        userName = getIntent().getStringExtra(AUTH_USERNAME_KEY);
        initWebView();

    }

    /**
     * 初始化web视图
     */
    private void initWebView() {
        // The user name is percent-encoded with Uri.encode before it is appended as the username
        // parameter.
        StringBuilder url = new StringBuilder("https://m.auth-portal.example/getrealnameauth.html?").append("username=").append(Uri.encode(userName));
        // The request carries the extra headers from JoloAccoutUtil.getHttpHeader.
        webView.loadUrl(url.toString(), JoloAccoutUtil.getHttpHeader());
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideWaiting();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String path = request.getUrl().getPath();

                return false;
            }
        });
    }

    @Override
    public String getActivityName() {
        return "UserAuthActivity";
    }

    @Override
    public void onBack(int code, int arg1, int arg2, Object data) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Performs a blocking network call, so it must not run on the main thread. It reads the body
     * one byte at a time and decodes it with the platform default charset. A non-200 status or any
     * exception gives an empty string.
     */
    private static String getHtmlStr(String uri) {
        try {
            URL url = new URL(uri);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = urlConnection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                for (; ; ) {
                    int nextByte = is.read();
                    if (nextByte == -1) {
                        break;
                    }
                    baos.write(nextByte);
                }
                return baos.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns true only when the text contains the fixed completion phrase. A null argument throws
     * NullPointerException.
     */
    private static boolean verificatyRealName(String html) {

        if (html.contains("已进行实名认证")) {
            return true;
        }
        return false;
    }

}
