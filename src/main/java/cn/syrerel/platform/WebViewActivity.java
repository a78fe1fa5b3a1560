/*
 * Shows a web page whose address comes from the launching intent in a full-screen WebView, with
 * its own title bar, refresh and stop buttons and a spinner. Page links with the scheme in
 * PROTOCOL are not navigated to: they are parsed as commands. One command starts a platform login,
 * and when it succeeds this activity receives the result as the login listener and reloads a
 * return URL with the session ID appended. The other command records a payment result, which
 * finish always reports to Platform when the screen closes.
 */
package cn.syrerel.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.syrerel.platform.listener.LoginProcessListener;
import cn.syrerel.platform.util.LogUtil;
import cn.syrerel.platform.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * webview页面封装
 */
public class WebViewActivity extends Activity implements OnClickListener, LoginProcessListener {

    /**
     * Any URL that starts with this scheme is consumed by handlerJsProtocol and never loaded. The
     * text up to the next "/", "?" or the end of the URL names the command.
     */
    private static final String PROTOCOL = "sccmd://";

    /** 导航条后退/关闭按钮 */
    private Button navigationBack;

    private WebView webView;

    private TextView title;

    /** 刷新按钮 */
    private Button actionRefresh;

    /** 停止按钮 */
    private Button actionStop;

    private ProgressBar progressBar;

    public static final String TAG_URL = "url";

    /**
     * The same string serves as the extra's key and as its expected value. Only the value
     * "landscape" gives landscape orientation, and any other value or a missing key gives
     * portrait.
     */
    public static final String TAG_screenOrientation = "landscape";

    /**
     * If the layout cannot be inflated, the screen shows a toast and closes straight away. Closing
     * still goes through finish, which reports null pay fields to Platform.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = null;
        try {
            LayoutInflater inflater = this.getLayoutInflater();
            view = inflater.inflate(R.layout._98_webview, null);
        } catch (Throwable t) {
            LogUtil.log(t);
        }
        if (view != null) {
            this.setContentView(view);
            this.initUI();
        } else {
            Toast.makeText(this, R.string._98_error_exception, Toast.LENGTH_LONG).show();
            this.finish();
        }
    }

    /**
     * Every way of closing goes through this override: the back button, a failed inflation, and
     * any other caller. payResult and payMessage are still null here unless a PAY_RESULT command
     * arrived.
     */
    public void finish() {
        Platform.getInstance().webviewPayFinish(payResult, payMessage);
        super.finish();
    }

    protected void initUI() {
        // Orientation is only set when the intent carries extras. Without extras, the current
        // orientation is kept.
        String url = "";
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                url = bundle.getString(TAG_URL);
                if(TAG_screenOrientation.equals(bundle.getString(TAG_screenOrientation))) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }

        title = findViewById(R.id.title);
        title.setText("");

        // 隐藏前进/后退按钮
        findViewById(R.id.webview_forward).setVisibility(View.INVISIBLE);
        findViewById(R.id.webview_back).setVisibility(View.INVISIBLE);

        actionRefresh = findViewById(R.id.webview_refresh);
        actionRefresh.setOnClickListener(this);
        actionStop = findViewById(R.id.webview_stop);
        actionStop.setOnClickListener(this);

        navigationBack = findViewById(R.id.navigation_back);
        navigationBack.setOnClickListener(this);

        progressBar = findViewById(R.id.waiting);
        webView = findViewById(R.id.web);

        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setPluginState(PluginState.ON);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(false);

