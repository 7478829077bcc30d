/*
 * Fetches videos from the YouTube Data API and stores each one as a row through a ContentResolver
 * into FeedContract.ItemsTable. The source is described by the query parameters of a Uri: a
 * channel's uploads, a playlist, or a search. fetchChannelUploads looks up the channel's uploads
 * playlist and passes it to fetchPlaylistVideos, which pages through results the same way
 * fetchSearchVideos does. For each source, identified by channelId, two SharedPreferences files
 * keep an item limit and the next page token. A full fetch pages until it reaches that limit or
 * the last page, while an onlyNewest fetch requests one page from the saved token and raises the
 * limit. Problems are not thrown to the caller: showError records a numeric code in errorMessage
 * and the fetch returns false.
 */
package com.mivorio.dev576843.app855619;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;

import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.api.services.youtube.model.PageInfo;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.ThumbnailDetails;

import java.util.List;

/**
 * One instance holds one API client and the last reported error. The paging state is in preference
 * files, so every instance built on the same Context reads and writes the same limits and tokens.
 */
public final class YouTubeConnector {
    /**
     * Used for the two preference files and for the error string resource. The preference helpers
     * skip their work when it is null, but showError reads resources from it unchecked.
     */
    private Context context;
    YouTube api;
    private long lastRequestId = -1;
    /**
     * Empty until showError runs; after that it holds the localized error text, plus the code for
     * positive codes. Each call overwrites it, so only the most recent error is kept.
     */
    String errorMessage = "";
    /**
     * Last positive code passed to showError; 0 means no coded error has been reported since
     * construction.
     */
    private int errorCode = 0;

    public YouTubeConnector(Context context) {
        this.context = context;
        errorMessage = "";
        errorCode = 0;

        String packageName = "com.mivorio.dev576843.app855619";
        // The request initializer does nothing, so requests carry no credentials of their own.
        // Each fetch authenticates only through the key query parameter it copies onto the
        // request, and the package name is sent as the application name.
        YouTube.Builder clientBuilder = new YouTube.Builder(new NetHttpTransport(), new GsonFactory(), new HttpRequestInitializer() {
            public final void initialize(HttpRequest request) {
            }
        }).setApplicationName(packageName);
        // The API root is the system property youtube.api.rootUrl when it is set.
        clientBuilder.setRootUrl(System.getProperty("youtube.api.rootUrl", YouTube.DEFAULT_ROOT_URL));
        api = clientBuilder.build();

        // Reports code 50 when no client was built.
        if (api == null) {
            showError(50);
        }
    }

