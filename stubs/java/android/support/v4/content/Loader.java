// Stand-in for the support library's Loader: a loader with its id, delivering results to the
// LoaderManager's callbacks.
package android.support.v4.content;

import android.content.Context;
import android.support.v4.app.LoaderManager;

public abstract class Loader<D> {
    private int id;
    protected final Context context;
    private LoaderManager.LoaderCallbacks<D> callbacks;
    private D data;

    public Loader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Registering again replaces the id and callbacks here; the real registerListener throws
     * IllegalStateException when a listener is already set.
     */
    public void register(int id, LoaderManager.LoaderCallbacks<D> callbacks) {
        this.id = id;
        this.callbacks = callbacks;
    }

    public int getId() {
        return id;
    }

    public D getData() {
        return data;
    }

    public abstract void startLoading();

    protected void deliverResult(D data) {
        this.data = data;
        if (callbacks != null) {
            callbacks.onLoadFinished(this, data);
        }
    }

    /**
     * Stops delivering and tells the callbacks that the last result is gone.
     */
    public void reset() {
        if (callbacks != null) {
            callbacks.onLoaderReset(this);
        }
        callbacks = null;
        data = null;
    }
}
