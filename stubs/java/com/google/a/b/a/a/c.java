// Stand-in for the YouTube Data API v3 model RelatedPlaylists (filled by com.google.a.b.a.a_2).
package com.google.a.b.a.a;

public class c {
    public String uploads;
}