    /**
     * Turns a channel into its uploads playlist and returns the result of fetchPlaylistVideos for
     * it. Codes are 52 for a missing channel selector or key, 55 when no channel is returned, 56
     * when there is no uploads playlist, and an API reason code via handleApiError. Any other
     * exception, including one from absent response fields, gives 99. A null url or a null
     * response returns false without an error.
     */
    final boolean fetchChannelUploads(Uri url, long channelId, ContentResolver storage, boolean onlyNewest) {
        boolean bResult = false;
        String param = "";
        String content = "";
        String forUsername = "";
        String key = "";

        if (url != null) {
            // The default part and fields request only the uploads playlist id, the one value this
            // method reads from the channel.
            param = url.getQueryParameter("part");
            if (param == null || param.equals("")) {
                param = "contentDetails";
            }

            content = url.getQueryParameter("fields");
            if (content == null || content.equals("")) {
                content = "items/contentDetails/relatedPlaylists/uploads";
            }

            forUsername = url.getQueryParameter("forUsername");
            String id = url.getQueryParameter("id");
            // Either forUsername or id is enough. When both are present, both are set on the
            // request below.
            if ((forUsername == null || forUsername.equals("")) && (id == null || id.equals(""))) {
                showError(52);
            } else {
                key = url.getQueryParameter("key");
                if (key == null || key.equals("")) {
                    showError(52);
                } else {
                    try {
                        YouTube.Channels.List channelsList = api.channels().list(List.of(param));
                        if (forUsername != null && !forUsername.equals("")) {
                            channelsList.setForUsername(forUsername);
                        }
                        if (id != null && !id.equals("")) {
                            channelsList.setId(List.of(id));
                        }
                        channelsList.setKey(key);
                        channelsList.setFields(content);

                        ChannelListResponse channelResponse = channelsList.execute();
                        if (channelResponse != null) {
                            List<Channel> channels = channelResponse.getItems();

                            if (channels != null && !channels.isEmpty()) {
                                // Only the first returned channel is used; any further channels
                                // are ignored.
                                Channel channel = channels.get(0);
                                String playlistId = channel.getContentDetails().getRelatedPlaylists().getUploads();

                                if (playlistId != null && !playlistId.equals("")) {
                                    String API_URL = "https://www.googleapis.com/youtube/v3/playlistItems?";
                                    // The new Uri carries only playlistId and key, so
                                    // fetchPlaylistVideos uses its own default part and fields.
                                    // The part and fields of the channel url are not passed on.
                                    url = Uri.parse(API_URL + "&playlistId=" + playlistId + "&key=" + key);

                                    if (url != null) {
                                        bResult = fetchPlaylistVideos(url, channelId, storage, onlyNewest);
                                    }
                                    // Playlist needed but not found.
                                } else {
                                    showError(56);
                                }
                                // Channel needed but not found.
                            } else {
                                showError(55);
                            }
                        }
                    } catch (GoogleJsonResponseException e) {
                        handleApiError(e);
                    } catch (Throwable t) {
                        showError(99);
                    }
                }
            }
        }

        return bResult;
    }

