// Stand-in for the shrunk HttpRequest of the Google HTTP client: wraps the served request.
package com.google.a.a.b;

import com.google.api.client.http.HttpRequest;

public final class o {
    private final HttpRequest request;

    public o(HttpRequest request) {
        this.request = request;
    }
}
