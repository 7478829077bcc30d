// Stand-in for the shrunk HTTP transport of the Google HTTP client (NetHttpTransport, final): holds the served one.
package com.google.a.a.b.a;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;

public final class e {
    public final HttpTransport a = new NetHttpTransport();
}