        // onLoadResource shows the loading state for each resource fetched, and onPageFinished
        // clears it. The spinner can therefore flicker back on for resources that load after the
        // page finishes.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                updateButtonState(false);
            }

            public void onLoadResource(WebView view, String url) {
                LogUtil.log("WebView", "onLoadResource:%s", url);
                updateButtonState(true);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.log("WebView", "shouldOverrideUrlLoading:%s", url);
                // Returning true stops the WebView from trying to open the custom scheme as an
                // address.
                if (handlerJsProtocol(url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                WebViewActivity.this.title.setText(title);
            }

            // Replaces the WebView's own alert with a dialog that cannot be cancelled and uses the
            // page title. The script waits until result.confirm() runs from the OK button, so
            // removing that button would block the page.
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                Builder b = new Builder(view.getContext());
                b.setIcon(android.R.drawable.ic_dialog_info);
                b.setTitle(title.getText());
                b.setMessage(message);
                b.setCancelable(false);
                b.setPositiveButton(R.string._98_btn_ok, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                b.show();
                return true;
            }
        });
        webView.loadUrl(url);

        // Starts in the idle state, with refresh visible, until the first resource load switches
        // it.
        updateButtonState(false);
    }

    /**
     * Refresh and stop are never visible together. The spinner and the stop button follow the
     * loading state, and refresh shows only when idle.
     */
    private void updateButtonState(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        actionStop.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        actionRefresh.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
    }

    public void onClick(View v) {
        if (v == navigationBack) {
            finish();
        } else if (v == actionRefresh) {
            webView.reload();
        } else if (v == actionStop) {
            webView.stopLoading();
        }
    }

    /**
     * Created by the ACCOUNT_SESSION_INVALID command and dismissed when the login result arrives.
     * It cannot be cancelled, so the user waits for that callback.
     */
    private ProgressDialog dialog;

    /**
     * Set by handlerJsProtocol before login starts and read by onPlatformLoginResult. It is null
     * when the "url=" value points to a different host from the starting page.
     */
    private String returnUrl;

    /**
     * On success with a return URL, the session ID is appended as one more query parameter. For
     * example, "page" becomes "page?sessionid=S", "page?a=1" becomes "page?a=1&sessionid=S", and
     * "page?" becomes "page?sessionid=S". A timeout shows a fixed network toast, and any other
     * result shows the server message when there is one.
     */
    @Override
    public void onPlatformLoginResult(int result, int status, String message) {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }

        switch (result) {
        case Constants.SUCCESS: { // 登录成功
            if (TextUtils.isEmpty(returnUrl)) {
                return;
            }

            String oldSessionId = Platform.getInstance().getSessionID();

            StringBuilder sb = new StringBuilder(returnUrl);
            if (!returnUrl.endsWith("?")) {
                sb.append(returnUrl.contains("?") ? "&" : "?");
            }
            sb.append("sessionid=").append(oldSessionId);
            String url = sb.toString();
            webView.loadUrl(url);
        }
            break;

        case Constants.TIMEOUT: // 网络错误
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(WebViewActivity.this, R.string._98_toast_network_error, Toast.LENGTH_SHORT).show();
                }
            });
            break;

        default:
            if ((TextUtils.isEmpty(message))) {
                return;
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            break;
        }
    }

    /**
     * Once this equals Constants.WEB_SUCCESS, later PAY_RESULT commands are ignored. A success
     * therefore sticks until finish reports it.
     */
    private String payResult;

    private String payMessage;

    /**
     * Compares hosts case-insensitively against the URL the activity was started with. It returns
     * false when either URL is missing or either host cannot be parsed.
     */
    private boolean isSameHost(String target) {
        Intent intent = getIntent();
        Bundle bundle = (intent == null) ? null : intent.getExtras();
        String base = (bundle == null) ? null : bundle.getString(TAG_URL);
        if (base == null || target == null) {
            return false;
        }
        String baseHost = Uri.parse(base).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(Uri.parse(target).getHost());
    }

    private boolean handlerJsProtocol(String url) {
        if ((url != null) && (url.startsWith(PROTOCOL))) {
            int typeStart = PROTOCOL.length();
            int endIndex = url.indexOf("/", typeStart);
            // 类型后没有 "/" 时, 类型到 "?" 或地址末尾为止
            if (endIndex < 0) {
                endIndex = url.indexOf("?", typeStart);
            }
            if (endIndex < 0) {
                endIndex = url.length();
            }
            String protocolType = url.substring(typeStart, endIndex);
            if ("ACCOUNT_SESSION_INVALID".equals(protocolType)) {
                // Everything after the first "url=" is taken as the return address, including any
                // later parameters, and then URL-decoded.
                String tempReturnUrl = url.substring(url.indexOf("url=") + 4);
                try {
                    tempReturnUrl = URLDecoder.decode(tempReturnUrl, "UTF-8");
                    returnUrl = isSameHost(tempReturnUrl) ? tempReturnUrl : null;
                } catch (UnsupportedEncodingException e1) {
                    returnUrl = null;
                    LogUtil.log(e1);
                }

                dialog = ProgressDialog.show(this, "\ufffd\ufffd\ufffd\u7ec0\ufffd",
                        "\ufffd\ufffd\u8bf2\ufffd\ufffd\u6d93\ufffd\u951b\ufffd\u7487\u98ce\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
                        false, false);
                dialog.setCanceledOnTouchOutside(false);

                // Passes this activity as the listener, so the outcome comes back through
                // onPlatformLoginResult. That callback dismisses the dialog and reloads returnUrl.
                Platform.getInstance().loginWebview(this);

            } else if ("PAY_RESULT".equals(protocolType)) {
                if (Constants.WEB_SUCCESS.equals(payResult)) {
                    return true;
                }

                // Parses the query after the first "?". Only the "type" and "msg" values are kept
                // for finish.
                HashMap<String, String> paramMap = StringUtil.parseHttpQuery(url.substring(url.indexOf("?") + 1));
                payResult = paramMap.get("type");
                payMessage = paramMap.get("msg");
            }
            return true;
        }
        return false;
    }
}