    /**
     * Checks for playlistId and key (52 if either is missing), pages through playlistItems.list
     * inserting one row per item, then saves the next page token for the source. Returns true when
     * a row was inserted, when a page came back empty, or when onlyNewest finds no saved token.
     * Returns false for a null url, a missing parameter or any exception.
     */
    final boolean fetchPlaylistVideos(Uri url, long channelId, ContentResolver storage, boolean onlyNewest) {
        boolean bResult = false;
        String param = "";
        String content = "";
        String playlistId = "";
        String key = "";

        if (url != null) {
            param = url.getQueryParameter("part");
            if (param == null || param.equals("")) {
                param = "snippet";
            }

            content = url.getQueryParameter("fields");
            if (content == null || content.equals("")) {
                content = "items(snippet/resourceId/videoId,snippet/publishedAt,snippet/title,snippet/description,snippet/thumbnails),nextPageToken,pageInfo";
            }

            playlistId = url.getQueryParameter("playlistId");
            if (playlistId == null || playlistId.equals("")) {
                showError(52);
            } else {
                key = url.getQueryParameter("key");
                if (key == null || key.equals("")) {
                    showError(52);
                } else {
                    // Read once, before any request; a source with nothing saved gets 50.
                    int maxItems = getMaxItems(context, channelId);

                    try {
                        YouTube.PlaylistItems.List playlistList = api.playlistItems().list(List.of(param));
                        playlistList.setPlaylistId(playlistId);
                        playlistList.setKey(key);
                        playlistList.setFields(content);

                        String oldPageToken = null;
                        int pageCount = 0;

                        if (onlyNewest) {
                            // Continue from the stored page token, one page at most.
                            oldPageToken = getNextPageToken(context, channelId);
                            if (oldPageToken == null) {
                                // No stored page token, nothing to continue from.
                                bResult = true;
                                // Returning here skips adjustMaxItems and saveNextPageToken, so no
                                // saved state changes and no request is made.
                                return bResult;
                            }
                        }

                        // In full mode this is null, so the first request carries no page token
                        // and computeNumberOfRetrievedRecords asks for 50.
                        String pageToken = oldPageToken;
                        String newPageToken = null;
                        int totalResults = 0;
                        int resultsPerPage = 0;

                        // Call the playlistItems.list method to retrieve results matching the specified playlist ID.
                        do {
                            // In onlyNewest mode the body runs once, unless the empty-page reset
                            // below switches to full mode. In full mode it repeats until there is
                            // no next token or pageCount reaches maxItems.
                            playlistList.setPageToken(pageToken);
                            // Example in full mode with maxItems 120: the requests ask for 50 (no
                            // token), then 50 (70 still missing), then 20 (100 read). Then
                            // pageCount equals 120 and the loop stops. The first request asks for
                            // 50 even when maxItems is smaller.
                            playlistList.setMaxResults(computeNumberOfRetrievedRecords(onlyNewest, pageToken, pageCount, maxItems));
                            PlaylistItemListResponse playlistResponse = playlistList.execute();

                            if (playlistResponse != null) {
                                List<PlaylistItem> playlistItems = playlistResponse.getItems();
                                int itemCount;

                                // An empty page still counts as success and leaves pageCount
                                // unchanged. Its itemCount of 0 feeds the reset check further
                                // down.
                                if (playlistItems == null || playlistItems.isEmpty()) {
                                    itemCount = 0;
                                    bResult = true;
                                } else {
                                    for (PlaylistItem playlistItem : playlistItems) {
                                        // Every row gets all six columns. A missing id, text, date
                                        // string or thumbnail is stored as an empty string rather
                                        // than left out.
                                        ContentValues rowYouTubeChannelEntry = new ContentValues();
                                        rowYouTubeChannelEntry.put("channel_id", channelId);
                                        String thumbnail = null;
                                        Thumbnail thumbnailFormat = null;

                                        ThumbnailDetails thumbnails = playlistItem.getSnippet().getThumbnails();
                                        if (thumbnails != null) {
                                            // The order of preference is maxres, then high, then
                                            // default. Medium and standard sizes are never chosen,
                                            // so an item that has only those gets an empty thumb.
                                            if (thumbnails.getMaxres() != null)
                                                thumbnailFormat = thumbnails.getMaxres();
                                            else if (thumbnails.getHigh() != null)
                                                thumbnailFormat = thumbnails.getHigh();
                                            else if (thumbnails.getDefault() != null)
                                                thumbnailFormat = thumbnails.getDefault();

                                            if (thumbnailFormat != null) {
                                                thumbnail = thumbnailFormat.getUrl();
                                            }
                                        }

                                        if (playlistItem.getSnippet().getResourceId().getVideoId() != null) {
                                            rowYouTubeChannelEntry.put("video_id", playlistItem.getSnippet().getResourceId().getVideoId());
                                        } else {
                                            rowYouTubeChannelEntry.put("video_id", "");
                                        }

                                        if (playlistItem.getSnippet().getTitle() != null) {
                                            rowYouTubeChannelEntry.put("title", playlistItem.getSnippet().getTitle());
                                        } else {
                                            rowYouTubeChannelEntry.put("title", "");
                                        }

                                        if (playlistItem.getSnippet().getDescription() != null) {
                                            rowYouTubeChannelEntry.put("description", playlistItem.getSnippet().getDescription());
                                        } else {
                                            rowYouTubeChannelEntry.put("description", "");
                                        }

                                        String pubdate = playlistItem.getSnippet().getPublishedAt().toStringRfc3339();
                                        if (pubdate != null) {
                                            rowYouTubeChannelEntry.put("pubdate", pubdate);
                                        } else {
                                            rowYouTubeChannelEntry.put("pubdate", "");
                                        }

                                        if (thumbnail != null) {
                                            rowYouTubeChannelEntry.put("thumb", thumbnail);
                                        } else {
                                            rowYouTubeChannelEntry.put("thumb", "");
                                        }

                                        // Each item is inserted as soon as it is read. If a later
                                        // item or page throws, the rows already inserted stay
                                        // stored, even though the method then returns false.
                                        storage.insert(FeedContract.ItemsTable.CONTENT_URI, rowYouTubeChannelEntry);

                                        bResult = true;
                                    }

                                    // pageCount counts items read across all pages, which is the
                                    // figure compared with maxItems.
                                    pageCount += playlistItems.size();
                                    itemCount = playlistItems.size();
                                }

                                PageInfo pageInfo = playlistResponse.getPageInfo();
                                if (pageInfo != null) {
                                    totalResults = pageInfo.getTotalResults();
                                    resultsPerPage = pageInfo.getResultsPerPage();

                                    // Keeps pageCount from exceeding the size the source reports.
                                    // For example, 50 items read with totalResults 45 becomes 45.
                                    // A totalResults of 0 is treated as unknown and changes
                                    // nothing.
                                    if (pageCount > totalResults && totalResults > 0) {
                                        pageCount = totalResults;
                                    }
                                }

                                // null after the last page, which ends a full-mode loop.
                                newPageToken = playlistResponse.getNextPageToken();
                                pageToken = newPageToken;
                                if (onlyNewest && oldPageToken != null && itemCount == 0 && newPageToken == null) {
                                    // The stored token led to an empty last page: restart from the first page in full mode.
                                    pageToken = "";
                                    // Clearing onlyNewest lets the loop condition pass and also
                                    // skips adjustMaxItems. The empty token then makes
                                    // computeNumberOfRetrievedRecords ask for 50 items on the next
                                    // round.
                                    onlyNewest = false;
                                }
                            }
                        // Go to the next page unless some break condition arises
                        // (no next page token, enough results already retrieved, or single-page mode).
                        } while (pageToken != null && pageCount < maxItems && !onlyNewest);

                        // Only a fetch that stayed incremental raises the limit. It uses this
                        // single page's item count and the pageInfo values from the last response.
                        if (onlyNewest) {
                            adjustMaxItems(pageCount, maxItems, resultsPerPage, totalResults, channelId);
                        }

                        // Saves the token of the next unread page, or null after the last page, so
                        // a later onlyNewest call returns at once. A full fetch overwrites
                        // whatever an earlier incremental run saved.
                        saveNextPageToken(context, channelId, pageToken);

                    } catch (GoogleJsonResponseException e) {
                        // Setting bResult to false here overrides any success from rows already
                        // inserted before the error.
                        handleApiError(e);
                        bResult = false;
                    } catch (Throwable t) {
                        showError(99);
                        bResult = false;
                    }

                }
            }
        }

        return bResult;
    }

