/*
 * Keeps one Glide Request that can be swapped later; it is null until set, and access is not
 * synchronised.
 */
package com.mivorio.dev576843.app855619;

import com.bumptech.glide.request.Request;

public final class RequestHolder {
    private Request request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }
}
