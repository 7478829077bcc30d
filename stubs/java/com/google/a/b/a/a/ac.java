// Stand-in for the YouTube Data API v3 model SearchResult (filled by com.google.a.b.a.a_2).
package com.google.a.b.a.a;

public class ac {
    public y id;
    public w snippet;
}
