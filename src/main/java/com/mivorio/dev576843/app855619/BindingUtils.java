/*
 * Lets a screen say which view of an item binding holds each field. Adapters such as
 * AspectRatioAdapter can then fill rows without knowing the binding's class, passing each getter
 * the row's binding.
 */
package com.mivorio.dev576843.app855619;

import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Finds the views of an item binding that the lists fill.
 */
public interface BindingUtils {
    View getAuthorView(ViewDataBinding dataBinding);

    View getDescriptionView(ViewDataBinding dataBinding);

    View getDurationView(ViewDataBinding dataBinding);

    View getHeaderView(ViewDataBinding dataBinding);

    View getThumbnailView(ViewDataBinding dataBinding);

    View getTitleView(ViewDataBinding dataBinding);
}
