// Stand-in for the YouTube Data API v3 model PageInfo (filled by com.google.a.b.a.a_2).
package com.google.a.b.a.a;

public class u {
    public int totalResults;
    public int resultsPerPage;
}
