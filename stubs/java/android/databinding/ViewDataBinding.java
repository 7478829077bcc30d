/*
 * Has no executePendingBindings, unlike the library class.
 */
package android.databinding;

import android.view.View;

/** Stands in for the data binding library's ViewDataBinding: base of a layout's binding, holds its root. */
public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
