/*
 * Builds OkHttp calls for a REST server's item endpoints: deleting an item, querying items,
 * finding items similar to one item, and listing a user's items or latest items. It also runs the
 * user-items query and returns a parsed ItemsResult. Each builder turns its arguments into a path
 * with an escaped id, a query list that skips null arguments, Accept and Content-Type headers, and
 * two auth scheme names, then passes them to apiClient.buildCall. A ReadProgressListener, when
 * given, becomes a network interceptor on the client's HTTP client for the span of buildCall.
 * Execution runs getItemsResult, getItemsPage, getUserItemsValidatedCall, buildUserItemsCall and
 * buildCall, then apiClient.execute with an ItemsResult type.
 */
package api;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.Response;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.ApiClient;
import app.util2.ApiException;
import app.net2.ApiResponse;
import client.Configuration;
import app.util2.NonBlankPair;
import app.util2.ProgressRequestBody.WriteProgressListener;
import app.util2.ProgressResponseBody;
import app.util2.ProgressResponseBody.ReadProgressListener;

import jellyfin.dto.ItemsResult;

/**
 * Each *Call method only assembles a request through apiClient.buildCall and returns it.
 * getItemsPage and getItemsResult are the only members here that hand a call to apiClient.execute.
 * Every method reads the apiClient field at the time it runs.
 */
public class ItemsApi {
    /**
     * This field is public and mutable. Assigning it directly has the same effect as setApiClient,
     * and the new client is used by every call built afterwards.
     */
    public ApiClient apiClient;

    /**
     * Chains to the one-argument constructor with this(...), so apiClient is assigned in only one
     * place. Both constructors leave the object in the same shape, with that single field set and
     * nothing else initialised.
     */
    public ItemsApi() {
        // This uses whatever Configuration.getDefaultApiClient returns at construction time. Later
        // changes to that default do not reach an instance built earlier.
        this(Configuration.getDefaultApiClient());
    }

    /**
     * Lets a caller give each ItemsApi its own client, so two instances can target different
     * servers or settings. The class has no static fields, so instances share nothing except what
     * their clients share.
     */
    public ItemsApi(ApiClient apiClient) {
        // The client is stored as given, with no null check. A null client fails only when a
        // method first uses it.
        this.apiClient = apiClient;
    }

    /**
     * Returns whatever the field holds at this moment. After setApiClient, or a direct assignment
     * to the public field, that may not be the client the instance was constructed with.
     */
    public ApiClient getApiClient() {
        return apiClient;
    }

    /**
     * Replacing the client also changes where progress interceptors are added and removed. Each
     * builder fetches apiClient.getHttpClient() while it runs, so the new client's interceptor
     * list is the one touched from then on.
     */
    public void setApiClient(ApiClient apiClient) {
        // The change applies only to calls built after this point. A call object already returned
        // keeps whatever buildCall produced.
        this.apiClient = apiClient;
    }

    // Wraps the response body so that download progress is reported.
    public static Response interceptWithProgress(final ReadProgressListener progressListener, Interceptor.Chain chain)
            throws IOException {
        // The request from chain.request() is passed on without changes. Only the response
        // returned from chain.proceed is rebuilt, with its body replaced by a ProgressResponseBody built
        // from originalResponse.body() and the listener. The method is public and static so that the
        // lambda in buildUserItemsCall can reuse it.
        Response originalResponse = chain.proceed(chain.request());
        // newBuilder copies the original response's status, headers and request, and only the body
        // is replaced, so code above this interceptor sees the same response apart from the body
        // object. This method never reads the body itself; it hands the body to
        // ProgressResponseBody together with the listener.
        return originalResponse.newBuilder()
                .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                .build();
    }

    /**
     * Builds the call that deletes an item.
     *
     * @param itemId                     The item id. (required)
     * @param userId                     The user id. (optional)
     */
    public Call deleteItemCall(String itemId, String userId) throws ApiException {
        // DELETE is sent without a body, so null is passed through to buildCall as the body.
        Object localVarPostBody = null;

        // create path and map variables
        String localVarPath = "/Items/{itemId}"
                .replaceAll("\\{" + "itemId" + "\\}", apiClient.escapeString(itemId));

        // For deleteItemCall("42", "7"), this list ends up holding only what parameterToPair
        // returns for key "userId" and value "7", and the path is "/Items/" followed by
        // escapeString's result for "42". With a null userId, the list reaches buildCall empty.
        List<NonBlankPair> localVarQueryParams = new ArrayList<NonBlankPair>();
        // The collection list is never filled in this method. Every parameter goes through the
        // plain query list, and the empty list is still passed to buildCall.
        List<NonBlankPair> localVarCollectionQueryParams = new ArrayList<NonBlankPair>();
        // An empty string is not null, so userId="" is still handed to parameterToPair. Whether a
        // pair comes back for a blank value is decided there, not in this method.
        if (userId != null) {
            // The user id goes under the lowercase key "userId". It is the only query parameter
            // this method can add, so with a null userId the query list stays empty.
            localVarQueryParams.addAll(apiClient.parameterToPair("userId", userId));
        }

        // A new map is made on every call. The only entries put into it are Accept, when one is
        // selected, and Content-Type, so no argument of this method can add a header of its own.
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        // The form map stays empty, because no part of this request is sent as a form.
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // The choice between the two types is left to selectHeaderAccept, which receives this
        // array as written. Adding, removing or reordering entries here changes what it can pick
        // from.
        final String[] localVarAccepts = {
                "application/json", "application/xml"
        };
        // JSON and XML are both offered. The Accept header is set only when selectHeaderAccept
        // returns non-null; otherwise the request carries no Accept header from here.
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        // Only one candidate is offered, so selectHeaderContentType has application/json as its
        // sole input. The same one-element array appears in every builder of this class.
        final String[] localVarContentTypes = {
                "application/json"
        };
        // This is called even though no body is sent, so the Content-Type for a DELETE is decided
        // exactly as it is for the GET builders below.
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        // Content-Type is put even though the request has no body. The value is stored whatever
        // selectHeaderContentType returns, including null, which HashMap accepts.
        localVarHeaderParams.put("Content-Type", localVarContentType);

        // Both scheme names are handed to buildCall for every call from this class, so all
        // endpoints here share the same auth configuration.
        String[] localVarAuthNames = new String[]{"apikeyauth", "jellyfinauth"};
        // No write listener is passed and no response interceptor is added, so deleting reports no
        // progress. The method only returns what buildCall produces.
        return apiClient.buildCall(localVarPath, "DELETE", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, null);
    }