    /**
     * Uses the same paging, storage and error flow as fetchPlaylistVideos, but runs search.list
     * with the q parameter and reports 52 when q or key is missing. Each video id comes from the
     * search result's id instead of the snippet.
     */
    final boolean fetchSearchVideos(Uri url, long channelId, ContentResolver storage, boolean onlyNewest) {
        boolean bResult = false;
        String param = "";
        String content = "";
        String query = "";
        String key = "";

        if (url != null) {
            param = url.getQueryParameter("part");
            if (param == null || param.equals("")) {
                param = "snippet";
            }

            content = url.getQueryParameter("fields");
            if (content == null || content.equals("")) {
                content = "items(id/videoId,snippet/publishedAt,snippet/title,snippet/description,snippet/thumbnails),nextPageToken,pageInfo";
            }

            query = url.getQueryParameter("q");
            if (query == null || query.equals("")) {
                showError(52);
            } else {
                key = url.getQueryParameter("key");
                if (key == null || key.equals("")) {
                    showError(52);
                } else {
                    int maxItems = getMaxItems(context, channelId);

                    try {
                        YouTube.Search.List searchList = api.search().list(List.of(param));
                        searchList.setQ(query);
                        // Limits results to videos, so each result's id is expected to carry a
                        // videoId.
                        searchList.setType(List.of("video"));
                        searchList.setKey(key);
                        searchList.setFields(content);

                        String oldPageToken = null;
                        int pageCount = 0;

                        if (onlyNewest) {
                            // Continue from the stored page token, one page at most.
                            oldPageToken = getNextPageToken(context, channelId);
                            if (oldPageToken == null) {
                                // No stored page token, nothing to continue from.
                                bResult = true;
                                return bResult;
                            }
                        }

                        String pageToken = oldPageToken;
                        String newPageToken = null;
                        int totalResults = 0;
                        int resultsPerPage = 0;

                        // Call the search.list method to retrieve results matching the specified query.
                        do {
                            searchList.setPageToken(pageToken);
                            // Incremental runs request 10 results from the saved token. Full runs
                            // follow the same 50-or-remainder schedule as the playlist loop.
                            searchList.setMaxResults(computeNumberOfRetrievedRecords(onlyNewest, pageToken, pageCount, maxItems));
                            SearchListResponse searchResponse = searchList.execute();

                            if (searchResponse != null) {
                                List<SearchResult> searchItems = searchResponse.getItems();
                                int itemCount;

                                if (searchItems == null || searchItems.isEmpty()) {
                                    itemCount = 0;
                                    bResult = true;
                                } else {
                                    for (SearchResult searchItem : searchItems) {
                                        ContentValues rowYouTubeChannelEntry = new ContentValues();
                                        rowYouTubeChannelEntry.put("channel_id", channelId);
                                        String thumbnail = null;
                                        Thumbnail thumbnailFormat = null;

                                        ThumbnailDetails thumbnails = searchItem.getSnippet().getThumbnails();
                                        if (thumbnails != null) {
                                            if (thumbnails.getMaxres() != null)
                                                thumbnailFormat = thumbnails.getMaxres();
                                            else if (thumbnails.getHigh() != null)
                                                thumbnailFormat = thumbnails.getHigh();
                                            else if (thumbnails.getDefault() != null)
                                                thumbnailFormat = thumbnails.getDefault();

                                            if (thumbnailFormat != null) {
                                                thumbnail = thumbnailFormat.getUrl();
                                            }
                                        }

                                        // The remaining columns are filled from the snippet
                                        // exactly as in fetchPlaylistVideos.
                                        if (searchItem.getId().getVideoId() != null) {
                                            rowYouTubeChannelEntry.put("video_id", searchItem.getId().getVideoId());
                                        } else {
                                            rowYouTubeChannelEntry.put("video_id", "");
                                        }

                                        if (searchItem.getSnippet().getTitle() != null) {
                                            rowYouTubeChannelEntry.put("title", searchItem.getSnippet().getTitle());
                                        } else {
                                            rowYouTubeChannelEntry.put("title", "");
                                        }

                                        if (searchItem.getSnippet().getDescription() != null) {
                                            rowYouTubeChannelEntry.put("description", searchItem.getSnippet().getDescription());
                                        } else {
                                            rowYouTubeChannelEntry.put("description", "");
                                        }

                                        String pubdate = searchItem.getSnippet().getPublishedAt().toStringRfc3339();
                                        if (pubdate != null) {
                                            rowYouTubeChannelEntry.put("pubdate", pubdate);
                                        } else {
                                            rowYouTubeChannelEntry.put("pubdate", "");
                                        }

                                        if (thumbnail != null) {
                                            rowYouTubeChannelEntry.put("thumb", thumbnail);
                                        } else {
                                            rowYouTubeChannelEntry.put("thumb", "");
                                        }

                                        storage.insert(FeedContract.ItemsTable.CONTENT_URI, rowYouTubeChannelEntry);

                                        bResult = true;
                                    }

                                    // As in the playlist loop, this counts items, not pages.
                                    pageCount += searchItems.size();
                                    itemCount = searchItems.size();
                                }

                                PageInfo pageInfo = searchResponse.getPageInfo();
                                if (pageInfo != null) {
                                    totalResults = pageInfo.getTotalResults();
                                    resultsPerPage = pageInfo.getResultsPerPage();

                                    if (pageCount > totalResults && totalResults > 0) {
                                        pageCount = totalResults;
                                    }
                                }

                                newPageToken = searchResponse.getNextPageToken();
                                pageToken = newPageToken;
                                if (onlyNewest && oldPageToken != null && itemCount == 0 && newPageToken == null) {
                                    // The stored token led to an empty last page: restart from the first page in full mode.
                                    pageToken = "";
                                    onlyNewest = false;
                                }
                            }
                            // Go to the next page unless some break condition arises
                            // (no next page token, enough results already retrieved, or single-page mode).
                        } while (pageToken != null && pageCount < maxItems && !onlyNewest);

                        if (onlyNewest) {
                            adjustMaxItems(pageCount, maxItems, resultsPerPage, totalResults, channelId);
                        }

                        // Search tokens share the nextPageTokens file with playlist tokens and are
                        // keyed only by channelId. A search and a playlist saved under the same
                        // channelId would overwrite each other's token and limit.
                        saveNextPageToken(context, channelId, pageToken);

                    } catch (GoogleJsonResponseException e) {
                        handleApiError(e);
                        bResult = false;
                    } catch (Throwable t) {
                        showError(99);
                        bResult = false;
                    }

                }
            }
        }

        return bResult;
    }

