/*
 * Republishes R.styleable's SlidingPanel and TintableImageView arrays, as the same array objects,
 * under AppResources.Styleables.
 */
package com.mivorio.dev576843.app855619;

public final class AppResources {
    /**
     * The declare-styleable arrays of res/values/attrs.xml.
     */
    public static final class Styleables {
        public static final int[] SlidingPanel = R.styleable.SlidingPanel;
        public static final int[] TintableImageView = R.styleable.TintableImageView;
    }
}