    /**
     * Builds the call that gets items based on a query.
     *
     * @param userId                     The user id. (optional)
     */
    public Call getItemsCall(String artistType, String maxOfficialRating, Boolean hasThemeSong, Boolean hasThemeVideo, Boolean hasSubtitles, Boolean hasSpecialFeature, Boolean hasTrailer, String adjacentTo, Integer minIndexNumber, Integer minPlayers, Integer maxPlayers, Integer parentIndexNumber, Boolean hasParentalRating, Boolean isHd, String locationTypes, String excludeLocationTypes, Boolean isMissing, Boolean isUnaired, Double minCommunityRating, Double minCriticRating, Integer airedDuringSeason, String minPremiereDate, String minDateLastSaved, String minDateLastSavedForUser, String maxPremiereDate, Boolean hasOverview, Boolean hasImdbId, Boolean hasTmdbId, Boolean hasTvdbId, String excludeItemIds, Integer startIndex, Integer limit, Boolean recursive, String searchTerm, String sortOrder, String parentId, String fields, String excludeItemTypes, String includeItemTypes, String anyProviderIdEquals, String filters, Boolean isFavorite, Boolean isMovie, Boolean isSeries, Boolean isNews, Boolean isKids, Boolean isSports, String mediaTypes, String imageTypes, String sortBy, Boolean isPlayed, String genres, String officialRatings, String tags, String years, Boolean enableImages, Boolean enableUserData, Integer imageTypeLimit, String enableImageTypes, String person, String personIds, String personTypes, String studios, String studioIds, String artists, String artistIds, String albums, String ids, String videoTypes, String containers, String audioCodecs, String videoCodecs, String subtitleCodecs, String path, String userId, String minOfficialRating, Boolean isLocked, Boolean isPlaceHolder, Boolean hasOfficialRating, Boolean groupItemsIntoCollections, Boolean is3d, String seriesStatus, String nameStartsWithOrGreater, String artistStartsWithOrGreater, String albumArtistStartsWithOrGreater, String nameStartsWith, String nameLessThan, final ReadProgressListener progressListener, final WriteProgressListener writeListener) throws ApiException {
        // This builds a GET on "/Items" without a body. Every filter is optional, and userId, if
        // given, travels as the query key "UserId". The method only builds; nothing here runs the
        // request.
        Object localVarPostBody = null;

        // create path and map variables
        String localVarPath = "/Items";

        // The list grows strictly in the order of the checks below. For example, with only
        // searchTerm="abc" and isMovie=true set, parameterToPair is called twice, and the list
        // holds the SearchTerm pairs followed by the IsMovie pairs, because SearchTerm is checked
        // first.
        List<NonBlankPair> localVarQueryParams = new ArrayList<NonBlankPair>();
        // The collection query list stays empty. All filters, including ones whose names suggest
        // lists such as Ids or Genres, are single String values added to the plain list.
        List<NonBlankPair> localVarCollectionQueryParams = new ArrayList<NonBlankPair>();

        // Every filter below follows one rule: a null value leaves the key out of the query
        // entirely. Boolean.FALSE, 0 and an empty string are not null, so they are still handed to
        // parameterToPair and sent. Pairs are appended in the order of these checks. For example,
        // with startIndex=20, limit=10 and everything else null, the query holds only the
        // StartIndex pair followed by the Limit pair.
        if (artistType != null) {
            // addAll is used because parameterToPair returns a collection rather than a single
            // pair. Everything in that collection is appended for this key, and an empty
            // collection adds nothing.
            localVarQueryParams.addAll(apiClient.parameterToPair("ArtistType", artistType));
        }
        if (maxOfficialRating != null) {
            // MaxOfficialRating is checked near the start, while MinOfficialRating is checked much
            // later. The two values are never compared, so either one alone or both together can
            // be sent.
            localVarQueryParams.addAll(apiClient.parameterToPair("MaxOfficialRating", maxOfficialRating));
        }
        if (hasThemeSong != null) {
            // The Boolean is handed over boxed, so the text sent for TRUE or FALSE comes from
            // parameterToPair. This method never turns the value into a string itself.
            localVarQueryParams.addAll(apiClient.parameterToPair("HasThemeSong", hasThemeSong));
        }
        if (hasThemeVideo != null) {
            // HasThemeSong and HasThemeVideo are separate checks. hasThemeSong=true with
            // hasThemeVideo=null adds only the HasThemeSong pairs, and setting both adds both, in
            // that order.
            localVarQueryParams.addAll(apiClient.parameterToPair("HasThemeVideo", hasThemeVideo));
        }
        if (hasSubtitles != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasSubtitles", hasSubtitles));
        }
        if (hasSpecialFeature != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasSpecialFeature", hasSpecialFeature));
        }
        if (hasTrailer != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasTrailer", hasTrailer));
        }
        if (adjacentTo != null) {
            // adjacentTo is passed as a plain String. Nothing here checks its form or looks it up
            // before it is added under "AdjacentTo".
            localVarQueryParams.addAll(apiClient.parameterToPair("AdjacentTo", adjacentTo));
        }
        if (minIndexNumber != null) {
            // Integer filters are not range-checked in this method. minIndexNumber=-1 is non-null
            // and reaches parameterToPair as -1.
            localVarQueryParams.addAll(apiClient.parameterToPair("MinIndexNumber", minIndexNumber));
        }
        if (minPlayers != null) {
            // minPlayers and maxPlayers are checked separately and never compared. minPlayers=4
            // with maxPlayers=2 sends both pairs exactly as given.
            localVarQueryParams.addAll(apiClient.parameterToPair("MinPlayers", minPlayers));
        }
        if (maxPlayers != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MaxPlayers", maxPlayers));
        }
        if (parentIndexNumber != null) {
            // ParentIndexNumber and MinIndexNumber are unrelated checks here. Each Integer goes
            // out on its own when non-null, and neither is required for the other.
            localVarQueryParams.addAll(apiClient.parameterToPair("ParentIndexNumber", parentIndexNumber));
        }
        if (hasParentalRating != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasParentalRating", hasParentalRating));
        }
        if (isHd != null) {
            // The wire key is "IsHD", with a different capitalisation from the parameter name
            // isHd. Renaming the parameter does not change the key, and editing the key changes
            // the request.
            localVarQueryParams.addAll(apiClient.parameterToPair("IsHD", isHd));
        }
        if (locationTypes != null) {
            // LocationTypes and ExcludeLocationTypes are independent checks. Both can be set in
            // one call, and each goes under its own key with no test for overlap between them.
            localVarQueryParams.addAll(apiClient.parameterToPair("LocationTypes", locationTypes));
        }
        if (excludeLocationTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ExcludeLocationTypes", excludeLocationTypes));
        }
        if (isMissing != null) {
            // IsMissing and IsUnaired are two independent Booleans. A null in one leaves only that
            // key out and has no effect on the other.
            localVarQueryParams.addAll(apiClient.parameterToPair("IsMissing", isMissing));
        }
        if (isUnaired != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsUnaired", isUnaired));
        }
        // minCommunityRating is a Double, and how it becomes text is decided by parameterToPair. A
        // value of 0.0 is not null, so it is still sent.
        if (minCommunityRating != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinCommunityRating", minCommunityRating));
        }
        if (minCriticRating != null) {
            // MinCriticRating is checked apart from MinCommunityRating. minCommunityRating=7.5
            // with minCriticRating=null adds only the MinCommunityRating pairs.
            localVarQueryParams.addAll(apiClient.parameterToPair("MinCriticRating", minCriticRating));
        }
        if (airedDuringSeason != null) {
            // airedDuringSeason=0 is non-null and is therefore sent. Only a null Integer leaves
            // "AiredDuringSeason" out.
            localVarQueryParams.addAll(apiClient.parameterToPair("AiredDuringSeason", airedDuringSeason));
        }
        if (minPremiereDate != null) {
            // Date filters arrive as caller-supplied Strings and are neither parsed nor formatted
            // here. The exact text given is what parameterToPair receives.
            localVarQueryParams.addAll(apiClient.parameterToPair("MinPremiereDate", minPremiereDate));
        }
        if (minDateLastSaved != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinDateLastSaved", minDateLastSaved));
        }
        if (minDateLastSavedForUser != null) {
            // MinDateLastSavedForUser is sent whether or not a user id is given to this method.
            // Its check does not look at userId.
            localVarQueryParams.addAll(apiClient.parameterToPair("MinDateLastSavedForUser", minDateLastSavedForUser));
        }
        if (maxPremiereDate != null) {
            // MinPremiereDate and MaxPremiereDate are separate checks. A maximum earlier than the
            // minimum is not noticed by this method, and both pairs are added.
            localVarQueryParams.addAll(apiClient.parameterToPair("MaxPremiereDate", maxPremiereDate));
        }
        if (hasOverview != null) {
            // HasOverview and the three Has...Id flags that follow are separate non-null checks,
            // so any subset of them can appear in the query, in this order.
            localVarQueryParams.addAll(apiClient.parameterToPair("HasOverview", hasOverview));
        }
        if (hasImdbId != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasImdbId", hasImdbId));
        }
        if (hasTmdbId != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasTmdbId", hasTmdbId));
        }
        if (hasTvdbId != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasTvdbId", hasTvdbId));
        }
        if (excludeItemIds != null) {
            // The String is passed on whole and never split here. A value holding several ids
            // reaches parameterToPair as one argument under "ExcludeItemIds".
            localVarQueryParams.addAll(apiClient.parameterToPair("ExcludeItemIds", excludeItemIds));
        }
        // StartIndex and Limit are independent: either can be sent without the other. For example,
        // startIndex=40 with limit=20 asks for the page starting at offset 40. A null for either
        // leaves that key out, and whatever the server does then applies.
        if (startIndex != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("StartIndex", startIndex));
        }
        if (limit != null) {
            // limit has no upper bound applied here. limit=100000 reaches parameterToPair
            // unchanged, and capping, if any, happens outside this method.
            localVarQueryParams.addAll(apiClient.parameterToPair("Limit", limit));
        }
        if (recursive != null) {
            // Boolean.FALSE adds "Recursive" with a false value, while null leaves the key out, so
            // those two inputs build different requests.
            localVarQueryParams.addAll(apiClient.parameterToPair("Recursive", recursive));
        }
        if (searchTerm != null) {
            // The search text is not trimmed or escaped in this method. The value "a b" is passed
            // to parameterToPair with its space intact.
            localVarQueryParams.addAll(apiClient.parameterToPair("SearchTerm", searchTerm));
        }
        if (sortOrder != null) {
            // SortOrder and SortBy are checked far apart and are not tied together. Setting
            // sortOrder without sortBy sends SortOrder alone.
            localVarQueryParams.addAll(apiClient.parameterToPair("SortOrder", sortOrder));
        }
        if (parentId != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ParentId", parentId));
        }
        if (fields != null) {
            // fields is one String and produces one parameterToPair call. The method does not look
            // inside the value or check which fields it names.
            localVarQueryParams.addAll(apiClient.parameterToPair("Fields", fields));
        }
        if (excludeItemTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ExcludeItemTypes", excludeItemTypes));
        }
        if (includeItemTypes != null) {
            // IncludeItemTypes and ExcludeItemTypes can both be sent in one request. The method
            // makes no attempt to reconcile them.
            localVarQueryParams.addAll(apiClient.parameterToPair("IncludeItemTypes", includeItemTypes));
        }
        if (anyProviderIdEquals != null) {
            // anyProviderIdEquals is one opaque String. The method neither parses it nor checks it
            // against the HasImdbId, HasTmdbId or HasTvdbId flags.
            localVarQueryParams.addAll(apiClient.parameterToPair("AnyProviderIdEquals", anyProviderIdEquals));
        }
        if (filters != null) {
            // Filters is a single String key, separate from the individual Boolean flags around
            // it. Both kinds can be sent together.
            localVarQueryParams.addAll(apiClient.parameterToPair("Filters", filters));
        }
        if (isFavorite != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsFavorite", isFavorite));
        }
        if (isMovie != null) {
            // IsMovie, IsSeries, IsNews, IsKids and IsSports are five independent checks. For
            // example, isMovie=true with isKids=true sends the IsMovie pairs first and the IsKids
            // pairs after them.
            localVarQueryParams.addAll(apiClient.parameterToPair("IsMovie", isMovie));
        }
        if (isSeries != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsSeries", isSeries));
        }
        if (isNews != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsNews", isNews));
        }
        if (isKids != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsKids", isKids));
        }
        if (isSports != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsSports", isSports));
        }
        if (mediaTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MediaTypes", mediaTypes));
        }
        if (imageTypes != null) {
            // ImageTypes here and EnableImageTypes further down are distinct keys, each added on
            // its own non-null check.
            localVarQueryParams.addAll(apiClient.parameterToPair("ImageTypes", imageTypes));
        }
        if (sortBy != null) {
            // SortBy lands after ImageTypes and before IsPlayed in the query list. Only its
            // position, not its value, is fixed by this method.
            localVarQueryParams.addAll(apiClient.parameterToPair("SortBy", sortBy));
        }
        if (isPlayed != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsPlayed", isPlayed));
        }
        if (genres != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Genres", genres));
        }
        if (officialRatings != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("OfficialRatings", officialRatings));
        }
        if (tags != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Tags", tags));
        }
        if (years != null) {
            // years is typed as String, not Integer, so the value is sent as the caller wrote it,
            // without numeric checks.
            localVarQueryParams.addAll(apiClient.parameterToPair("Years", years));
        }
        if (enableImages != null) {
            // EnableImages, EnableUserData, ImageTypeLimit and EnableImageTypes are four separate
            // checks. None of them depends on another being set.
            localVarQueryParams.addAll(apiClient.parameterToPair("EnableImages", enableImages));
        }
        if (enableUserData != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("EnableUserData", enableUserData));
        }
        if (imageTypeLimit != null) {
            // ImageTypeLimit is an Integer that is sent when non-null. No minimum or maximum is
            // applied before parameterToPair sees it.
            localVarQueryParams.addAll(apiClient.parameterToPair("ImageTypeLimit", imageTypeLimit));
        }
        if (enableImageTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("EnableImageTypes", enableImageTypes));
        }
        if (person != null) {
            // Person and PersonIds are separate keys. Giving both sends both, and neither replaces
            // the other.
            localVarQueryParams.addAll(apiClient.parameterToPair("Person", person));
        }
        if (personIds != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("PersonIds", personIds));
        }
        if (personTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("PersonTypes", personTypes));
        }
        if (studios != null) {
            // Studios and StudioIds, like Artists and ArtistIds after them, are separate keys that
            // can both be present in one request.
            localVarQueryParams.addAll(apiClient.parameterToPair("Studios", studios));
        }
        if (studioIds != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("StudioIds", studioIds));
        }
        if (artists != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Artists", artists));
        }
        if (artistIds != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ArtistIds", artistIds));
        }
        if (albums != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Albums", albums));
        }
        if (ids != null) {
            // ids is a single String, added once under "Ids" whatever it contains.
            localVarQueryParams.addAll(apiClient.parameterToPair("Ids", ids));
        }
        if (videoTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("VideoTypes", videoTypes));
        }
        if (containers != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Containers", containers));
        }
        if (audioCodecs != null) {
            // AudioCodecs, VideoCodecs and SubtitleCodecs are three separate Strings, each added
            // under its own key when non-null.
            localVarQueryParams.addAll(apiClient.parameterToPair("AudioCodecs", audioCodecs));
        }
        if (videoCodecs != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("VideoCodecs", videoCodecs));
        }
        if (subtitleCodecs != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("SubtitleCodecs", subtitleCodecs));
        }
        if (path != null) {
            // This query key is named Path but has nothing to do with localVarPath. The value goes
            // into the query list, and the URL path stays "/Items".
            localVarQueryParams.addAll(apiClient.parameterToPair("Path", path));
        }
        if (userId != null) {
            // In getItemsCall the user id is only a query filter, placed after Path. For
            // userId="u1" the URL path is still "/Items", and the query gains the UserId pairs
            // just before any MinOfficialRating pairs.
            localVarQueryParams.addAll(apiClient.parameterToPair("UserId", userId));
        }
        if (minOfficialRating != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinOfficialRating", minOfficialRating));
        }
        if (isLocked != null) {
            // IsLocked and IsPlaceHolder are plain Boolean checks, each independent of the other.
            localVarQueryParams.addAll(apiClient.parameterToPair("IsLocked", isLocked));
        }
        if (isPlaceHolder != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsPlaceHolder", isPlaceHolder));
        }
        if (hasOfficialRating != null) {
            // HasOfficialRating is checked apart from MinOfficialRating and MaxOfficialRating, so
            // any mix of the three can go out together.
            localVarQueryParams.addAll(apiClient.parameterToPair("HasOfficialRating", hasOfficialRating));
        }
        if (groupItemsIntoCollections != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("GroupItemsIntoCollections", groupItemsIntoCollections));
        }
        if (is3d != null) {
            // The wire key is "Is3D", with a capital D, while the parameter is is3d. The string is
            // sent exactly as written.
            localVarQueryParams.addAll(apiClient.parameterToPair("Is3D", is3d));
        }
        if (seriesStatus != null) {
            // seriesStatus is one String, added whole under "SeriesStatus".
            localVarQueryParams.addAll(apiClient.parameterToPair("SeriesStatus", seriesStatus));
        }
        if (nameStartsWithOrGreater != null) {
            // NameStartsWithOrGreater, NameStartsWith and NameLessThan are independent keys.
            // Setting several of them sends each one, and no combination is refused here.
            localVarQueryParams.addAll(apiClient.parameterToPair("NameStartsWithOrGreater", nameStartsWithOrGreater));
        }
        if (artistStartsWithOrGreater != null) {
            // The artist and album-artist variants are separate keys from NameStartsWithOrGreater.
            // Each value travels under its own key only.
            localVarQueryParams.addAll(apiClient.parameterToPair("ArtistStartsWithOrGreater", artistStartsWithOrGreater));
        }
        if (albumArtistStartsWithOrGreater != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("AlbumArtistStartsWithOrGreater", albumArtistStartsWithOrGreater));
        }
        if (nameStartsWith != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("NameStartsWith", nameStartsWith));
        }
        if (nameLessThan != null) {
            // nameLessThan is the last filter checked in getItemsCall, so when it is set its pairs
            // sit at the end of the query list.
            localVarQueryParams.addAll(apiClient.parameterToPair("NameLessThan", nameLessThan));
        }

        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        // Headers and form parameters start empty for each call. Nothing persists between calls in
        // these maps.
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // These are the same two candidates, in the same order, as in deleteItemCall.
        final String[] localVarAccepts = {
                "application/json", "application/xml"
        };
        // The Accept header is added only for a non-null selection from the two offered types.
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {
                "application/json"
        };
        // The selection is made fresh on every build, so a change in how apiClient selects content
        // types shows up in the next call built.
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        // Content-Type is put unconditionally, even for this body-less GET. A null selection is
        // stored as a null value.
        localVarHeaderParams.put("Content-Type", localVarContentType);

        // The variable is declared outside the if so the finally block can reach it. It stays null
        // when progressListener is null, and that null is what tells the finally block that
        // nothing was added.
        Interceptor progressInterceptor = null;
        if (progressListener != null) {
            // The interceptor is added only when a listener is given; with null, responses are not
            // wrapped. This anonymous class repeats the body of interceptWithProgress inline. If
            // the wrapping changes there, it has to change here as well.
            progressInterceptor = new Interceptor() {
                // intercept receives the chain for one request. chain.proceed sends the request
                // through the rest of the chain and returns the response that this method then
                // rebuilds.
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    // The request is forwarded as-is, and only the response body is swapped for a
                    // ProgressResponseBody around the original body and the captured listener.
                    Response originalResponse = chain.proceed(chain.request());
                    // newBuilder keeps the status, headers and request of the original response.
                    // Only the body is replaced, and at this point it is wrapped, not read.
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            };
            // The interceptor goes into the list of the HTTP client returned by
            // apiClient.getHttpClient(). It is attached to that client object rather than to a
            // single Call.
            apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        // These are the same two scheme names as in every other method of this class.
        String[] localVarAuthNames = new String[]{"apikeyauth", "jellyfinauth"};
        // The write listener is passed straight through to buildCall and may be null. The read
        // listener was handled above through the interceptor, not through buildCall.
        try {
            // The arguments are, in order: the path, the method, the query pairs, the empty
            // collection pairs, the null body, the headers, the empty form map, the auth names and
            // the write listener. The Call comes back unchanged, and an ApiException from
            // buildCall passes through the finally block before it leaves.
            return apiClient.buildCall(localVarPath, "GET", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, writeListener);
        } finally {
            // The interceptor stays on the shared client only while this call is built.
            if (progressInterceptor != null) {
                // remove(Object) matches the same instance that was added, because the anonymous
                // interceptor does not override equals and so is compared by identity. Being in
                // finally, this runs whether buildCall returns or throws.
                apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }

    /**
     * Builds the call that gets items similar to an item.
     *
     * @param itemId                     The item id. (required)
     * @param userId                     The user id. (optional)
     */
    public Call getSimilarItemsCall(String itemId, String userId, String artistType, String maxOfficialRating, Boolean hasThemeSong, Boolean hasThemeVideo, Boolean hasSubtitles, Boolean hasSpecialFeature, Boolean hasTrailer, String adjacentTo, Integer minIndexNumber, Integer minPlayers, Integer maxPlayers, Integer parentIndexNumber, Boolean hasParentalRating, Boolean isHd, String locationTypes, String excludeLocationTypes, Boolean isMissing, Boolean isUnaired, Double minCommunityRating, Double minCriticRating, Integer airedDuringSeason, String minPremiereDate, String minDateLastSaved, String minDateLastSavedForUser, String maxPremiereDate, Boolean hasOverview, Boolean hasImdbId, Boolean hasTmdbId, Boolean hasTvdbId, String excludeItemIds, Integer startIndex, Integer limit, Boolean recursive, String searchTerm, String sortOrder, String parentId, String fields, String excludeItemTypes, String includeItemTypes, String anyProviderIdEquals, String filters, Boolean isFavorite, Boolean isMovie, Boolean isSeries, Boolean isNews, Boolean isKids, Boolean isSports, String mediaTypes, String imageTypes, String sortBy, Boolean isPlayed, String genres, String genreIds, String officialRatings, String tags, String years, Boolean enableImages, Boolean enableUserData, Integer imageTypeLimit, String enableImageTypes, String person, String personIds, String personTypes, String studios, String studioIds, String artists, String artistIds, String albums, String ids, String videoTypes, String containers, String audioCodecs, String videoCodecs, String subtitleCodecs, String path, String minOfficialRating, Boolean isLocked, Boolean isPlaceHolder, Boolean hasOfficialRating, Boolean groupItemsIntoCollections, Boolean is3d, String seriesStatus, String nameStartsWithOrGreater, String artistStartsWithOrGreater, String albumArtistStartsWithOrGreater, String nameStartsWith, String nameLessThan, final ReadProgressListener progressListener, final WriteProgressListener writeListener) throws ApiException {
        // This builds a GET on "/Items/{itemId}/similar" without a body. itemId fills the path,
        // and userId, if given, is appended last under "userId".
        Object localVarPostBody = null;

        // create path and map variables
        String localVarPath = "/Items/{itemId}/similar"
                .replaceAll("\\{" + "itemId" + "\\}", apiClient.escapeString(itemId));

        // With itemId="10", limit=5 and userId="u", the list ends as the Limit pairs followed by
        // the userId pairs, because userId is checked after every other filter. The path carries
        // escapeString's result for "10".
        List<NonBlankPair> localVarQueryParams = new ArrayList<NonBlankPair>();
        // This list is handed to buildCall empty. List-like filters arrive here as one String
        // each.
        List<NonBlankPair> localVarCollectionQueryParams = new ArrayList<NonBlankPair>();
        // Null filters are skipped and non-null ones are appended in this fixed order. Passing
        // false or 0 sends that value; only null omits the key. The pairs come from
        // parameterToPair, and all of them are added to the list.
        if (artistType != null) {
            // ArtistType is the first filter added here. Whenever artistType is non-null, the
            // query list starts with its pairs, since itemId goes into the path and userId is left
            // for the end.
            localVarQueryParams.addAll(apiClient.parameterToPair("ArtistType", artistType));
        }
        if (maxOfficialRating != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MaxOfficialRating", maxOfficialRating));
        }
        if (hasThemeSong != null) {
            // HasThemeSong and HasThemeVideo stay independent in this method as well, and each is
            // added only on its own non-null check.
            localVarQueryParams.addAll(apiClient.parameterToPair("HasThemeSong", hasThemeSong));
        }
        if (hasThemeVideo != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasThemeVideo", hasThemeVideo));
        }
        if (hasSubtitles != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasSubtitles", hasSubtitles));
        }
        if (hasSpecialFeature != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasSpecialFeature", hasSpecialFeature));
        }
        if (hasTrailer != null) {
            // HasTrailer is one more independent Boolean. It does not depend on itemId or on any
            // of the other Has... flags.
            localVarQueryParams.addAll(apiClient.parameterToPair("HasTrailer", hasTrailer));
        }
        if (adjacentTo != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("AdjacentTo", adjacentTo));
        }
        if (minIndexNumber != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinIndexNumber", minIndexNumber));
        }
        if (minPlayers != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinPlayers", minPlayers));
        }
        if (maxPlayers != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MaxPlayers", maxPlayers));
        }
        if (parentIndexNumber != null) {
            // ParentIndexNumber is sent when non-null, regardless of whether MinIndexNumber was
            // given.
            localVarQueryParams.addAll(apiClient.parameterToPair("ParentIndexNumber", parentIndexNumber));
        }
        if (hasParentalRating != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasParentalRating", hasParentalRating));
        }
        if (isHd != null) {
            // The wire key is "IsHD", not "IsHd". The key string is what the request carries.
            localVarQueryParams.addAll(apiClient.parameterToPair("IsHD", isHd));
        }
        if (locationTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("LocationTypes", locationTypes));
        }
        if (excludeLocationTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ExcludeLocationTypes", excludeLocationTypes));
        }
        if (isMissing != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsMissing", isMissing));
        }
        if (isUnaired != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsUnaired", isUnaired));
        }
        // This is a boxed Double, as in getItemsCall. 0.0 is non-null and is sent, and its text
        // form comes from parameterToPair.
        if (minCommunityRating != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinCommunityRating", minCommunityRating));
        }
        if (minCriticRating != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinCriticRating", minCriticRating));
        }
        if (airedDuringSeason != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("AiredDuringSeason", airedDuringSeason));
        }
        // As in the other builders, the date is a caller-formatted String passed on without
        // parsing.
        if (minPremiereDate != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinPremiereDate", minPremiereDate));
        }
        if (minDateLastSaved != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinDateLastSaved", minDateLastSaved));
        }
        if (minDateLastSavedForUser != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinDateLastSavedForUser", minDateLastSavedForUser));
        }
        if (maxPremiereDate != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MaxPremiereDate", maxPremiereDate));
        }
        if (hasOverview != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasOverview", hasOverview));
        }
        if (hasImdbId != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasImdbId", hasImdbId));
        }
        if (hasTmdbId != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasTmdbId", hasTmdbId));
        }
        if (hasTvdbId != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasTvdbId", hasTvdbId));
        }
        if (excludeItemIds != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ExcludeItemIds", excludeItemIds));
        }
        // Paging values are sent only when non-null. A limit of 0 is still sent, because only null
        // is skipped.
        if (startIndex != null) {
            // startIndex=0 is sent, so an explicit first page and an omitted StartIndex produce
            // different query lists.
            localVarQueryParams.addAll(apiClient.parameterToPair("StartIndex", startIndex));
        }
        if (limit != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Limit", limit));
        }
        if (recursive != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Recursive", recursive));
        }
        if (searchTerm != null) {
            // SearchTerm is one more query pair here. It works alongside the item id in the path
            // and does not replace it.
            localVarQueryParams.addAll(apiClient.parameterToPair("SearchTerm", searchTerm));
        }
        if (sortOrder != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("SortOrder", sortOrder));
        }
        if (parentId != null) {
            // ParentId is an extra query pair. It does not replace itemId, which is already fixed
            // in the path.
            localVarQueryParams.addAll(apiClient.parameterToPair("ParentId", parentId));
        }
        if (fields != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Fields", fields));
        }
        if (excludeItemTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ExcludeItemTypes", excludeItemTypes));
        }
        if (includeItemTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IncludeItemTypes", includeItemTypes));
        }
        if (anyProviderIdEquals != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("AnyProviderIdEquals", anyProviderIdEquals));
        }
        if (filters != null) {
            // Filters is a single String, sent in addition to any individual Boolean flags the
            // caller sets.
            localVarQueryParams.addAll(apiClient.parameterToPair("Filters", filters));
        }
        if (isFavorite != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsFavorite", isFavorite));
        }
        if (isMovie != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsMovie", isMovie));
        }
        if (isSeries != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsSeries", isSeries));
        }
        if (isNews != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsNews", isNews));
        }
        if (isKids != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsKids", isKids));
        }
        if (isSports != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsSports", isSports));
        }
        if (mediaTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MediaTypes", mediaTypes));
        }
        if (imageTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ImageTypes", imageTypes));
        }
        if (sortBy != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("SortBy", sortBy));
        }
        if (isPlayed != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsPlayed", isPlayed));
        }
        if (genres != null) {
            // genres is one String, so several genres arrive as whatever single text the caller
            // built.
            localVarQueryParams.addAll(apiClient.parameterToPair("Genres", genres));
        }
        // getSimilarItemsCall and the user-item methods accept genreIds and send it as "GenreIds"
        // right after "Genres".
        if (genreIds != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("GenreIds", genreIds));
        }
        if (officialRatings != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("OfficialRatings", officialRatings));
        }
        if (tags != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Tags", tags));
        }
        if (years != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Years", years));
        }
        if (enableImages != null) {
            // EnableImages and EnableUserData are independent Booleans, checked in this order and
            // added only when non-null.
            localVarQueryParams.addAll(apiClient.parameterToPair("EnableImages", enableImages));
        }
        if (enableUserData != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("EnableUserData", enableUserData));
        }
        if (imageTypeLimit != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ImageTypeLimit", imageTypeLimit));
        }
        if (enableImageTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("EnableImageTypes", enableImageTypes));
        }
        if (person != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Person", person));
        }
        if (personIds != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("PersonIds", personIds));
        }
        if (personTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("PersonTypes", personTypes));
        }
        if (studios != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Studios", studios));
        }
        if (studioIds != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("StudioIds", studioIds));
        }
        if (artists != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Artists", artists));
        }
        if (artistIds != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ArtistIds", artistIds));
        }
        if (albums != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Albums", albums));
        }
        if (ids != null) {
            // Ids is added as one String, independent of the itemId in the path, and both can be
            // present in the same request.
            localVarQueryParams.addAll(apiClient.parameterToPair("Ids", ids));
        }
        if (videoTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("VideoTypes", videoTypes));
        }
        if (containers != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Containers", containers));
        }
        if (audioCodecs != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("AudioCodecs", audioCodecs));
        }
        if (videoCodecs != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("VideoCodecs", videoCodecs));
        }
        if (subtitleCodecs != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("SubtitleCodecs", subtitleCodecs));
        }
        if (path != null) {
            // Path is a query key here too. It leaves localVarPath untouched, which is already
            // "/Items/{itemId}/similar" with the id filled in.
            localVarQueryParams.addAll(apiClient.parameterToPair("Path", path));
        }
        if (minOfficialRating != null) {
            // In this method MinOfficialRating directly follows Path, because there is no UserId
            // check between them as there is in getItemsCall.
            localVarQueryParams.addAll(apiClient.parameterToPair("MinOfficialRating", minOfficialRating));
        }
        if (isLocked != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsLocked", isLocked));
        }
        if (isPlaceHolder != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsPlaceHolder", isPlaceHolder));
        }
        if (hasOfficialRating != null) {
            // HasOfficialRating is checked on its own, with no link to the Min or Max rating keys.
            localVarQueryParams.addAll(apiClient.parameterToPair("HasOfficialRating", hasOfficialRating));
        }
        if (groupItemsIntoCollections != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("GroupItemsIntoCollections", groupItemsIntoCollections));
        }
        if (is3d != null) {
            // The key is "Is3D", and its case is kept exactly as written.
            localVarQueryParams.addAll(apiClient.parameterToPair("Is3D", is3d));
        }
        if (seriesStatus != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("SeriesStatus", seriesStatus));
        }
        if (nameStartsWithOrGreater != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("NameStartsWithOrGreater", nameStartsWithOrGreater));
        }
        if (artistStartsWithOrGreater != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ArtistStartsWithOrGreater", artistStartsWithOrGreater));
        }
        if (albumArtistStartsWithOrGreater != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("AlbumArtistStartsWithOrGreater", albumArtistStartsWithOrGreater));
        }
        if (nameStartsWith != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("NameStartsWith", nameStartsWith));
        }
        if (nameLessThan != null) {
            // This is the last filter before userId, so when both are set the NameLessThan pairs
            // come right before the userId pairs.
            localVarQueryParams.addAll(apiClient.parameterToPair("NameLessThan", nameLessThan));
        }
        // This method sends userId under the lowercase key "userId", and it is appended after
        // every other filter. getItemsCall sends the same value under "UserId". The key string is
        // exactly what goes on the query, so changing its case changes the request.
        if (userId != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("userId", userId));
        }

        // Headers are collected fresh per call. Accept and Content-Type are the only entries put,
        // as in the other builders.
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        // The form map stays empty. Together with the null body, this method gives buildCall no
        // form fields and no body content.
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // The candidates are offered in the same order as in every other builder, so
        // selectHeaderAccept chooses from the same list for each endpoint.
        final String[] localVarAccepts = {
                "application/json", "application/xml"
        };
        // Accept is set only when selectHeaderAccept yields a value. The two candidate types are
        // the same as in the other methods.
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {
                "application/json"
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        // This put is not guarded. Whatever selectHeaderContentType returns ends up under
        // "Content-Type".
        localVarHeaderParams.put("Content-Type", localVarContentType);

        // The variable is null until a listener is given. The finally block below uses that null
        // to skip removal.
        Interceptor progressInterceptor = null;
        if (progressListener != null) {
            // The interceptor is added only for a non-null listener. It repeats
            // interceptWithProgress inline, so keep the two in step.
            progressInterceptor = new Interceptor() {
                // Each invocation creates a fresh interceptor instance around its own captured
                // progressListener, so two builds never share one interceptor object.
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    // As in interceptWithProgress, the request is passed through untouched and
                    // only the response body is wrapped.
                    Response originalResponse = chain.proceed(chain.request());
                    // Only the body is swapped here. The status and headers stay as they came back
                    // from chain.proceed.
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            };
            // The interceptor is added to the client's network interceptor list right before
            // buildCall. In this method, that is the only span in which it is in the list.
            apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        // The scheme names are passed by name only. Which credentials they stand for is decided
        // inside apiClient.
        String[] localVarAuthNames = new String[]{"apikeyauth", "jellyfinauth"};
        // The HTTP method is GET. writeListener goes to buildCall unchanged, while
        // progressListener was used only for the interceptor.
        try {
            // buildCall receives the path with itemId already filled in, so userId, under its
            // lowercase key, is the only id left in the query.
            return apiClient.buildCall(localVarPath, "GET", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, writeListener);
        } finally {
            // The interceptor stays on the shared client only while this call is built.
            if (progressInterceptor != null) {
                // Removal matches this exact instance by identity, so an interceptor added by
                // another build is not matched here.
                apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }

    /**
     * Gets items based on a query.
     * 
     * @param userId                     The user id. (required)
     */
    public Call getUserItemsCall(String userId, String artistType, String maxOfficialRating, Boolean hasThemeSong, Boolean hasThemeVideo, Boolean hasSubtitles, Boolean hasSpecialFeature, Boolean hasTrailer, String adjacentTo, Integer minIndexNumber, Integer minPlayers, Integer maxPlayers, Integer parentIndexNumber, Boolean hasParentalRating, Boolean isHd, String locationTypes, String excludeLocationTypes, Boolean isMissing, Boolean isUnaired, Double minCommunityRating, Double minCriticRating, Integer airedDuringSeason, String minPremiereDate, String minDateLastSaved, String minDateLastSavedForUser, String maxPremiereDate, Boolean hasOverview, Boolean hasImdbId, Boolean hasTmdbId, Boolean hasTvdbId, String excludeItemIds, Integer startIndex, Integer limit, Boolean recursive, String searchTerm, String sortOrder, String parentId, String fields, String excludeItemTypes, String includeItemTypes, String anyProviderIdEquals, String filters, Boolean isFavorite, Boolean isMovie, Boolean isSeries, Boolean isNews, Boolean isKids, Boolean isSports, String mediaTypes, String imageTypes, String sortBy, Boolean isPlayed, String genres, String genreIds, String officialRatings, String tags, String years, Boolean enableImages, Boolean enableUserData, Integer imageTypeLimit, String enableImageTypes, String person, String personIds, String personTypes, String studios, String studioIds, String artists, String artistIds, String albums, String ids, String videoTypes, String containers, String audioCodecs, String videoCodecs, String subtitleCodecs, String path, String minOfficialRating, Boolean isLocked, Boolean isPlaceHolder, Boolean hasOfficialRating, Boolean groupItemsIntoCollections, Boolean is3d, String seriesStatus, String nameStartsWithOrGreater, String artistStartsWithOrGreater, String albumArtistStartsWithOrGreater, String nameStartsWith, String nameLessThan, final ReadProgressListener progressListener, final WriteProgressListener writeListener) throws ApiException {
        // This builds a GET on "/Users/{UserId}/Items" without a body. There is no null check on
        // userId here; getUserItemsValidatedCall does that check for the sibling
        // buildUserItemsCall. Apart from how the interceptor is written, the request is identical
        // to buildUserItemsCall.
        Object localVarPostBody = null;

        // create path and map variables
        String localVarPath = "/Users/{UserId}/Items"
                .replaceAll("\\{" + "UserId" + "\\}", apiClient.escapeString(userId));

        // For getUserItemsCall("u1", ...) with only isPlayed=false set, the path becomes "/Users/"
        // plus escapeString("u1") plus "/Items". The query holds only the IsPlayed pairs, because
        // FALSE is not null.
        List<NonBlankPair> localVarQueryParams = new ArrayList<NonBlankPair>();
        // The collection list is left empty, and every filter uses localVarQueryParams.
        List<NonBlankPair> localVarCollectionQueryParams = new ArrayList<NonBlankPair>();
        // Only non-null values produce query pairs. False, zero and empty strings still go out
        // under their keys, and the order of the list follows the order of these checks.
        if (artistType != null) {
            // userId never appears in this query list. It only fills {UserId} in the path, unlike
            // getItemsCall, where it is a query key.
            localVarQueryParams.addAll(apiClient.parameterToPair("ArtistType", artistType));
        }
        if (maxOfficialRating != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MaxOfficialRating", maxOfficialRating));
        }
        if (hasThemeSong != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasThemeSong", hasThemeSong));
        }
        if (hasThemeVideo != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasThemeVideo", hasThemeVideo));
        }
        if (hasSubtitles != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasSubtitles", hasSubtitles));
        }
        if (hasSpecialFeature != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasSpecialFeature", hasSpecialFeature));
        }
        if (hasTrailer != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasTrailer", hasTrailer));
        }
        if (adjacentTo != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("AdjacentTo", adjacentTo));
        }
        if (minIndexNumber != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinIndexNumber", minIndexNumber));
        }
        if (minPlayers != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinPlayers", minPlayers));
        }
        if (maxPlayers != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MaxPlayers", maxPlayers));
        }
        if (parentIndexNumber != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ParentIndexNumber", parentIndexNumber));
        }
        if (hasParentalRating != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasParentalRating", hasParentalRating));
        }
        if (isHd != null) {
            // The key "IsHD" is spelled the same as in getItemsCall and getSimilarItemsCall, so
            // the same isHd value produces the same key in each.
            localVarQueryParams.addAll(apiClient.parameterToPair("IsHD", isHd));
        }
        if (locationTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("LocationTypes", locationTypes));
        }
        if (excludeLocationTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ExcludeLocationTypes", excludeLocationTypes));
        }
        if (isMissing != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsMissing", isMissing));
        }
        if (isUnaired != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsUnaired", isUnaired));
        }
        if (minCommunityRating != null) {
            // MinCommunityRating follows IsUnaired here, as in the other builders, so the relative
            // order of these pairs does not change between endpoints.
            localVarQueryParams.addAll(apiClient.parameterToPair("MinCommunityRating", minCommunityRating));
        }
        if (minCriticRating != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinCriticRating", minCriticRating));
        }
        if (airedDuringSeason != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("AiredDuringSeason", airedDuringSeason));
        }
        if (minPremiereDate != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinPremiereDate", minPremiereDate));
        }
        if (minDateLastSaved != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinDateLastSaved", minDateLastSaved));
        }
        if (minDateLastSavedForUser != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinDateLastSavedForUser", minDateLastSavedForUser));
        }
        if (maxPremiereDate != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MaxPremiereDate", maxPremiereDate));
        }
        if (hasOverview != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasOverview", hasOverview));
        }
        if (hasImdbId != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasImdbId", hasImdbId));
        }
        if (hasTmdbId != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasTmdbId", hasTmdbId));
        }
        if (hasTvdbId != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasTvdbId", hasTvdbId));
        }
        if (excludeItemIds != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ExcludeItemIds", excludeItemIds));
        }
        // StartIndex and Limit are each optional. For example, startIndex=0 and limit=50 sends
        // both pairs, and a null sends neither for that value.
        if (startIndex != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("StartIndex", startIndex));
        }
        if (limit != null) {
            // limit is sent without any cap, and limit=0 is non-null, so it is added like any
            // other value.
            localVarQueryParams.addAll(apiClient.parameterToPair("Limit", limit));
        }
        if (recursive != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Recursive", recursive));
        }
        if (searchTerm != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("SearchTerm", searchTerm));
        }
        if (sortOrder != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("SortOrder", sortOrder));
        }
        if (parentId != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ParentId", parentId));
        }
        if (fields != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Fields", fields));
        }
        if (excludeItemTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ExcludeItemTypes", excludeItemTypes));
        }
        if (includeItemTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IncludeItemTypes", includeItemTypes));
        }
        if (anyProviderIdEquals != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("AnyProviderIdEquals", anyProviderIdEquals));
        }
        if (filters != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Filters", filters));
        }
        if (isFavorite != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsFavorite", isFavorite));
        }
        if (isMovie != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsMovie", isMovie));
        }
        if (isSeries != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsSeries", isSeries));
        }
        if (isNews != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsNews", isNews));
        }
        if (isKids != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsKids", isKids));
        }
        if (isSports != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsSports", isSports));
        }
        if (mediaTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MediaTypes", mediaTypes));
        }
        if (imageTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ImageTypes", imageTypes));
        }
        if (sortBy != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("SortBy", sortBy));
        }
        if (isPlayed != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsPlayed", isPlayed));
        }
        if (genres != null) {
            // Genres is the key checked just before GenreIds. Setting genres alone adds only the
            // Genres pairs.
            localVarQueryParams.addAll(apiClient.parameterToPair("Genres", genres));
        }
        // "GenreIds" follows "Genres" in the query, and each is sent only when non-null.
        if (genreIds != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("GenreIds", genreIds));
        }
        if (officialRatings != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("OfficialRatings", officialRatings));
        }
        if (tags != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Tags", tags));
        }
        if (years != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Years", years));
        }
        if (enableImages != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("EnableImages", enableImages));
        }
        if (enableUserData != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("EnableUserData", enableUserData));
        }
        if (imageTypeLimit != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ImageTypeLimit", imageTypeLimit));
        }
        if (enableImageTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("EnableImageTypes", enableImageTypes));
        }
        if (person != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Person", person));
        }
        if (personIds != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("PersonIds", personIds));
        }
        if (personTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("PersonTypes", personTypes));
        }
        if (studios != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Studios", studios));
        }
        if (studioIds != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("StudioIds", studioIds));
        }
        if (artists != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Artists", artists));
        }
        if (artistIds != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ArtistIds", artistIds));
        }
        if (albums != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Albums", albums));
        }
        if (ids != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Ids", ids));
        }
        if (videoTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("VideoTypes", videoTypes));
        }
        if (containers != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Containers", containers));
        }
        if (audioCodecs != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("AudioCodecs", audioCodecs));
        }
        if (videoCodecs != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("VideoCodecs", videoCodecs));
        }
        if (subtitleCodecs != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("SubtitleCodecs", subtitleCodecs));
        }
        if (path != null) {
            // Path is a query filter and does not touch the "/Users/{UserId}/Items" path, which
            // was filled in before any filter was checked.
            localVarQueryParams.addAll(apiClient.parameterToPair("Path", path));
        }
        if (minOfficialRating != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinOfficialRating", minOfficialRating));
        }
        if (isLocked != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsLocked", isLocked));
        }
        if (isPlaceHolder != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsPlaceHolder", isPlaceHolder));
        }
        if (hasOfficialRating != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasOfficialRating", hasOfficialRating));
        }
        if (groupItemsIntoCollections != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("GroupItemsIntoCollections", groupItemsIntoCollections));
        }
        if (is3d != null) {
            // Is3D keeps its capital D here, as in the other builders.
            localVarQueryParams.addAll(apiClient.parameterToPair("Is3D", is3d));
        }
        if (seriesStatus != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("SeriesStatus", seriesStatus));
        }
        if (nameStartsWithOrGreater != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("NameStartsWithOrGreater", nameStartsWithOrGreater));
        }
        if (artistStartsWithOrGreater != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ArtistStartsWithOrGreater", artistStartsWithOrGreater));
        }
        if (albumArtistStartsWithOrGreater != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("AlbumArtistStartsWithOrGreater", albumArtistStartsWithOrGreater));
        }
        if (nameStartsWith != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("NameStartsWith", nameStartsWith));
        }
        if (nameLessThan != null) {
            // NameLessThan closes the list in this method, because the user id is in the path and
            // no check follows it.
            localVarQueryParams.addAll(apiClient.parameterToPair("NameLessThan", nameLessThan));
        }

        // These maps are local to this call. They are filled only after the query list is complete
        // and are read only by buildCall.
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        final String[] localVarAccepts = {
                "application/json", "application/xml"
        };
        // A null result from selectHeaderAccept means no Accept entry is put in the map.
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {
                "application/json"
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        // Content-Type is always put, with no null check on the selection.
        localVarHeaderParams.put("Content-Type", localVarContentType);

        // getItemsPage goes through buildUserItemsCall instead of this method, so in the code
        // shown here this listener comes only from whoever calls getUserItemsCall directly.
        Interceptor progressInterceptor = null;
        if (progressListener != null) {
            // The interceptor is added only for a non-null listener. Its body is the same as
            // interceptWithProgress. buildUserItemsCall reaches the same result through a lambda.
            progressInterceptor = new Interceptor() {
                // The anonymous class carries its own copy of the interceptWithProgress logic,
                // instead of calling that method as the lambda in buildUserItemsCall does.
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    // The request goes through unchanged, and the response body is wrapped for
                    // progress reporting.
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            };
            // The interceptor is added after the headers and query are final, so nothing between
            // here and buildCall depends on it being present.
            apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        // The array is identical to the one in buildUserItemsCall, so both builders hand apiClient
        // the same scheme names.
        String[] localVarAuthNames = new String[]{"apikeyauth", "jellyfinauth"};
        // The method is GET. The write listener is forwarded as given, and null is allowed.
        try {
            // The Call returned is exactly what buildCall produced. This method does nothing
            // further to it.
            return apiClient.buildCall(localVarPath, "GET", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, writeListener);
        } finally {
            // The interceptor stays on the shared client only while this call is built.
            if (progressInterceptor != null) {
                // This runs on both a normal return and an ApiException from buildCall, and in
                // each case it asks the client's list to drop this instance.
                apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }

    /**
     * Gets the latest items based on a query.
     * 
     * @param userId                     The user id. (required)
     */
    public Call getUserItemsLatestCall(String userId, String artistType, String maxOfficialRating, Boolean hasThemeSong, Boolean hasThemeVideo, Boolean hasSubtitles, Boolean hasSpecialFeature, Boolean hasTrailer, String adjacentTo, Integer minIndexNumber, Integer minPlayers, Integer maxPlayers, Integer parentIndexNumber, Boolean hasParentalRating, Boolean isHd, String locationTypes, String excludeLocationTypes, Boolean isMissing, Boolean isUnaired, Double minCommunityRating, Double minCriticRating, Integer airedDuringSeason, String minPremiereDate, String minDateLastSaved, String minDateLastSavedForUser, String maxPremiereDate, Boolean hasOverview, Boolean hasImdbId, Boolean hasTmdbId, Boolean hasTvdbId, String excludeItemIds, Integer startIndex, Integer limit, Boolean recursive, String searchTerm, String sortOrder, String parentId, String fields, String excludeItemTypes, String includeItemTypes, String anyProviderIdEquals, String filters, Boolean isFavorite, Boolean isMovie, Boolean isSeries, Boolean isNews, Boolean isKids, Boolean isSports, String mediaTypes, String imageTypes, String sortBy, Boolean isPlayed, String genres, String genreIds, String officialRatings, String tags, String years, Boolean enableImages, Boolean enableUserData, Integer imageTypeLimit, String enableImageTypes, String person, String personIds, String personTypes, String studios, String studioIds, String artists, String artistIds, String albums, String ids, String videoTypes, String containers, String audioCodecs, String videoCodecs, String subtitleCodecs, String path, String minOfficialRating, Boolean isLocked, Boolean isPlaceHolder, Boolean hasOfficialRating, Boolean groupItemsIntoCollections, Boolean is3d, String seriesStatus, String nameStartsWithOrGreater, String artistStartsWithOrGreater, String albumArtistStartsWithOrGreater, String nameStartsWith, String nameLessThan, final ReadProgressListener progressListener, final WriteProgressListener writeListener) throws ApiException {
        // This builds a GET on "/Users/{UserId}/Items/Latest" without a body. It takes the same
        // filter list as getUserItemsCall and differs only in the path.
        Object localVarPostBody = null;

        // create path and map variables
        String localVarPath = "/Users/{UserId}/Items/Latest"
                .replaceAll("\\{" + "UserId" + "\\}", apiClient.escapeString(userId));

        // With getUserItemsLatestCall("u1", ...) and only limit=12 set, the request is a GET on
        // "/Users/" plus escapeString("u1") plus "/Items/Latest", and its query holds just the
        // Limit pairs.
        List<NonBlankPair> localVarQueryParams = new ArrayList<NonBlankPair>();
        // The collection list is left empty for this endpoint.
        List<NonBlankPair> localVarCollectionQueryParams = new ArrayList<NonBlankPair>();
        // A null filter is left out, while any other value, including false, 0 or "", is sent
        // under the key shown. The list order matches the order of these checks.
        if (artistType != null) {
            // The filter keys and their order match getUserItemsCall check for check, so the same
            // arguments produce the same query list for both endpoints.
            localVarQueryParams.addAll(apiClient.parameterToPair("ArtistType", artistType));
        }
        if (maxOfficialRating != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MaxOfficialRating", maxOfficialRating));
        }
        if (hasThemeSong != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasThemeSong", hasThemeSong));
        }
        if (hasThemeVideo != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasThemeVideo", hasThemeVideo));
        }
        if (hasSubtitles != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasSubtitles", hasSubtitles));
        }
        if (hasSpecialFeature != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasSpecialFeature", hasSpecialFeature));
        }
        if (hasTrailer != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasTrailer", hasTrailer));
        }
        if (adjacentTo != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("AdjacentTo", adjacentTo));
        }
        if (minIndexNumber != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinIndexNumber", minIndexNumber));
        }
        if (minPlayers != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinPlayers", minPlayers));
        }
        if (maxPlayers != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MaxPlayers", maxPlayers));
        }
        if (parentIndexNumber != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ParentIndexNumber", parentIndexNumber));
        }
        if (hasParentalRating != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasParentalRating", hasParentalRating));
        }
        // The "IsHD" key is spelled here exactly as in the other item builders.
        if (isHd != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsHD", isHd));
        }
        if (locationTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("LocationTypes", locationTypes));
        }
        if (excludeLocationTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ExcludeLocationTypes", excludeLocationTypes));
        }
        if (isMissing != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsMissing", isMissing));
        }
        if (isUnaired != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsUnaired", isUnaired));
        }
        if (minCommunityRating != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinCommunityRating", minCommunityRating));
        }
        if (minCriticRating != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinCriticRating", minCriticRating));
        }
        if (airedDuringSeason != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("AiredDuringSeason", airedDuringSeason));
        }
        if (minPremiereDate != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinPremiereDate", minPremiereDate));
        }
        if (minDateLastSaved != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinDateLastSaved", minDateLastSaved));
        }
        if (minDateLastSavedForUser != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinDateLastSavedForUser", minDateLastSavedForUser));
        }
        if (maxPremiereDate != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MaxPremiereDate", maxPremiereDate));
        }
        if (hasOverview != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasOverview", hasOverview));
        }
        if (hasImdbId != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasImdbId", hasImdbId));
        }
        if (hasTmdbId != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasTmdbId", hasTmdbId));
        }
        if (hasTvdbId != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasTvdbId", hasTvdbId));
        }
        if (excludeItemIds != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ExcludeItemIds", excludeItemIds));
        }
        // The same paging rule applies: null omits the key, and any Integer, including 0, is sent.
        if (startIndex != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("StartIndex", startIndex));
        }
        if (limit != null) {
            // Limit follows StartIndex, and each is added only when its own value is non-null.
            localVarQueryParams.addAll(apiClient.parameterToPair("Limit", limit));
        }
        if (recursive != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Recursive", recursive));
        }
        if (searchTerm != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("SearchTerm", searchTerm));
        }
        if (sortOrder != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("SortOrder", sortOrder));
        }
        if (parentId != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ParentId", parentId));
        }
        if (fields != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Fields", fields));
        }
        if (excludeItemTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ExcludeItemTypes", excludeItemTypes));
        }
        if (includeItemTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IncludeItemTypes", includeItemTypes));
        }
        if (anyProviderIdEquals != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("AnyProviderIdEquals", anyProviderIdEquals));
        }
        if (filters != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Filters", filters));
        }
        if (isFavorite != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsFavorite", isFavorite));
        }
        if (isMovie != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsMovie", isMovie));
        }
        if (isSeries != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsSeries", isSeries));
        }
        if (isNews != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsNews", isNews));
        }
        if (isKids != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsKids", isKids));
        }
        if (isSports != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsSports", isSports));
        }
        if (mediaTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MediaTypes", mediaTypes));
        }
        if (imageTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ImageTypes", imageTypes));
        }
        if (sortBy != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("SortBy", sortBy));
        }
        if (isPlayed != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsPlayed", isPlayed));
        }
        if (genres != null) {
            // Genres then GenreIds, as in getUserItemsCall. Both can be set at once, and each goes
            // under its own key.
            localVarQueryParams.addAll(apiClient.parameterToPair("Genres", genres));
        }
        if (genreIds != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("GenreIds", genreIds));
        }
        if (officialRatings != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("OfficialRatings", officialRatings));
        }
        if (tags != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Tags", tags));
        }
        if (years != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Years", years));
        }
        if (enableImages != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("EnableImages", enableImages));
        }
        if (enableUserData != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("EnableUserData", enableUserData));
        }
        if (imageTypeLimit != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ImageTypeLimit", imageTypeLimit));
        }
        if (enableImageTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("EnableImageTypes", enableImageTypes));
        }
        if (person != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Person", person));
        }
        if (personIds != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("PersonIds", personIds));
        }
        if (personTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("PersonTypes", personTypes));
        }
        if (studios != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Studios", studios));
        }
        if (studioIds != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("StudioIds", studioIds));
        }
        if (artists != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Artists", artists));
        }
        if (artistIds != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ArtistIds", artistIds));
        }
        if (albums != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Albums", albums));
        }
        if (ids != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Ids", ids));
        }
        if (videoTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("VideoTypes", videoTypes));
        }
        if (containers != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Containers", containers));
        }
        if (audioCodecs != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("AudioCodecs", audioCodecs));
        }
        if (videoCodecs != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("VideoCodecs", videoCodecs));
        }
        if (subtitleCodecs != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("SubtitleCodecs", subtitleCodecs));
        }
        if (path != null) {
            // The query key Path is unrelated to the "/Items/Latest" URL path built above.
            localVarQueryParams.addAll(apiClient.parameterToPair("Path", path));
        }
        if (minOfficialRating != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinOfficialRating", minOfficialRating));
        }
        if (isLocked != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsLocked", isLocked));
        }
        if (isPlaceHolder != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsPlaceHolder", isPlaceHolder));
        }
        if (hasOfficialRating != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasOfficialRating", hasOfficialRating));
        }
        if (groupItemsIntoCollections != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("GroupItemsIntoCollections", groupItemsIntoCollections));
        }
        if (is3d != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Is3D", is3d));
        }
        if (seriesStatus != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("SeriesStatus", seriesStatus));
        }
        if (nameStartsWithOrGreater != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("NameStartsWithOrGreater", nameStartsWithOrGreater));
        }
        if (artistStartsWithOrGreater != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ArtistStartsWithOrGreater", artistStartsWithOrGreater));
        }
        if (albumArtistStartsWithOrGreater != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("AlbumArtistStartsWithOrGreater", albumArtistStartsWithOrGreater));
        }
        if (nameStartsWith != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("NameStartsWith", nameStartsWith));
        }
        if (nameLessThan != null) {
            // These are the last pairs in the list, because this method has no query userId.
            localVarQueryParams.addAll(apiClient.parameterToPair("NameLessThan", nameLessThan));
        }

        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        final String[] localVarAccepts = {
                "application/json", "application/xml"
        };
        // The Accept header is conditional on a non-null selection.
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {
                "application/json"
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        // Content-Type is always put, even though no body is sent.
        localVarHeaderParams.put("Content-Type", localVarContentType);

        // As in the other builders, this stays null when no listener is given, and then nothing is
        // added or removed.
        Interceptor progressInterceptor = null;
        if (progressListener != null) {
            // The interceptor is added only for a non-null listener. Its body duplicates
            // interceptWithProgress.
            progressInterceptor = new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    // The request is unchanged, and the response body is wrapped with the captured
                    // listener.
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            };
            // The interceptor goes onto the client that getHttpClient() returns at this moment. A
            // client assigned to apiClient later does not receive it.
            apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        String[] localVarAuthNames = new String[]{"apikeyauth", "jellyfinauth"};
        // The method is GET, and the write listener is forwarded unchanged.
        try {
            // The path passed here differs from getUserItemsCall only by its "/Latest" suffix. All
            // other arguments are built the same way.
            return apiClient.buildCall(localVarPath, "GET", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, writeListener);
        } finally {
            // The interceptor stays on the shared client only while this call is built.
            if (progressInterceptor != null) {
                // Removal is by identity, matching the instance added at the top of the if block.
                apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }

    /**
     * Gets items based on a query.
     *
     * @param userId                     The user id. (required)
     */
    public Call buildUserItemsCall(String userId, String artistType, String maxOfficialRating, Boolean hasThemeSong, Boolean hasThemeVideo, Boolean hasSubtitles, Boolean hasSpecialFeature, Boolean hasTrailer, String adjacentTo, Integer minIndexNumber, Integer minPlayers, Integer maxPlayers, Integer parentIndexNumber, Boolean hasParentalRating, Boolean isHd, String locationTypes, String excludeLocationTypes, Boolean isMissing, Boolean isUnaired, Double minCommunityRating, Double minCriticRating, Integer airedDuringSeason, String minPremiereDate, String minDateLastSaved, String minDateLastSavedForUser, String maxPremiereDate, Boolean hasOverview, Boolean hasImdbId, Boolean hasTmdbId, Boolean hasTvdbId, String excludeItemIds, Integer startIndex, Integer limit, Boolean recursive, String searchTerm, String sortOrder, String parentId, String fields, String excludeItemTypes, String includeItemTypes, String anyProviderIdEquals, String filters, Boolean isFavorite, Boolean isMovie, Boolean isSeries, Boolean isNews, Boolean isKids, Boolean isSports, String mediaTypes, String imageTypes, String sortBy, Boolean isPlayed, String genres, String genreIds, String officialRatings, String tags, String years, Boolean enableImages, Boolean enableUserData, Integer imageTypeLimit, String enableImageTypes, String person, String personIds, String personTypes, String studios, String studioIds, String artists, String artistIds, String albums, String ids, String videoTypes, String containers, String audioCodecs, String videoCodecs, String subtitleCodecs, String path, String minOfficialRating, Boolean isLocked, Boolean isPlaceHolder, Boolean hasOfficialRating, Boolean groupItemsIntoCollections, Boolean is3d, String seriesStatus, String nameStartsWithOrGreater, String artistStartsWithOrGreater, String albumArtistStartsWithOrGreater, String nameStartsWith, String nameLessThan, final ReadProgressListener progressListener, final WriteProgressListener writeListener) throws ApiException {
        // This builds a GET without a body. It is the target of getUserItemsValidatedCall. The
        // path, query and headers match getUserItemsCall, and only the progress interceptor is
        // written as a lambda.
        Object localVarPostBody = null;

        // create path and map variables
        String localVarPath = "/Users/{UserId}/Items"
                .replaceAll("\\{" + "UserId" + "\\}", apiClient.escapeString(userId));

        // When this method is reached through getUserItemsValidatedCall, userId was already known
        // to be non-null before the path above was built.
        List<NonBlankPair> localVarQueryParams = new ArrayList<NonBlankPair>();
        // The collection list is empty. Only localVarQueryParams carries filters.
        List<NonBlankPair> localVarCollectionQueryParams = new ArrayList<NonBlankPair>();
        // Each filter is added only when it is non-null. The keys are the exact strings the server
        // receives, and the pairs keep the order of these checks.
        if (artistType != null) {
            // The keys and their order match getUserItemsCall exactly, so a request built here and
            // one built there from the same arguments carry the same query list.
            localVarQueryParams.addAll(apiClient.parameterToPair("ArtistType", artistType));
        }
        if (maxOfficialRating != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MaxOfficialRating", maxOfficialRating));
        }
        if (hasThemeSong != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasThemeSong", hasThemeSong));
        }
        if (hasThemeVideo != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasThemeVideo", hasThemeVideo));
        }
        if (hasSubtitles != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasSubtitles", hasSubtitles));
        }
        if (hasSpecialFeature != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasSpecialFeature", hasSpecialFeature));
        }
        if (hasTrailer != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasTrailer", hasTrailer));
        }
        if (adjacentTo != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("AdjacentTo", adjacentTo));
        }
        if (minIndexNumber != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinIndexNumber", minIndexNumber));
        }
        if (minPlayers != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinPlayers", minPlayers));
        }
        if (maxPlayers != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MaxPlayers", maxPlayers));
        }
        if (parentIndexNumber != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ParentIndexNumber", parentIndexNumber));
        }
        if (hasParentalRating != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasParentalRating", hasParentalRating));
        }
        if (isHd != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsHD", isHd));
        }
        if (locationTypes != null) {
            // LocationTypes is a single String, added whole and not split by this method.
            localVarQueryParams.addAll(apiClient.parameterToPair("LocationTypes", locationTypes));
        }
        if (excludeLocationTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ExcludeLocationTypes", excludeLocationTypes));
        }
        if (isMissing != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsMissing", isMissing));
        }
        if (isUnaired != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsUnaired", isUnaired));
        }
        if (minCommunityRating != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinCommunityRating", minCommunityRating));
        }
        if (minCriticRating != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinCriticRating", minCriticRating));
        }
        if (airedDuringSeason != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("AiredDuringSeason", airedDuringSeason));
        }
        if (minPremiereDate != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinPremiereDate", minPremiereDate));
        }
        if (minDateLastSaved != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinDateLastSaved", minDateLastSaved));
        }
        if (minDateLastSavedForUser != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinDateLastSavedForUser", minDateLastSavedForUser));
        }
        if (maxPremiereDate != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MaxPremiereDate", maxPremiereDate));
        }
        if (hasOverview != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasOverview", hasOverview));
        }
        if (hasImdbId != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasImdbId", hasImdbId));
        }
        if (hasTmdbId != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasTmdbId", hasTmdbId));
        }
        if (hasTvdbId != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasTvdbId", hasTvdbId));
        }
        if (excludeItemIds != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ExcludeItemIds", excludeItemIds));
        }
        // StartIndex is sent whenever it is non-null. Together with Limit, for example 100 and 25,
        // it selects a slice of the result.
        if (startIndex != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("StartIndex", startIndex));
        }
        if (limit != null) {
            // limit is added on its own check. Passing limit without startIndex sends Limit alone.
            localVarQueryParams.addAll(apiClient.parameterToPair("Limit", limit));
        }
        if (recursive != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Recursive", recursive));
        }
        if (searchTerm != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("SearchTerm", searchTerm));
        }
        if (sortOrder != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("SortOrder", sortOrder));
        }
        if (parentId != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ParentId", parentId));
        }
        if (fields != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Fields", fields));
        }
        if (excludeItemTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ExcludeItemTypes", excludeItemTypes));
        }
        if (includeItemTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IncludeItemTypes", includeItemTypes));
        }
        if (anyProviderIdEquals != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("AnyProviderIdEquals", anyProviderIdEquals));
        }
        if (filters != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Filters", filters));
        }
        if (isFavorite != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsFavorite", isFavorite));
        }
        if (isMovie != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsMovie", isMovie));
        }
        if (isSeries != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsSeries", isSeries));
        }
        if (isNews != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsNews", isNews));
        }
        if (isKids != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsKids", isKids));
        }
        if (isSports != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsSports", isSports));
        }
        if (mediaTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MediaTypes", mediaTypes));
        }
        if (imageTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ImageTypes", imageTypes));
        }
        if (sortBy != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("SortBy", sortBy));
        }
        if (isPlayed != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsPlayed", isPlayed));
        }
        if (genres != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Genres", genres));
        }
        if (genreIds != null) {
            // GenreIds follows Genres, as in getUserItemsCall, and each is added only when
            // non-null.
            localVarQueryParams.addAll(apiClient.parameterToPair("GenreIds", genreIds));
        }
        if (officialRatings != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("OfficialRatings", officialRatings));
        }
        if (tags != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Tags", tags));
        }
        if (years != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Years", years));
        }
        if (enableImages != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("EnableImages", enableImages));
        }
        if (enableUserData != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("EnableUserData", enableUserData));
        }
        if (imageTypeLimit != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ImageTypeLimit", imageTypeLimit));
        }
        if (enableImageTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("EnableImageTypes", enableImageTypes));
        }
        if (person != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Person", person));
        }
        if (personIds != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("PersonIds", personIds));
        }
        if (personTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("PersonTypes", personTypes));
        }
        if (studios != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Studios", studios));
        }
        if (studioIds != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("StudioIds", studioIds));
        }
        if (artists != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Artists", artists));
        }
        if (artistIds != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ArtistIds", artistIds));
        }
        if (albums != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Albums", albums));
        }
        if (ids != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Ids", ids));
        }
        if (videoTypes != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("VideoTypes", videoTypes));
        }
        if (containers != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Containers", containers));
        }
        if (audioCodecs != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("AudioCodecs", audioCodecs));
        }
        if (videoCodecs != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("VideoCodecs", videoCodecs));
        }
        if (subtitleCodecs != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("SubtitleCodecs", subtitleCodecs));
        }
        if (path != null) {
            // Path here too is a query key, and it leaves "/Users/{UserId}/Items" as already
            // built.
            localVarQueryParams.addAll(apiClient.parameterToPair("Path", path));
        }
        if (minOfficialRating != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("MinOfficialRating", minOfficialRating));
        }
        if (isLocked != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsLocked", isLocked));
        }
        if (isPlaceHolder != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("IsPlaceHolder", isPlaceHolder));
        }
        if (hasOfficialRating != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("HasOfficialRating", hasOfficialRating));
        }
        if (groupItemsIntoCollections != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("GroupItemsIntoCollections", groupItemsIntoCollections));
        }
        if (is3d != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("Is3D", is3d));
        }
        if (seriesStatus != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("SeriesStatus", seriesStatus));
        }
        if (nameStartsWithOrGreater != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("NameStartsWithOrGreater", nameStartsWithOrGreater));
        }
        if (artistStartsWithOrGreater != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("ArtistStartsWithOrGreater", artistStartsWithOrGreater));
        }
        if (albumArtistStartsWithOrGreater != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("AlbumArtistStartsWithOrGreater", albumArtistStartsWithOrGreater));
        }
        if (nameStartsWith != null) {
            localVarQueryParams.addAll(apiClient.parameterToPair("NameStartsWith", nameStartsWith));
        }
        if (nameLessThan != null) {
            // This is the last filter. With only nameLessThan set, the query list holds just its
            // pairs.
            localVarQueryParams.addAll(apiClient.parameterToPair("NameLessThan", nameLessThan));
        }

        // Both maps are created for this call only. The header map receives Accept and
        // Content-Type below, and the form map stays empty.
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        final String[] localVarAccepts = {
                "application/json", "application/xml"
        };
        // The Accept header is put only when the selection is non-null.
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {
                "application/json"
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        // Content-Type is put without a null guard.
        localVarHeaderParams.put("Content-Type", localVarContentType);

        // On the getItemsPage path this stays null, because getItemsPage passes null for
        // progressListener. In that case neither the add nor the removal in finally runs.
        Interceptor progressInterceptor = null;
        if (progressListener != null) {
            // The interceptor is added only when a listener is given. With a null listener,
            // responses are left as they are. The lambda captures the final progressListener and
            // delegates to interceptWithProgress, so the wrapping is defined in a single place for
            // this method.
            progressInterceptor = chain -> interceptWithProgress(progressListener, chain);
            // The lambda instance added here is the one removed later. A lambda created at another
            // point would be a different object, so the same variable has to be used for both.
            apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        String[] localVarAuthNames = new String[]{"apikeyauth", "jellyfinauth"};
        // The method is GET. writeListener is forwarded, which is null when reached from
        // getItemsPage.
        try {
            // The Call returned here is the one getItemsPage passes on to apiClient.execute
            // together with the ItemsResult type.
            return apiClient.buildCall(localVarPath, "GET", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, writeListener);
        } finally {
            // The interceptor stays on the shared client only while this call is built.
            if (progressInterceptor != null) {
                // This runs even if buildCall throws, so the lambda is asked to leave the client's
                // list either way. With a null listener the branch is skipped, because
                // progressInterceptor was never set.
                apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }

    /**
     * Gets items based on a query.
     *
     * @param userId                     The user id. (required)
     */
    public final Call getUserItemsValidatedCall(String userId, String artistType, String maxOfficialRating, Boolean hasThemeSong, Boolean hasThemeVideo, Boolean hasSubtitles, Boolean hasSpecialFeature, Boolean hasTrailer, String adjacentTo, Integer minIndexNumber, Integer minPlayers, Integer maxPlayers, Integer parentIndexNumber, Boolean hasParentalRating, Boolean isHd, String locationTypes, String excludeLocationTypes, Boolean isMissing, Boolean isUnaired, Double minCommunityRating, Double minCriticRating, Integer airedDuringSeason, String minPremiereDate, String minDateLastSaved, String minDateLastSavedForUser, String maxPremiereDate, Boolean hasOverview, Boolean hasImdbId, Boolean hasTmdbId, Boolean hasTvdbId, String excludeItemIds, Integer startIndex, Integer limit, Boolean recursive, String searchTerm, String sortOrder, String parentId, String fields, String excludeItemTypes, String includeItemTypes, String anyProviderIdEquals, String filters, Boolean isFavorite, Boolean isMovie, Boolean isSeries, Boolean isNews, Boolean isKids, Boolean isSports, String mediaTypes, String imageTypes, String sortBy, Boolean isPlayed, String genres, String genreIds, String officialRatings, String tags, String years, Boolean enableImages, Boolean enableUserData, Integer imageTypeLimit, String enableImageTypes, String person, String personIds, String personTypes, String studios, String studioIds, String artists, String artistIds, String albums, String ids, String videoTypes, String containers, String audioCodecs, String videoCodecs, String subtitleCodecs, String path, String minOfficialRating, Boolean isLocked, Boolean isPlaceHolder, Boolean hasOfficialRating, Boolean groupItemsIntoCollections, Boolean is3d, String seriesStatus, String nameStartsWithOrGreater, String artistStartsWithOrGreater, String albumArtistStartsWithOrGreater, String nameStartsWith, String nameLessThan, final ReadProgressListener progressListener, final WriteProgressListener writeListener) throws ApiException {
        // verify the required parameter 'userId' is set
        if (userId == null) {
            // A null userId stops here, before any path, header or interceptor work is done. As a
            // result, buildUserItemsCall never receives a null userId when it is reached through
            // this method. Calling buildUserItemsCall directly skips this check.
            throw new ApiException("Missing the required parameter 'userId' when calling getUsersByUseridItems(Async)");
        }

        // Arguments go in by position, in the same order as buildUserItemsCall's parameter list.
        // Many neighbouring parameters share the types String, Boolean or Integer. Swapping two of
        // them still compiles and silently sends a value under the wrong key, so any edit has to
        // keep both lists aligned.
        return buildUserItemsCall(userId, artistType, maxOfficialRating, hasThemeSong, hasThemeVideo, hasSubtitles, hasSpecialFeature, hasTrailer, adjacentTo, minIndexNumber, minPlayers, maxPlayers, parentIndexNumber, hasParentalRating, isHd, locationTypes, excludeLocationTypes, isMissing, isUnaired, minCommunityRating, minCriticRating, airedDuringSeason, minPremiereDate, minDateLastSaved, minDateLastSavedForUser, maxPremiereDate, hasOverview, hasImdbId, hasTmdbId, hasTvdbId, excludeItemIds, startIndex, limit, recursive, searchTerm, sortOrder, parentId, fields, excludeItemTypes, includeItemTypes, anyProviderIdEquals, filters, isFavorite, isMovie, isSeries, isNews, isKids, isSports, mediaTypes, imageTypes, sortBy, isPlayed, genres, genreIds, officialRatings, tags, years, enableImages, enableUserData, imageTypeLimit, enableImageTypes, person, personIds, personTypes, studios, studioIds, artists, artistIds, albums, ids, videoTypes, containers, audioCodecs, videoCodecs, subtitleCodecs, path, minOfficialRating, isLocked, isPlaceHolder, hasOfficialRating, groupItemsIntoCollections, is3d, seriesStatus, nameStartsWithOrGreater, artistStartsWithOrGreater, albumArtistStartsWithOrGreater, nameStartsWith, nameLessThan, progressListener, writeListener);
    }

    /**
     * Gets items based on a query.
     *
     * @param userId                     The user id. (required)
     * @return {@link ApiResponse<ItemsResult>}
     */
    public ApiResponse<ItemsResult> getItemsPage(String userId, String artistType, String maxOfficialRating, Boolean hasThemeSong, Boolean hasThemeVideo, Boolean hasSubtitles, Boolean hasSpecialFeature, Boolean hasTrailer, String adjacentTo, Integer minIndexNumber, Integer minPlayers, Integer maxPlayers, Integer parentIndexNumber, Boolean hasParentalRating, Boolean isHd, String locationTypes, String excludeLocationTypes, Boolean isMissing, Boolean isUnaired, Double minCommunityRating, Double minCriticRating, Integer airedDuringSeason, String minPremiereDate, String minDateLastSaved, String minDateLastSavedForUser, String maxPremiereDate, Boolean hasOverview, Boolean hasImdbId, Boolean hasTmdbId, Boolean hasTvdbId, String excludeItemIds, Integer startIndex, Integer limit, Boolean recursive, String searchTerm, String sortOrder, String parentId, String fields, String excludeItemTypes, String includeItemTypes, String anyProviderIdEquals, String filters, Boolean isFavorite, Boolean isMovie, Boolean isSeries, Boolean isNews, Boolean isKids, Boolean isSports, String mediaTypes, String imageTypes, String sortBy, Boolean isPlayed, String genres, String genreIds, String officialRatings, String tags, String years, Boolean enableImages, Boolean enableUserData, Integer imageTypeLimit, String enableImageTypes, String person, String personIds, String personTypes, String studios, String studioIds, String artists, String artistIds, String albums, String ids, String videoTypes, String containers, String audioCodecs, String videoCodecs, String subtitleCodecs, String path, String minOfficialRating, Boolean isLocked, Boolean isPlaceHolder, Boolean hasOfficialRating, Boolean groupItemsIntoCollections, Boolean is3d, String seriesStatus, String nameStartsWithOrGreater, String artistStartsWithOrGreater, String albumArtistStartsWithOrGreater, String nameStartsWith, String nameLessThan) throws ApiException {
        // Both listeners are passed as null. No response interceptor is added, and buildCall
        // receives no write listener. A caller who needs progress has to build the call through
        // getUserItemsValidatedCall or buildUserItemsCall instead.
        Call call = getUserItemsValidatedCall(userId, artistType, maxOfficialRating, hasThemeSong, hasThemeVideo, hasSubtitles, hasSpecialFeature, hasTrailer, adjacentTo, minIndexNumber, minPlayers, maxPlayers, parentIndexNumber, hasParentalRating, isHd, locationTypes, excludeLocationTypes, isMissing, isUnaired, minCommunityRating, minCriticRating, airedDuringSeason, minPremiereDate, minDateLastSaved, minDateLastSavedForUser, maxPremiereDate, hasOverview, hasImdbId, hasTmdbId, hasTvdbId, excludeItemIds, startIndex, limit, recursive, searchTerm, sortOrder, parentId, fields, excludeItemTypes, includeItemTypes, anyProviderIdEquals, filters, isFavorite, isMovie, isSeries, isNews, isKids, isSports, mediaTypes, imageTypes, sortBy, isPlayed, genres, genreIds, officialRatings, tags, years, enableImages, enableUserData, imageTypeLimit, enableImageTypes, person, personIds, personTypes, studios, studioIds, artists, artistIds, albums, ids, videoTypes, containers, audioCodecs, videoCodecs, subtitleCodecs, path, minOfficialRating, isLocked, isPlaceHolder, hasOfficialRating, groupItemsIntoCollections, is3d, seriesStatus, nameStartsWithOrGreater, artistStartsWithOrGreater, albumArtistStartsWithOrGreater, nameStartsWith, nameLessThan,
                null, null);
        // The anonymous TypeToken subclass keeps the generic type ItemsResult available at
        // runtime, which is how Gson's TypeToken captures a type. This Type is what tells
        // apiClient.execute what to read the body as.
        Type localVarReturnType = new TypeToken<ItemsResult>(){}.getType();
        // The call built above, with no listeners, is handed to execute together with the
        // ItemsResult type. An ApiException from execute propagates to the caller.
        return apiClient.execute(call, localVarReturnType);
    }

    /**
     * Gets items based on a query.
     *
     * @param userId                     The user id. (required)
     * @return {@link ItemsResult}
     */
    public ItemsResult getItemsResult(String userId, String artistType, String maxOfficialRating, Boolean hasThemeSong, Boolean hasThemeVideo, Boolean hasSubtitles, Boolean hasSpecialFeature, Boolean hasTrailer, String adjacentTo, Integer minIndexNumber, Integer minPlayers, Integer maxPlayers, Integer parentIndexNumber, Boolean hasParentalRating, Boolean isHd, String locationTypes, String excludeLocationTypes, Boolean isMissing, Boolean isUnaired, Double minCommunityRating, Double minCriticRating, Integer airedDuringSeason, String minPremiereDate, String minDateLastSaved, String minDateLastSavedForUser, String maxPremiereDate, Boolean hasOverview, Boolean hasImdbId, Boolean hasTmdbId, Boolean hasTvdbId, String excludeItemIds, Integer startIndex, Integer limit, Boolean recursive, String searchTerm, String sortOrder, String parentId, String fields, String excludeItemTypes, String includeItemTypes, String anyProviderIdEquals, String filters, Boolean isFavorite, Boolean isMovie, Boolean isSeries, Boolean isNews, Boolean isKids, Boolean isSports, String mediaTypes, String imageTypes, String sortBy, Boolean isPlayed, String genres, String genreIds, String officialRatings, String tags, String years, Boolean enableImages, Boolean enableUserData, Integer imageTypeLimit, String enableImageTypes, String person, String personIds, String personTypes, String studios, String studioIds, String artists, String artistIds, String albums, String ids, String videoTypes, String containers, String audioCodecs, String videoCodecs, String subtitleCodecs, String path, String minOfficialRating, Boolean isLocked, Boolean isPlaceHolder, Boolean hasOfficialRating, Boolean groupItemsIntoCollections, Boolean is3d, String seriesStatus, String nameStartsWithOrGreater, String artistStartsWithOrGreater, String albumArtistStartsWithOrGreater, String nameStartsWith, String nameLessThan) throws ApiException {
        // Only getData() is returned, so the status code and headers carried by the ApiResponse
        // are dropped. Any ApiException thrown by getItemsPage, including the missing-userId
        // check, passes straight through.
        return getItemsPage(userId, artistType, maxOfficialRating, hasThemeSong, hasThemeVideo, hasSubtitles, hasSpecialFeature, hasTrailer, adjacentTo, minIndexNumber, minPlayers, maxPlayers, parentIndexNumber, hasParentalRating, isHd, locationTypes, excludeLocationTypes, isMissing, isUnaired, minCommunityRating, minCriticRating, airedDuringSeason, minPremiereDate, minDateLastSaved, minDateLastSavedForUser, maxPremiereDate, hasOverview, hasImdbId, hasTmdbId, hasTvdbId, excludeItemIds, startIndex, limit, recursive, searchTerm, sortOrder, parentId, fields, excludeItemTypes, includeItemTypes, anyProviderIdEquals, filters, isFavorite, isMovie, isSeries, isNews, isKids, isSports, mediaTypes, imageTypes, sortBy, isPlayed, genres, genreIds, officialRatings, tags, years, enableImages, enableUserData, imageTypeLimit, enableImageTypes, person, personIds, personTypes, studios, studioIds, artists, artistIds, albums, ids, videoTypes, containers, audioCodecs, videoCodecs, subtitleCodecs, path, minOfficialRating, isLocked, isPlaceHolder, hasOfficialRating, groupItemsIntoCollections, is3d, seriesStatus, nameStartsWithOrGreater, artistStartsWithOrGreater, albumArtistStartsWithOrGreater, nameStartsWith, nameLessThan).getData();
    }
}
