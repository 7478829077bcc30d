/*
 * Maps a data binding to the views of one list row. Each getter except getHeaderView returns the
 * matching child view when the binding is a ListItemBinding, and null for any other binding, so
 * callers can treat an absent view the same way in every case.
 */
package com.mivorio.dev576843.app855619;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.mivorio.dev576843.app855619.bindings.ListItemBinding;

public final class BindingViewLocator implements BindingUtils {
    /**
     * Returns the author view
     */
    @Override
    public final View getAuthorView(ViewDataBinding dataBinding) {
        // The instanceof check lets other binding layouts fall through to null instead of failing
        // with a ClassCastException.
        if (dataBinding instanceof ListItemBinding)
            return ((ListItemBinding) dataBinding).author;
        return null;
    }
    
    /**
     * Returns the description view
     */
    @Override
    public final View getDescriptionView(ViewDataBinding dataBinding) {
        if (dataBinding instanceof ListItemBinding)
            return ((ListItemBinding) dataBinding).description;
        return null;
    }

    /**
     * Returns the duration view
     */
    @Override
    public final View getDurationView(ViewDataBinding dataBinding) {
        if (dataBinding instanceof ListItemBinding)
            return ((ListItemBinding) dataBinding).duration;
        return null;
    }

    /**
     * Returns the header view
     */
    @Override
    public final View getHeaderView(ViewDataBinding dataBinding) {
        // Unlike the other getters, this returns null for every binding, ListItemBinding included,
        // so callers must handle a missing header view.
        return null;
    }

    /**
     * Returns the thumbnail view
     */
    @Override
    public final View getThumbnailView(ViewDataBinding dataBinding) {
        if (dataBinding instanceof ListItemBinding)
            return ((ListItemBinding) dataBinding).thumbnail;
        return null;
    }

    /**
     * Returns the title view
     */
    @Override
    public final View getTitleView(ViewDataBinding dataBinding) {
        if (dataBinding instanceof ListItemBinding)
            return ((ListItemBinding) dataBinding).title;
        return null;
    }
}
