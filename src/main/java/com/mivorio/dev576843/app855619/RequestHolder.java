package com.mivorio.dev576843.app855619;

import com.bumptech.glide.f.b_2;

public final class RequestHolder {
    private b_2 request;

    public b_2 getRequest() {
        return request;
    }

    public void setRequest(b_2 request) {
        this.request = request;
    }
}
