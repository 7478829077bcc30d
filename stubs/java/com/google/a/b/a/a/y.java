// Stand-in for the YouTube Data API v3 model ResourceId (filled by com.google.a.b.a.a_2).
package com.google.a.b.a.a;

public class y {
    public String videoId;
}
