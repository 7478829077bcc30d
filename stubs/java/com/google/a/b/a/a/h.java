// Stand-in for the YouTube Data API v3 model ChannelListResponse (filled by com.google.a.b.a.a_2).
package com.google.a.b.a.a;

import java.util.List;

public class h {
    public List<a> items;
}
