// Stand-in for the YouTube Data API v3 model PlaylistItemSnippet or SearchResultSnippet.
package com.google.a.b.a.a;

public class w {
    public y resourceId;
    public String title;
    public String description;
    public d publishedAt;
    public af thumbnails;
}
