// Stand-in for the YouTube Data API v3 model ThumbnailDetails (filled by com.google.a.b.a.a_2).
package com.google.a.b.a.a;

public class af {
    public ae maxres;
    public ae high;
    public ae default__;
}