    // Grows the stored item limit of a source by one page, capped after the last page holding totalResults.
    private void adjustMaxItems(int pageCount, int maxItems, int resultsPerPage, int totalResults, long channelId) {
        // Nothing is saved when the page brought no items. For example, maxItems 50,
        // resultsPerPage 10 and totalResults 200 save 60. With totalResults 55 the sum of 60 is
        // reset to (55/10)*10+10 = 60. With maxItems 60 and totalResults 55, the sum of 70 also
        // becomes 60, so the limit stops growing.
        if (pageCount > 0) {
            int adjustedMaxItems = maxItems + resultsPerPage;

            if (adjustedMaxItems > totalResults && totalResults > 0 && resultsPerPage > 0) {
                // Full pages within totalResults plus one more page.
                adjustedMaxItems = ((totalResults / resultsPerPage) * resultsPerPage) + resultsPerPage;
            }

            saveMaxItems(context, channelId, adjustedMaxItems);
        }
    }

    /**
     * Turns an API error response into a showError code. Codes 53, 54, 57, 58 and 59 come only
     * from here; 50, 52, 55, 56 and 99 are reported elsewhere.
     */
    private void handleApiError(GoogleJsonResponseException e) {
        int errorCodeToSet = 99;

        String reason;
        // The first error whose reason is one of the five listed ones sets the code. Any other
        // reason, a missing one or no parsed error details leave 99.
        if (e.getDetails() != null && e.getDetails().getErrors() != null) {
            for (GoogleJsonError.ErrorInfo err : e.getDetails().getErrors()) {
                reason = err.getReason();

                if ("keyInvalid".equals(reason)) {
                    errorCodeToSet = 53;
                    break;
                } else if ("playlistNotFound".equals(reason)) {
                    errorCodeToSet = 54;
                    break;
                } else if ("playlistItemsNotAccessible".equals(reason)) {
                    errorCodeToSet = 57;
                    break;
                } else if ("quotaExceeded".equals(reason)) {
                    errorCodeToSet = 58;
                    break;
                } else if ("accessNotConfigured".equals(reason)) {
                    errorCodeToSet = 59;
                    break;
                }
            }
        }

        showError(errorCodeToSet);
    }

