/*
 * Shows one web page inside the app's activity framework. onCreate configures a WebView, attaches
 * a chrome client for database quota and geolocation prompts and a page client that routes links,
 * then loads a bundled asset page named by an intent extra, a saved state or a default URL from
 * resources. Link routing sends internal URIs and tel, mailto, geo, market and vnd.youtube links
 * to other apps, and the externalSchemeHandling flag decides whether other links open externally
 * or stay in the WebView. Geolocation prompts that need a runtime permission park the WebView
 * callback and origin in fields until onRequestPermissionsResult answers request code 1.
 */
package com.mivorio.dev576843.app855619;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage724445 extends MivorioActivity {

    /**
     * Assigned in onCreate; onSaveInstanceState and onKeyDown use it without a null check, so they
     * rely on onCreate having run first.
     */
    WebView webView;
	/**
	 * -1 means the theme has not been resolved yet; onCreate fills it in from ThemeHelper.
	 */
	int themeId = -1;
	/**
	 * Both location permissions are always requested together under request code 1, which
	 * onRequestPermissionsResult matches.
	 */
	private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private int savedIndex = -1;
    /**
     * When true, links the WebView cannot show are handed to outside apps and sms/smsto links go
     * down that path too; when false, sms links go through launchUriIntent and about:blank replays
     * lastUrl.
     */
    private boolean externalSchemeHandling = true;
    /**
     * Set by onPageStarted and cleared by onPageFinished, so a menu created mid-load can still
     * start the refresh animation.
     */
    private boolean loading = false;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why every use checks it first.
     */
    MenuItem refreshItem;
	private static ReachabilityChecker reachabilityChecker = new ReachabilityChecker();
    /**
     * Not changed in this class, so while false onCreate leaves WebView geolocation off and every
     * prompt is denied at once.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
	/**
	 * Pending geolocation prompt, kept with geoOrigin until a permission result or the dialog
	 * answers it.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;
	
	private final class ChromeEventHandler extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                long currentQuota, long estimatedSize, long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			// The new quota is twice the estimated size whatever the current quota is, so an
			// estimate of 5 MB gets a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// The third argument false tells the WebView not to remember this answer for the
			// origin.
			if (!Custompage724445.this.geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }

            // Both fine and coarse location must already be granted before the page is allowed at
            // once.
            if (ContextCompat.checkSelfPermission(Custompage724445.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(Custompage724445.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // we already have permission to access geolocation.
                callback.invoke(origin, true, false);
                return;
            }

			// Stored before any request so the dialog handlers or onRequestPermissionsResult can
			// answer the page later.
			Custompage724445.this.geoCallback = callback;
			Custompage724445.this.geoOrigin = origin;

			// The system request goes out directly only when neither permission needs a rationale;
			// if either does, the explanation dialog is shown first.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(Custompage724445.this, Manifest.permission.ACCESS_FINE_LOCATION)
					&& !ActivityCompat.shouldShowRequestPermissionRationale(Custompage724445.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
				// no rationale needed, request the permissions directly.
				ActivityCompat.requestPermissions(Custompage724445.this, locationPermissions, 1);
				return;
			}

			String message = getString(R.string.location_permission_request);

			DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Positive asks again, and the answer arrives in onRequestPermissionsResult;
					// negative denies the page right away.
					switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							// try to get location permission
							ActivityCompat.requestPermissions(Custompage724445.this, locationPermissions, 1);
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							// callback with no permission
							Custompage724445.this.geoCallback.invoke(Custompage724445.this.geoOrigin, false, false);
					}
				}
			};

            // Dismissing the dialog with back or an outside tap counts as a denial.
            DialogInterface.OnCancelListener cancelHandler = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Custompage724445.this.geoCallback.invoke(Custompage724445.this.geoOrigin, false, false);
                }
            };

			// The negative button and cancel listener are written straight into the builder's P
			// parameters; the negative button uses the platform's cancel label.
			AlertDialog.Builder builder = new AlertDialog.Builder(Custompage724445.this).setMessage(message).setPositiveButton(handler);
			builder.P.mNegativeButtonText = builder.P.mContext.getText(android.R.string.cancel);
			builder.P.mNegativeButtonListener = handler;
            builder.P.mOnCancelListener = cancelHandler;
            builder.create().show();
		}
	}
	
	/**
	 * Decides which navigations the WebView may perform. lastUrl keeps the last URL handled so an
	 * about:blank navigation can be replayed.
	 */
	private final class PageClient extends WebViewClient {
        String lastUrl = "";

        /**
         * API 24 and later call this variant, which hands the parsed Uri to the same routing as
         * the string variant.
         */
        @TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrlOverride(view, request.getUrl());
        }

        @Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Null or empty URLs are cancelled by returning true.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }

            return handleUrlOverride(view, Uri.parse(url));
		}

        /**
         * Returns true when the WebView must not load the URI itself. Internal URIs are checked
         * first, then fixed schemes, then the mode-dependent rules.
         */
        private boolean handleUrlOverride(final WebView view, final Uri uri) {
            final String scheme = uri.getScheme();
            final String url = uri.toString();

            // Even when the internal URI cannot be opened, the WebView load is cancelled and only
            // a toast is shown.
            if (UriSchemeChecker.isInternalUri(uri)) {
                if (!IntentUtils.openUri(Custompage724445.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriSchemeChecker.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }

                lastUrl = uri.toString();
                return true;
            }

            // tel links are converted to a dial URI and sent to ACTION_DIAL, which opens the
            // dialer without placing the call.
            if ("tel".equals(scheme)) {
                launchActionIntent(Intent.ACTION_DIAL, UriIntentFactory.prepareUri(UriSchemeChecker.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!externalSchemeHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchUriIntent(UriIntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                launchActionIntent(Intent.ACTION_VIEW, UriIntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                launchActionIntent(Intent.ACTION_VIEW, UriIntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                launchActionIntent(Intent.ACTION_VIEW, UriIntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchActionIntent(Intent.ACTION_VIEW, UriIntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }

            // In external mode, only URIs that opensInWebView accepts load in place; every other
            // URI is transformed and opened outside.
            if (externalSchemeHandling) {
                Uri transformedUri = null;
                String newUrl = null;
                try {
                    if (UriSchemeChecker.opensInWebView(uri)) {
                        lastUrl = url;
                        return false;
                    }

                    transformedUri = UriIntentFactory.toExternalUri(uri);
                    newUrl = transformedUri.toString();
                    try {
                        IntentUtils.openUrl(view.getContext(), newUrl);
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = newUrl;
                    return true;
                } catch (Exception ex) {
                    if (UriSchemeChecker.opensInWebView(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriSchemeChecker.formatUrl(UriSchemeChecker.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
                    } else if (transformedUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriSchemeChecker.getDisplayUrl(transformedUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = newUrl;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriSchemeChecker.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                    }

                    lastUrl = url;
                    return true;
                }
            } else {
                // Non-external mode lets the bundled webkit asset directory load normally.
                if ("file:///android_asset/webkit/".equals(url)) {
                    return false;
                } else if ("about:blank".equalsIgnoreCase(url)) {
                    boolean isMivorioLink = false;
                    Uri linkUri = Uri.parse(lastUrl);

                    if (linkUri != null) {
                        String lastScheme = linkUri.getScheme();

                        isMivorioLink =
                                "mivorio".equals(lastScheme) || "tel".equals(lastScheme) ||
                                        "mailto".equals(lastScheme) || "geo".equals(lastScheme) ||
                                        "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) ||
                                        "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                    }

                    if (isMivorioLink) {
                        handleUrlOverride(view, linkUri);
                        return true;
                    } else {
                        view.loadUrl(lastUrl);
                        return true;
                    }
                }
            }

            // Any other URL loads in the WebView and becomes lastUrl.
            lastUrl = url;
            return false;
        }
		
		@Override
		public void onLoadResource(WebView view, String url) {
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			loading = true;
            startRefreshAnimation();
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			loading = false;
			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}
			
			// Flushes cookies to storage after each finished page; needs the CookieSyncManager
			// instance created in onCreate.
			CookieSyncManager.getInstance().sync();
		}
		
		@Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}

        /**
         * lastUrl is recorded before the launch, so an about:blank replay sees it even when no app
         * can handle the intent.
         */
        private boolean launchUriIntent(Uri uri, String string) {
            lastUrl = uri.toString();
            try {
                Intent intent = IntentUtils.createIntent(uri, string);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

		/**
		 * An errorToast of 0 means a failed launch shows no message; the boolean tells whether an
		 * activity was started.
		 */
		private boolean launchActionIntent(String action, Uri uri, int errorToast) {
            lastUrl = uri.toString();
			try {
                Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				if (errorToast != 0) {
					Toast.makeText(getApplicationContext(), errorToast, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
	}
	
	/**
	 * Looks up a public no-argument WebView method by name and calls it. It does nothing when
	 * webView is null, and lookup or invocation errors are ignored.
	 */
	private void invokeWebViewMethod(String name) {
		if (webView != null) {
			Method m;
			try {
				m = WebView.class.getMethod(name);
				m.invoke(webView);
			} catch (NoSuchMethodException nsme) {	
			} catch (IllegalAccessException iae) {
			} catch (InvocationTargetException ite) {	
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The WebView history goes into the same bundle; onCreate restores it only when no
		// navigation page extra is present.
		webView.saveState(outState);
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}
	
	protected final void startRefreshAnimation() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1 && this.geoCallback != null && this.geoOrigin != null) {
            // from geolocation.
            boolean allGranted = false;

            if (grantResults.length > 0) {
                allGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
            }

            this.geoCallback.invoke(this.geoOrigin, allGranted, false);
            this.geoCallback = null;
            this.geoOrigin = null;
        } else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// The check keeps the theme from being resolved again once themeId holds a value.
		if (themeId == -1) {
			themeId = ThemeHelper.getThemeId(this);
		}

		setToolbarTitle(R.string.Custompage724445_activity_title);
		
		// Must come before any CookieSyncManager.getInstance() call in onPageFinished, onPause or
		// onResume.
		CookieSyncManager.createInstance(this);

		webView = findViewById(R.id.webView1);		
		webView.setWebChromeClient(new ChromeEventHandler());
		
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		
		webView.setWebViewClient(new PageClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Database files go under the app's own data directory, built from the package name.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/" );
		webView.getSettings().setDomStorageEnabled(true);

		// On Lollipop and later, mixed HTTP/HTTPS content runs in compatibility mode and
		// third-party cookies are accepted for this WebView.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		
		if (Build.VERSION.SDK_INT > 7) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// zoomEnabled switches five settings together; the on-screen zoom buttons stay hidden
		// either way, leaving pinch zoom.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);

		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// A download is offered to an app for its URL and MIME type; if none exists, the URL is
		// opened as a plain link instead.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException e) {
                    IntentUtils.openUrl(webView.getContext(), url);
                }
			}
		});

		// Loading order is the navigation page extra first, then saved state, then the default URL
		// resource.
		String navPage = "";

		Intent intent = getIntent();
		if (intent != null) {
			navPage = intent.getStringExtra("com.mivorio.dev576843.app855619.NAVIGATION_PAGE");
		}

		if (navPage != null && !navPage.equals("")) {
			String url = "file:///android_asset/Custompage724445" + navPage;
			webView.loadUrl(url);
		} else if (icicle != null) {
			webView.restoreState(icicle);
		} else {
			webView.loadUrl(getString(R.string.Custompage724445_webview_content));
		}

		// Loads the banner for this page; onDelayedAdLoad repeats the same call.
		AdHelper.loadAd(this, findViewById(R.id.contentAdLayout), BannerConfig.AdPosition.NONE);
	}

	@Override
	public boolean onCreateOptionsMenu(final android.view.Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);

		// Kept so page start and finish can expand and collapse the refresh action view.
		refreshItem = menu.findItem(R.id.refresh);
		
		if (loading) {
            startRefreshAnimation();
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int itemId = item.getItemId();
		
		switch (itemId) {
		// The refresh item is consumed even when there is no WebView to reload.
		case R.id.refresh:
			if (webView != null) {
				webView.reload();
			}
			
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Custom Page";
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Custompage724445_activity_title);
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Reachability of the parent is delegated to the shared static checker with the "material"
		// key.
		return reachabilityChecker.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdHelper.loadAd(this, findViewById(R.id.contentAdLayout), BannerConfig.AdPosition.NONE);
	}

	@Override
	  protected void onDestroy() {
		super.onDestroy();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history; only when none is left does the activity handle
		// the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the WebView through reflection and stops cookie syncing; onResume undoes both in
		// the same order.
		invokeWebViewMethod("onPause");

		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");

		CookieSyncManager.getInstance().startSync();
	}

	@Override
  	protected void onStart() {
    	super.onStart();
   	}

	@Override
  	protected void onStop() {
  		super.onStop();
	}

}
