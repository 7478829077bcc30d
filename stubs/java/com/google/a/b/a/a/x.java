// Stand-in for the YouTube Data API v3 model PlaylistItemListResponse (filled by com.google.a.b.a.a_2).
package com.google.a.b.a.a;

import java.util.List;

public class x {
    public List<v> items;
    public u pageInfo;
    public String nextPageToken;
}