    /**
     * Item limit for a source that has no saved value.
     */
    private static int defaultMaxItems = 50;
    /**
     * Returns the item limit saved for a source in the maxItems preference file, using the decimal
     * channelId as the key (7 becomes "7"). Returns 50 when context is null or nothing is saved.
     */
    static int getMaxItems(Context context, long channelId) {
        int retVal = defaultMaxItems;

        String key = String.valueOf(channelId);
        if (context != null && key != null && key.length() > 0) {
            // saveMaxItems must use the same file name, or saved limits are never read back.
            SharedPreferences videos = context.getSharedPreferences("com.mivorio.dev576843.app855619.YouTubeConnector.maxItems", Context.MODE_PRIVATE);
            if (videos != null) {
                // One max value per source.
                retVal = videos.getInt(key, defaultMaxItems);
            }
        }

        return retVal;
    }

    /**
     * Writes with apply(), which returns before the data reaches disk. The new value is still
     * visible to getMaxItems straight away through the same SharedPreferences instance.
     */
    static void saveMaxItems(Context context, long channelId, int maxItems) {
        String key = String.valueOf(channelId);
        if (context != null && key != null && key.length() > 0) {
            SharedPreferences videos = context.getSharedPreferences("com.mivorio.dev576843.app855619.YouTubeConnector.maxItems", Context.MODE_PRIVATE);
            if (videos != null) {
                // One max number of items per source/channel.
                SharedPreferences.Editor editorVideos = videos.edit();
                if (editorVideos != null) {
                    editorVideos.putInt(key, maxItems);
                    editorVideos.apply();
                }
            }
        }
    }

