// Stand-in for the shrunk DateTime of the Google HTTP client: a() gives the RFC 3339 text.
package com.google.a.b.a.a;

public class d {
    private final String text;

    public d(String text) {
        this.text = text;
    }

    public String a() {
        return text;
    }
}
