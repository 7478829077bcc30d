// Stand-in for the YouTube Data API v3 model PlaylistItem (filled by com.google.a.b.a.a_2).
package com.google.a.b.a.a;

public class v {
    public w snippet;
}
