// Stand-in for the YouTube Data API v3 model Channel (filled by com.google.a.b.a.a_2).
package com.google.a.b.a.a;

public class a {
    public b contentDetails;
}