    /**
     * Chooses maxResults for the next request. It gives 50 for a first page (null token) or after
     * a reset (empty token), and 10 for incremental runs. Otherwise it gives 50, or the number
     * still missing when fewer than 50 remain. For example, desired 70 with 50 read and a token
     * gives 20; desired 50 with 50 read gives 10.
     */
    private static long computeNumberOfRetrievedRecords(boolean lazy, String previousPageToken, int retrievedRecords, int totalRecordsDesired) {
        final long DEFAULT_MAX_RESULTS = 50;
        long records = DEFAULT_MAX_RESULTS;

        if (previousPageToken != null) {
            if (previousPageToken.isEmpty()) {
                records = DEFAULT_MAX_RESULTS;
            } else if (lazy) {
                records = 10;
            } else if (totalRecordsDesired - retrievedRecords < DEFAULT_MAX_RESULTS) {
                // Request only the records still missing up to totalRecordsDesired.
                if (totalRecordsDesired > retrievedRecords)
                    records = totalRecordsDesired - retrievedRecords;
                else
                    records = 10;
            } else {
                records = DEFAULT_MAX_RESULTS;
            }
        }

        return records;
    }

    /**
     * Returns the token saved for the source in the nextPageTokens file, or null when none is
     * saved or context is null. The fetch methods treat null as nothing to continue from.
     */
    private static String getNextPageToken(Context context, long channelId) {
        String retVal = null;

        String key = String.valueOf(channelId);
        if (context != null && key != null && key.length() > 0) {
            SharedPreferences tokens = context.getSharedPreferences("com.mivorio.dev576843.app855619.YouTubeConnector.nextPageTokens", Context.MODE_PRIVATE);
            if (tokens != null) {
                // One token per source.
                retVal = tokens.getString(key, null);
            }
        }

        return retVal;
    }

    /**
     * Saves the token under the same decimal channelId key. Android treats a null value in
     * putString as removing the key, so after the last page getNextPageToken returns null.
     */
    private static void saveNextPageToken(Context context, long channelId, String nextPageToken) {
        String key = String.valueOf(channelId);
        if (context != null && key != null && key.length() > 0) {
            SharedPreferences tokens = context.getSharedPreferences("com.mivorio.dev576843.app855619.YouTubeConnector.nextPageTokens", Context.MODE_PRIVATE);
            if (tokens != null) {
                // One nextPageToken per channel.
                SharedPreferences.Editor editorTokens = tokens.edit();
                if (editorTokens != null) {
                    editorTokens.putString(key, nextPageToken);
                    editorTokens.apply();
                }
            }
        }
    }

    /**
     * Sets errorMessage from the youtube_data_error string. For code 58, for example, " (58)" is
     * appended and errorCode becomes 58. A code of 0 or less sets only the plain text and leaves
     * errorCode unchanged.
     */
    final void showError(int code) {
        Resources res = context.getResources();
        errorMessage = res.getString(R.string.youtube_data_error);
        if (code > 0) {
            errorMessage += " (" + code + ")";
            errorCode = code;
        }
    }
}
