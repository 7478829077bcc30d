package com.mivorio.dev576843.app855619;

/**
 * What a SlidingBanner is shown in.
 */
public interface BannerHost {
}
