// Stand-in for the shrunk YouTube Data API v3 service (com.google.api.services.youtube.YouTube): each list
// request is handed on to the served client and its answer copied into the models of com.google.a.b.a.a.
// The root URL comes from the system property youtube.api.rootUrl (default: the real API root).
package com.google.a.b.a;

import com.google.a.b.a.a.ab;
import com.google.a.b.a.a.ac;
import com.google.a.b.a.a.ae;
import com.google.a.b.a.a.af;
import com.google.a.b.a.a.h;
import com.google.a.b.a.a.u;
import com.google.a.b.a.a.v;
import com.google.a.b.a.a.w;
import com.google.a.b.a.a.x;
import com.google.a.b.a.a.y;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.YouTubeRequest;
import com.google.api.services.youtube.model.PageInfo;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.PlaylistItemSnippet;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResultSnippet;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.ThumbnailDetails;

import java.io.IOException;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class a_2 {
    final YouTube youTube;

    public a_2(a builder) {
        youTube = builder.builder.build();
    }

    /** The service builder (YouTube.Builder); h sets the application name. */
    public static class a {
        final YouTube.Builder builder;

        public a(com.google.a.a.b.a.e transport, com.google.a.a.c.a.a jsonFactory, com.google.a.a.b.q initializer) {
            builder = new YouTube.Builder(transport.a, jsonFactory, request -> initializer.a(new com.google.a.a.b.o(request)));
            builder.setRootUrl(System.getProperty("youtube.api.rootUrl", "https://www.googleapis.com/"));
        }

        public a h(String applicationName) {
            builder.setApplicationName(applicationName);
            return this;
        }
    }

    /** A list request: b sets the key, a the fields, c executes. */
    abstract static class r<T> {
        final String part;
        String key;
        String fields;
        public String pageToken;
        public Long maxResults;

        r(String part) {
            this.part = part;
        }

        public void b(String key) {
            this.key = key;
        }

        public void a(String fields) {
            this.fields = fields;
        }

        public T c() throws IOException {
            try {
                return run();
            } catch (GoogleJsonResponseException e) {
                throw new com.google.a.a.a.a.b(e);
            }
        }

        abstract T run() throws IOException;

        <R extends YouTubeRequest<?>> R common(R request) {
            request.setKey(key);
            request.setFields(fields);
            return request;
        }
    }

    /** channels */
    public class b {
        public a a(String part) {
            return new a(part);
        }

        public class a extends r<h> {
            public String forUsername;
            public String id;

            a(String part) {
                super(part);
            }

            h run() throws IOException {
                YouTube.Channels.List request = common(youTube.channels().list(List.of(part)));
                request.setForUsername(forUsername).setId(id == null ? null : List.of(id));
                h response = new h();
                response.items = map(request.execute().getItems(), channel -> {
                    com.google.a.b.a.a.a out = new com.google.a.b.a.a.a();
                    if (channel.getContentDetails() != null) {
                        out.contentDetails = new com.google.a.b.a.a.b();
                        if (channel.getContentDetails().getRelatedPlaylists() != null) {
                            out.contentDetails.relatedPlaylists = new com.google.a.b.a.a.c();
                            out.contentDetails.relatedPlaylists.uploads = channel.getContentDetails().getRelatedPlaylists().getUploads();
                        }
                    }
                    return out;
                });
                return response;
            }
        }
    }

    /** playlistItems */
    public class c {
        public a a(String part) {
            return new a(part);
        }

        public class a extends r<x> {
            public String playlistId;

            a(String part) {
                super(part);
            }

            x run() throws IOException {
                YouTube.PlaylistItems.List request = common(youTube.playlistItems().list(List.of(part)));
                PlaylistItemListResponse answer = request.setPlaylistId(playlistId).setPageToken(pageToken).setMaxResults(maxResults).execute();
                x response = new x();
                response.items = map(answer.getItems(), item -> {
                    v out = new v();
                    PlaylistItemSnippet s = item.getSnippet();
                    if (s != null) {
                        out.snippet = snippet(s.getTitle(), s.getDescription(), s.getPublishedAt(), s.getThumbnails());
                        out.snippet.resourceId = s.getResourceId() == null ? null : videoId(s.getResourceId().getVideoId());
                    }
                    return out;
                });
                response.pageInfo = pageInfo(answer.getPageInfo());
                response.nextPageToken = answer.getNextPageToken();
                return response;
            }
        }
    }

    /** search */
    public class d {
        public a a(String part) {
            return new a(part);
        }

        public class a extends r<ab> {
            public String q;
            public String type;

            a(String part) {
                super(part);
            }

            ab run() throws IOException {
                YouTube.Search.List request = common(youTube.search().list(List.of(part)));
                request.setQ(q).setType(type == null ? null : List.of(type));
                SearchListResponse answer = request.setPageToken(pageToken).setMaxResults(maxResults).execute();
                ab response = new ab();
                response.items = map(answer.getItems(), item -> {
                    ac out = new ac();
                    out.id = item.getId() == null ? null : videoId(item.getId().getVideoId());
                    SearchResultSnippet s = item.getSnippet();
                    if (s != null) {
                        out.snippet = snippet(s.getTitle(), s.getDescription(), s.getPublishedAt(), s.getThumbnails());
                    }
                    return out;
                });
                response.pageInfo = pageInfo(answer.getPageInfo());
                response.nextPageToken = answer.getNextPageToken();
                return response;
            }
        }
    }

    static <S, T> List<T> map(List<S> in, Function<S, T> copy) {
        return in == null ? null : in.stream().map(copy).collect(Collectors.toList());
    }

    static y videoId(String videoId) {
        y out = new y();
        out.videoId = videoId;
        return out;
    }

    static w snippet(String title, String description, DateTime publishedAt, ThumbnailDetails thumbnails) {
        w out = new w();
        out.title = title;
        out.description = description;
        out.publishedAt = publishedAt == null ? null : new com.google.a.b.a.a.d(publishedAt.toStringRfc3339());
        if (thumbnails != null) {
            out.thumbnails = new af();
            out.thumbnails.maxres = thumbnail(thumbnails.getMaxres());
            out.thumbnails.high = thumbnail(thumbnails.getHigh());
            out.thumbnails.default__ = thumbnail(thumbnails.getDefault());
        }
        return out;
    }

    static ae thumbnail(Thumbnail thumbnail) {
        if (thumbnail == null) {
            return null;
        }
        ae out = new ae();
        out.url = thumbnail.getUrl();
        return out;
    }

    static u pageInfo(PageInfo pageInfo) {
        if (pageInfo == null) {
            return null;
        }
        u out = new u();
        out.totalResults = pageInfo.getTotalResults() == null ? 0 : pageInfo.getTotalResults();
        out.resultsPerPage = pageInfo.getResultsPerPage() == null ? 0 : pageInfo.getResultsPerPage();
        return out;
    }
}
