package com.mivorio.dev576843.app855619;

/**
 * A value kept in an ElementStore.
 */
public interface Element {
}
