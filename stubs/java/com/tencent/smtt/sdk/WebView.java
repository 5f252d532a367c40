// Stand-in for the X5 web view SDK (com.tencent.smtt). Maven Central serves it as
// com.tencent.tbs:tbssdk, but that jar's X5 extension (getX5WebViewExtension, whose
// snapshotWholePage GoodPlayerWebShare calls) needs the X5 core, which the jar downloads at run
// time and no registry serves; without the core the extension is null. So the SDK stands in here.
// The real X5 WebView is a FrameLayout that runs either the X5 core or, when that core is not
// installed, Android's own WebView. No X5 core exists here, so this one always holds an
// android.webkit.WebView and hands its calls and callbacks through.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebViewExtension;

import java.util.Map;

public class WebView extends FrameLayout {

    private final android.webkit.WebView systemWebView;
    private WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        systemWebView = new android.webkit.WebView(context);
        addView(systemWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void enableSlowWholeDocumentDraw() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            android.webkit.WebView.enableSlowWholeDocumentDraw();
        }
    }

    /** The Android WebView this view runs on. */
    public android.webkit.WebView getSystemWebView() {
        return systemWebView;
    }

    /** Null in the real SDK when no X5 core runs; here the Android WebView does the snapshot. */
    public IX5WebViewExtension getX5WebViewExtension() {
        return new IX5WebViewExtension() {
            @Override
            public void snapshotWholePage(Canvas canvas, boolean scrollToTop, boolean reserved) {
                if (scrollToTop) {
                    systemWebView.scrollTo(0, 0);
                }
                systemWebView.draw(canvas);
            }
        };
    }

    public WebSettings getSettings() {
        if (settings == null) {
            settings = new WebSettings(systemWebView.getSettings());
        }
        return settings;
    }

    public void loadUrl(String url) {
        systemWebView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        systemWebView.loadUrl(url, headers);
    }

    public void reload() {
        systemWebView.reload();
    }

    public String getUrl() {
        return systemWebView.getUrl();
    }

    public boolean canGoBack() {
        return systemWebView.canGoBack();
    }

    public void goBack() {
        systemWebView.goBack();
    }

    public void clearCache(boolean includeDiskFiles) {
        systemWebView.clearCache(includeDiskFiles);
    }

    public void destroy() {
        removeView(systemWebView);
        systemWebView.destroy();
    }

    public void onResume() {
        systemWebView.onResume();
    }

    public void onPause() {
        systemWebView.onPause();
    }

    @SuppressWarnings("deprecation")
    public float getScale() {
        return systemWebView.getScale();
    }

    public int getContentHeight() {
        return systemWebView.getContentHeight();
    }

    /** The page's width as laid out (Android's web view lays pages out to its own width). */
    @SuppressWarnings("deprecation")
    public int getContentWidth() {
        float scale = systemWebView.getScale();
        return scale > 0 ? Math.round(systemWebView.getWidth() / scale) : systemWebView.getWidth();
    }

    public void addJavascriptInterface(Object object, String name) {
        systemWebView.addJavascriptInterface(object, name);
    }

    public void setWebViewClient(final WebViewClient client) {
        systemWebView.setWebViewClient(client == null ? null : new SystemClient(client));
    }

    public void setWebChromeClient(final WebChromeClient client) {
        // SystemChromeClient hands on only progress, title and file-chooser callbacks; every other
        // Android browser callback gets Android's own default and never reaches the X5 client.
        systemWebView.setWebChromeClient(client == null ? null : new SystemChromeClient(client));
    }

    /** Hands the Android WebView's page callbacks to the X5 client. */
    private class SystemClient extends android.webkit.WebViewClient {
        private final WebViewClient client;

        SystemClient(WebViewClient client) {
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return client.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            client.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            client.onPageFinished(WebView.this, url);
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            client.onLoadResource(WebView.this, url);
        }

        /**
         * Android calls this request-object form only from API 21, and the URL-string form is not
         * overridden, so on older devices no request reaches the X5 client; the X5 client's Bundle
         * argument is always null here.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, WebResourceRequest request) {
            com.tencent.smtt.export.external.interfaces.WebResourceResponse answer =
                    client.shouldInterceptRequest(WebView.this, wrap(request), null);
            if (answer == null) {
                return null;
            }
            return new WebResourceResponse(answer.getMimeType(), answer.getEncoding(),
                    answer.getStatusCode(), answer.getReasonPhrase(), answer.getResponseHeaders(),
                    answer.getData());
        }

        /**
         * Android calls this form only from API 23, and the older four-argument onReceivedError is
         * not overridden, so on older devices load errors never reach the X5 client.
         */
        @Override
        public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, final WebResourceError error) {
            client.onReceivedError(WebView.this, wrap(request),
                    new com.tencent.smtt.export.external.interfaces.WebResourceError() {
                        @Override
                        public int getErrorCode() {
                            return error.getErrorCode();
                        }

                        @Override
                        public CharSequence getDescription() {
                            return error.getDescription();
                        }
                    });
        }

        /**
         * Android calls this only from API 23, so on older devices HTTP errors are not handed to
         * the X5 client.
         */
        @Override
        public void onReceivedHttpError(android.webkit.WebView view, WebResourceRequest request, WebResourceResponse response) {
            client.onReceivedHttpError(WebView.this, wrap(request),
                    new com.tencent.smtt.export.external.interfaces.WebResourceResponse(response.getMimeType(),
                            response.getEncoding(), response.getStatusCode(), response.getReasonPhrase(),
                            response.getResponseHeaders(), response.getData()));
        }

        @Override
        public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
            client.doUpdateVisitedHistory(WebView.this, url, isReload);
        }

        @Override
        public void onFormResubmission(android.webkit.WebView view, Message dontResend, Message resend) {
            client.onFormResubmission(WebView.this, dontResend, resend);
        }

        @Override
        public void onReceivedHttpAuthRequest(android.webkit.WebView view, final HttpAuthHandler handler, String host, String realm) {
            client.onReceivedHttpAuthRequest(WebView.this, new com.tencent.smtt.export.external.interfaces.HttpAuthHandler() {
                @Override
                public void proceed(String username, String password) {
                    handler.proceed(username, password);
                }

                @Override
                public void cancel() {
                    handler.cancel();
                }

                @Override
                public boolean useHttpAuthUsernamePassword() {
                    return handler.useHttpAuthUsernamePassword();
                }
            }, host, realm);
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, final SslErrorHandler handler, final SslError error) {
            client.onReceivedSslError(WebView.this, new com.tencent.smtt.export.external.interfaces.SslErrorHandler() {
                @Override
                public void proceed() {
                    handler.proceed();
                }

                @Override
                public void cancel() {
                    handler.cancel();
                }
            }, new com.tencent.smtt.export.external.interfaces.SslError() {
                @Override
                public int getPrimaryError() {
                    return error.getPrimaryError();
                }

                @Override
                public String getUrl() {
                    return error.getUrl();
                }
            });
        }

        /**
         * Android calls this only from API 21.
         */
        @Override
        public void onReceivedClientCertRequest(android.webkit.WebView view, final ClientCertRequest request) {
            client.onReceivedClientCertRequest(WebView.this, new com.tencent.smtt.export.external.interfaces.ClientCertRequest() {
                @Override
                public String getHost() {
                    return request.getHost();
                }

                @Override
                public int getPort() {
                    return request.getPort();
                }

                @Override
                public void ignore() {
                    request.ignore();
                }

                @Override
                public void cancel() {
                    request.cancel();
                }
            });
        }

        @Override
        public void onScaleChanged(android.webkit.WebView view, float oldScale, float newScale) {
            client.onScaleChanged(WebView.this, oldScale, newScale);
        }

        @Override
        public void onUnhandledKeyEvent(android.webkit.WebView view, KeyEvent event) {
            client.onUnhandledKeyEvent(WebView.this, event);
        }

        @Override
        public boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
            return client.shouldOverrideKeyEvent(WebView.this, event);
        }

        @Override
        public void onReceivedLoginRequest(android.webkit.WebView view, String realm, String account, String args) {
            client.onReceivedLoginRequest(WebView.this, realm, account, args);
        }
    }

    /** Hands the Android WebView's browser-side callbacks to the X5 client. */
    private class SystemChromeClient extends android.webkit.WebChromeClient {
        private final WebChromeClient client;

        SystemChromeClient(WebChromeClient client) {
            this.client = client;
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            client.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            client.onReceivedTitle(WebView.this, title);
        }

        /**
         * Android calls onShowFileChooser only from API 21.
         */
        @Override
        public boolean onShowFileChooser(android.webkit.WebView view,
                                         final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                         final FileChooserParams params) {
            return client.onShowFileChooser(WebView.this, new ValueCallback<Uri[]>() {
                @Override
                public void onReceiveValue(Uri[] value) {
                    filePathCallback.onReceiveValue(value);
                }
            }, new WebChromeClient.FileChooserParams() {
                @Override
                public int getMode() {
                    return params.getMode();
                }

                @Override
                public String[] getAcceptTypes() {
                    return params.getAcceptTypes();
                }

                @Override
                public boolean isCaptureEnabled() {
                    return params.isCaptureEnabled();
                }

                @Override
                public CharSequence getTitle() {
                    return params.getTitle();
                }

                @Override
                public Intent createIntent() {
                    return params.createIntent();
                }
            });
        }
    }

    private static com.tencent.smtt.export.external.interfaces.WebResourceRequest wrap(final WebResourceRequest request) {
        return new com.tencent.smtt.export.external.interfaces.WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return request.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return request.isForMainFrame();
            }

            @Override
            public boolean hasGesture() {
                return request.hasGesture();
            }

            @Override
            public String getMethod() {
                return request.getMethod();
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return request.getRequestHeaders();
            }
        };
    }
}
