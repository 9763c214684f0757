/*
 * Robolectric tests that start MainActivity and check three things: the web app URL the WebView
 * loads, how the activity is resolved from its custom URL scheme, and the content URI produced for
 * cache files. Every activity start goes through launch, which first registers a WebView package.
 */
package com.bribevo.appointment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import androidx.core.content.FileProvider;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Registers a WebView package before building the activity, so startup code that reads the
     * current WebView package gets a value.
     */
    private MainActivity launch(Intent intent) {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.android.webview";
        webView.versionName = "120.0";
        ShadowWebView.setCurrentWebViewPackage(webView);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void eachLaunchLoadsTheBundledWebApp() throws Exception {
        // Two separate launches, so the second fresh activity must load the same URL too.
        for (int i = 0; i < 2; i++) {
            MainActivity activity = launch(null);
            assertEquals("https://localhost", shadowOf(activity.getBridge().getWebView()).getLastLoadedUrl());
        }
        // Throws, and fails the test, if the bundled index page is missing from assets.
        context.getAssets().open("public/index.html").close();
    }

    @Test
    public void opensFromItsUrlScheme() {
        Uri uri = Uri.parse(context.getString(R.string.custom_url_scheme) + "://open");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no activity matches the intent, resolveActivity returns null and this line fails.
        ActivityInfo info = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
        assertEquals(MainActivity.class.getName(), info.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        assertEquals(uri, launch(intent).getBridge().getIntentUri());
    }

    @Test
    public void sharesCacheFilesThroughItsFileProvider() {
        File file = new File(context.getCacheDir(), "photo.jpg");
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        // The authority comes first, then a path segment set by the provider's path mapping for
        // the cache directory, then the file name.
        assertEquals("content://com.bribevo.appointment.fileprovider/cache/photo.jpg", uri.toString());
    }
}
