// Stand-in for the shrunk HttpRequestInitializer of the Google HTTP client: a(request) sets up each request.
package com.google.a.a.b;

import java.io.IOException;

public interface q {
    void a(o request) throws IOException;
}
