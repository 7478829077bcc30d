// Stand-in for the YouTube Data API v3 model SearchListResponse (filled by com.google.a.b.a.a_2).
package com.google.a.b.a.a;

import java.util.List;

public class ab {
    public List<ac> items;
    public u pageInfo;
    public String nextPageToken;
}
