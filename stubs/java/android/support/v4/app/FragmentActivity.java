// Stand-in for the support library's FragmentActivity: the platform Activity with a LoaderManager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private LoaderManager loaderManager;

    public LoaderManager getSupportLoaderManager() {
        if (loaderManager == null) {
            loaderManager = new LoaderManager();
        }
        return loaderManager;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loaders are never stopped in onStop here, unlike the library.
        if (loaderManager != null) {
            loaderManager.destroy();
        }
    }
}
