// Stand-in for the YouTube Data API v3 model Thumbnail (filled by com.google.a.b.a.a_2).
package com.google.a.b.a.a;

public class ae {
    public String url;
}
