package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebViewClient Dart makes (WebViewClient.pigeon_defaultConstructor): each callback is sent to Dart on the
 * main thread by its task (CallbackRunnable, DispatchTask2, TaskRunnable2).
 */
public final class WebViewInstance extends WebViewClient {
    public static int marker;
    public final GenericArrayTypeImpl api;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WebViewInstance(GenericArrayTypeImpl api) {
        this.api = api;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        mainHandler.post(new CallbackRunnable(this, view, handler, host, realm));
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        mainHandler.post(new CallbackRunnable(this, view, realm, account, args, 4));
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        mainHandler.post(new DispatchTask2(this, view, dontResend, resend, 7));
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        mainHandler.post(new DispatchTask2(this, view, handler, error, 8));
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        mainHandler.post(new DispatchTask2(this, view, request, error, 9));
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        mainHandler.post(new DispatchTask2(this, view, request, response, 10));
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        mainHandler.post(new TaskRunnable2(this, view, request, 3));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        mainHandler.post(new TaskRunnable2(this, view, request, 4));
        return false;
    }
}
