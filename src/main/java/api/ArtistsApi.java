/*
 * Builds OkHttp calls for two GET endpoints, /Artists/AlbumArtists and /Artists, from a long list
 * of optional filter arguments. Each build method turns every non-null argument into query pairs
 * through the apiClient field, picks the Accept and Content-Type values, names two auth schemes
 * and hands all of it to ApiClient.buildCall, whose Call is returned to the caller. When a
 * read-progress listener is supplied, a network interceptor that wraps response bodies is added to
 * the client's HTTP client just before buildCall and removed in a finally block. The apiClient
 * field is the only state, and it is read anew at each use, so replacing it affects later builds
 * only.
 */
package api;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.Response;

import app.util2.ApiClient;
import app.util2.ApiException;
import client.Configuration;
import app.util2.NonBlankPair;
import app.util2.ProgressRequestBody;
import app.util2.ProgressResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one ApiClient and has one build method per endpoint; the two methods take the same
 * arguments and add the same query keys, and they differ only in request path and in the content
 * types offered when choosing the Content-Type header.
 */
public class ArtistsApi {
    /**
     * Public and reassignable both here and through setApiClient; a null value makes a build throw
     * NullPointerException at its first dereference, which is parameterToPair when any filter is
     * set and otherwise selectHeaderAccept.
     */
    public ApiClient apiClient;

    public ArtistsApi() {
        // The default client reference is captured once here, so afterwards only setApiClient or a
        // direct write to the public field can change which client this instance uses.
        this(Configuration.getDefaultApiClient());
    }

    public ArtistsApi(ApiClient apiClient) {
        // Stored without a null check; a null only shows up later, when a build method first
        // dereferences it.
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        // Neither build method caches the client, so the new one is used from the next build
        // onward.
        this.apiClient = apiClient;
    }

    /**
     * Assembles the GET request for /Artists/AlbumArtists. Every filter is a boxed type or String
     * so that null can mean leave this key out; Boolean.FALSE, a zero number or an empty String
     * still passes the null check and reaches parameterToPair. Branches run in declaration order,
     * so the same inputs always produce the same pair order. ApiException is not thrown directly
     * in this method and comes only from the ApiClient calls it makes.
     */
    public Call getAlbumArtistsCall(String artistType, String maxOfficialRating, Boolean hasThemeSong, Boolean hasThemeVideo, Boolean hasSubtitles, Boolean hasSpecialFeature, Boolean hasTrailer, String adjacentTo, Integer minIndexNumber, Integer minPlayers, Integer maxPlayers, Integer parentIndexNumber, Boolean hasParentalRating, Boolean isHd, String locationTypes, String excludeLocationTypes, Boolean isMissing, Boolean isUnaired, Double minCommunityRating, Double minCriticRating, Integer airedDuringSeason, String minPremiereDate, String minDateLastSaved, String minDateLastSavedForUser, String maxPremiereDate, Boolean hasOverview, Boolean hasImdbId, Boolean hasTmdbId, Boolean hasTvdbId, String excludeItemIds, Integer startIndex, Integer limit, Boolean recursive, String searchTerm, String sortOrder, String parentId, String fields, String excludeItemTypes, String includeItemTypes, String anyProviderIdEquals, String filters, Boolean isFavorite, Boolean isMovie, Boolean isSeries, Boolean isNews, Boolean isKids, Boolean isSports, String mediaTypes, String imageTypes, String sortBy, Boolean isPlayed, String genres, String officialRatings, String tags, String years, Boolean enableImages, Boolean enableUserData, Integer imageTypeLimit, String enableImageTypes, String person, String personIds, String personTypes, String studios, String studioIds, String artists, String artistIds, String albums, String ids, String videoTypes, String containers, String audioCodecs, String videoCodecs, String subtitleCodecs, String path, String userId, String minOfficialRating, Boolean isLocked, Boolean isPlaceHolder, Boolean hasOfficialRating, Boolean groupItemsIntoCollections, Boolean is3D, String seriesStatus, String nameStartsWithOrGreater, String artistStartsWithOrGreater, String albumArtistStartsWithOrGreater, String nameStartsWith, String nameLessThan, final ProgressResponseBody.ReadProgressListener readProgressListener, ProgressRequestBody.WriteProgressListener writeProgressListener) throws ApiException {
        // Filled strictly in branch order: with startIndex=20, limit=10 and every other filter
        // null, only the StartIndex and Limit branches run, StartIndex first, so those are the
        // only keys this method contributes.
        List<NonBlankPair> queryParams = new ArrayList<>();
        // Never filled in this method; it reaches buildCall empty because every filter here is
        // sent as a plain query value.
        List<NonBlankPair> collectionQueryParams = new ArrayList<>();
        if (artistType != null) {
            // addAll is used because parameterToPair returns a collection of pairs, so one named
            // argument can contribute zero, one or several entries.
            queryParams.addAll(this.apiClient.parameterToPair("ArtistType", artistType));
        }
        if (maxOfficialRating != null) {
            queryParams.addAll(this.apiClient.parameterToPair("MaxOfficialRating", maxOfficialRating));
        }
        if (hasThemeSong != null) {
            queryParams.addAll(this.apiClient.parameterToPair("HasThemeSong", hasThemeSong));
        }
        if (hasThemeVideo != null) {
            queryParams.addAll(this.apiClient.parameterToPair("HasThemeVideo", hasThemeVideo));
        }
        if (hasSubtitles != null) {
            queryParams.addAll(this.apiClient.parameterToPair("HasSubtitles", hasSubtitles));
        }
        if (hasSpecialFeature != null) {
            queryParams.addAll(this.apiClient.parameterToPair("HasSpecialFeature", hasSpecialFeature));
        }
        if (hasTrailer != null) {
            queryParams.addAll(this.apiClient.parameterToPair("HasTrailer", hasTrailer));
        }
        if (adjacentTo != null) {
            queryParams.addAll(this.apiClient.parameterToPair("AdjacentTo", adjacentTo));
        }
        if (minIndexNumber != null) {
            queryParams.addAll(this.apiClient.parameterToPair("MinIndexNumber", minIndexNumber));
        }
        if (minPlayers != null) {
            queryParams.addAll(this.apiClient.parameterToPair("MinPlayers", minPlayers));
        }
        if (maxPlayers != null) {
            queryParams.addAll(this.apiClient.parameterToPair("MaxPlayers", maxPlayers));
        }
        if (parentIndexNumber != null) {
            queryParams.addAll(this.apiClient.parameterToPair("ParentIndexNumber", parentIndexNumber));
        }
        if (hasParentalRating != null) {
            queryParams.addAll(this.apiClient.parameterToPair("HasParentalRating", hasParentalRating));
        }
        if (isHd != null) {
            // The string literal, not the Java name, becomes the query key, so isHd goes out as
            // IsHD; renaming the parameter must leave this literal alone.
            queryParams.addAll(this.apiClient.parameterToPair("IsHD", isHd));
        }
        if (locationTypes != null) {
            queryParams.addAll(this.apiClient.parameterToPair("LocationTypes", locationTypes));
        }
        if (excludeLocationTypes != null) {
            queryParams.addAll(this.apiClient.parameterToPair("ExcludeLocationTypes", excludeLocationTypes));
        }
        if (isMissing != null) {
            queryParams.addAll(this.apiClient.parameterToPair("IsMissing", isMissing));
        }
        if (isUnaired != null) {
            queryParams.addAll(this.apiClient.parameterToPair("IsUnaired", isUnaired));
        }
        if (minCommunityRating != null) {
            // The Double is passed boxed and its text form is whatever parameterToPair produces;
            // nothing here rounds it or checks its range.
            queryParams.addAll(this.apiClient.parameterToPair("MinCommunityRating", minCommunityRating));
        }
        if (minCriticRating != null) {
            queryParams.addAll(this.apiClient.parameterToPair("MinCriticRating", minCriticRating));
        }
        if (airedDuringSeason != null) {
            queryParams.addAll(this.apiClient.parameterToPair("AiredDuringSeason", airedDuringSeason));
        }
        if (minPremiereDate != null) {
            // Date filters arrive as already formatted Strings and are forwarded unchanged; no
            // parsing or validation happens in this method.
            queryParams.addAll(this.apiClient.parameterToPair("MinPremiereDate", minPremiereDate));
        }
        if (minDateLastSaved != null) {
            queryParams.addAll(this.apiClient.parameterToPair("MinDateLastSaved", minDateLastSaved));
        }
        if (minDateLastSavedForUser != null) {
            queryParams.addAll(this.apiClient.parameterToPair("MinDateLastSavedForUser", minDateLastSavedForUser));
        }
        if (maxPremiereDate != null) {
            queryParams.addAll(this.apiClient.parameterToPair("MaxPremiereDate", maxPremiereDate));
        }
        if (hasOverview != null) {
            queryParams.addAll(this.apiClient.parameterToPair("HasOverview", hasOverview));
        }
        if (hasImdbId != null) {
            queryParams.addAll(this.apiClient.parameterToPair("HasImdbId", hasImdbId));
        }
        if (hasTmdbId != null) {
            queryParams.addAll(this.apiClient.parameterToPair("HasTmdbId", hasTmdbId));
        }
        if (hasTvdbId != null) {
            queryParams.addAll(this.apiClient.parameterToPair("HasTvdbId", hasTvdbId));
        }
        if (excludeItemIds != null) {
            queryParams.addAll(this.apiClient.parameterToPair("ExcludeItemIds", excludeItemIds));
        }
        if (startIndex != null) {
            // Neither StartIndex nor Limit is range-checked here, so a negative or zero value is
            // forwarded as given.
            queryParams.addAll(this.apiClient.parameterToPair("StartIndex", startIndex));
        }
        if (limit != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Limit", limit));
        }
        if (recursive != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Recursive", recursive));
        }
        if (searchTerm != null) {
            queryParams.addAll(this.apiClient.parameterToPair("SearchTerm", searchTerm));
        }
        if (sortOrder != null) {
            queryParams.addAll(this.apiClient.parameterToPair("SortOrder", sortOrder));
        }
        if (parentId != null) {
            queryParams.addAll(this.apiClient.parameterToPair("ParentId", parentId));
        }
        if (fields != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Fields", fields));
        }
        if (excludeItemTypes != null) {
            queryParams.addAll(this.apiClient.parameterToPair("ExcludeItemTypes", excludeItemTypes));
        }
        if (includeItemTypes != null) {
            queryParams.addAll(this.apiClient.parameterToPair("IncludeItemTypes", includeItemTypes));
        }
        if (anyProviderIdEquals != null) {
            queryParams.addAll(this.apiClient.parameterToPair("AnyProviderIdEquals", anyProviderIdEquals));
        }
        if (filters != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Filters", filters));
        }
        if (isFavorite != null) {
            queryParams.addAll(this.apiClient.parameterToPair("IsFavorite", isFavorite));
        }
        if (isMovie != null) {
            queryParams.addAll(this.apiClient.parameterToPair("IsMovie", isMovie));
        }
        if (isSeries != null) {
            queryParams.addAll(this.apiClient.parameterToPair("IsSeries", isSeries));
        }
        if (isNews != null) {
            queryParams.addAll(this.apiClient.parameterToPair("IsNews", isNews));
        }
        if (isKids != null) {
            queryParams.addAll(this.apiClient.parameterToPair("IsKids", isKids));
        }
        if (isSports != null) {
            queryParams.addAll(this.apiClient.parameterToPair("IsSports", isSports));
        }
        if (mediaTypes != null) {
            queryParams.addAll(this.apiClient.parameterToPair("MediaTypes", mediaTypes));
        }
        if (imageTypes != null) {
            queryParams.addAll(this.apiClient.parameterToPair("ImageTypes", imageTypes));
        }
        if (sortBy != null) {
            queryParams.addAll(this.apiClient.parameterToPair("SortBy", sortBy));
        }
        if (isPlayed != null) {
            queryParams.addAll(this.apiClient.parameterToPair("IsPlayed", isPlayed));
        }
        if (genres != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Genres", genres));
        }
        if (officialRatings != null) {
            queryParams.addAll(this.apiClient.parameterToPair("OfficialRatings", officialRatings));
        }
        if (tags != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Tags", tags));
        }
        if (years != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Years", years));
        }
        if (enableImages != null) {
            queryParams.addAll(this.apiClient.parameterToPair("EnableImages", enableImages));
        }
        if (enableUserData != null) {
            queryParams.addAll(this.apiClient.parameterToPair("EnableUserData", enableUserData));
        }
        if (imageTypeLimit != null) {
            queryParams.addAll(this.apiClient.parameterToPair("ImageTypeLimit", imageTypeLimit));
        }
        if (enableImageTypes != null) {
            queryParams.addAll(this.apiClient.parameterToPair("EnableImageTypes", enableImageTypes));
        }
        if (person != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Person", person));
        }
        if (personIds != null) {
            queryParams.addAll(this.apiClient.parameterToPair("PersonIds", personIds));
        }
        if (personTypes != null) {
            queryParams.addAll(this.apiClient.parameterToPair("PersonTypes", personTypes));
        }
        if (studios != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Studios", studios));
        }
        if (studioIds != null) {
            queryParams.addAll(this.apiClient.parameterToPair("StudioIds", studioIds));
        }
        if (artists != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Artists", artists));
        }
        if (artistIds != null) {
            queryParams.addAll(this.apiClient.parameterToPair("ArtistIds", artistIds));
        }
        if (albums != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Albums", albums));
        }
        if (ids != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Ids", ids));
        }
        if (videoTypes != null) {
            queryParams.addAll(this.apiClient.parameterToPair("VideoTypes", videoTypes));
        }
        if (containers != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Containers", containers));
        }
        if (audioCodecs != null) {
            queryParams.addAll(this.apiClient.parameterToPair("AudioCodecs", audioCodecs));
        }
        if (videoCodecs != null) {
            queryParams.addAll(this.apiClient.parameterToPair("VideoCodecs", videoCodecs));
        }
        if (subtitleCodecs != null) {
            queryParams.addAll(this.apiClient.parameterToPair("SubtitleCodecs", subtitleCodecs));
        }
        if (path != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Path", path));
        }
        if (userId != null) {
            // UserId is just another optional query filter in this method; the auth scheme names
            // set further down are not derived from it.
            queryParams.addAll(this.apiClient.parameterToPair("UserId", userId));
        }
        if (minOfficialRating != null) {
            queryParams.addAll(this.apiClient.parameterToPair("MinOfficialRating", minOfficialRating));
        }
        if (isLocked != null) {
            queryParams.addAll(this.apiClient.parameterToPair("IsLocked", isLocked));
        }
        if (isPlaceHolder != null) {
            queryParams.addAll(this.apiClient.parameterToPair("IsPlaceHolder", isPlaceHolder));
        }
        if (hasOfficialRating != null) {
            queryParams.addAll(this.apiClient.parameterToPair("HasOfficialRating", hasOfficialRating));
        }
        if (groupItemsIntoCollections != null) {
            queryParams.addAll(this.apiClient.parameterToPair("GroupItemsIntoCollections", groupItemsIntoCollections));
        }
        if (is3D != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Is3D", is3D));
        }
        if (seriesStatus != null) {
            queryParams.addAll(this.apiClient.parameterToPair("SeriesStatus", seriesStatus));
        }
        if (nameStartsWithOrGreater != null) {
            queryParams.addAll(this.apiClient.parameterToPair("NameStartsWithOrGreater", nameStartsWithOrGreater));
        }
        if (artistStartsWithOrGreater != null) {
            queryParams.addAll(this.apiClient.parameterToPair("ArtistStartsWithOrGreater", artistStartsWithOrGreater));
        }
        if (albumArtistStartsWithOrGreater != null) {
            queryParams.addAll(this.apiClient.parameterToPair("AlbumArtistStartsWithOrGreater", albumArtistStartsWithOrGreater));
        }
        if (nameStartsWith != null) {
            queryParams.addAll(this.apiClient.parameterToPair("NameStartsWith", nameStartsWith));
        }
        if (nameLessThan != null) {
            // Last filter branch; after it the query list is complete and only headers, auth names
            // and the optional progress hook remain.
            queryParams.addAll(this.apiClient.parameterToPair("NameLessThan", nameLessThan));
        }
        // Headers go into a HashMap, so a key put twice keeps only the later value; formParams
        // stays empty because this GET sends no form body.
        Map<String, String> headerParams = new HashMap<>();
        Map<String, Object> formParams = new HashMap<>();
        // The candidates are JSON and XML; a null result skips the put below, so the Accept entry
        // is simply absent rather than set to null.
        String accept = this.apiClient.selectHeaderAccept(new String[]{"application/json", "application/xml"});
        if (accept != null) {
            headerParams.put("Accept", accept);
        }
        // An empty candidate array is passed and the result is put without a null check, unlike
        // Accept above; HashMap accepts a null value, so a null result becomes a null-valued
        // entry. The /Artists builder offers application/json here instead.
        headerParams.put("Content-Type", this.apiClient.selectHeaderContentType(new String[0]));
        // Both scheme names are handed to buildCall, which decides how each one is applied to the
        // request.
        String[] authNames = new String[]{"apikeyauth", "jellyfinauth"};
        // Remains null when no read listener is given, and that null is what the finally block
        // later passes to remove.
        Interceptor progressInterceptor = null;
        // The interceptor is installed only when a listener exists, so builds without one leave
        // the interceptor list as it was apart from the remove in finally.
        if (readProgressListener != null) {
            // Wraps the response body so download progress is reported to the listener
            progressInterceptor = new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    // proceed returns a response whose body has not yet been read, so the wrapping
                    // below reports progress while the caller consumes the body rather than during
                    // proceed.
                    Response originalResponse = chain.proceed(chain.request());
                    // Only the body is replaced in the rebuilt response; ProgressResponseBody gets
                    // the original body plus the captured listener, which is why
                    // readProgressListener is declared final for use inside this anonymous class.
                    return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), readProgressListener)).build();
                }
            };
            // Added as a network interceptor on the client from getHttpClient, and it must be in
            // the list before buildCall runs below.
            this.apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);
        }
        try {
            // buildCall receives the collected pairs, the empty collection list, a null body, the
            // headers, the empty form map, the auth names and the write listener; its Call is
            // returned from inside try, so the finally block runs before the caller gets it.
            return this.apiClient.buildCall("/Artists/AlbumArtists", "GET", queryParams, collectionQueryParams, null, headerParams, formParams, authNames, writeProgressListener);
        } finally {
            // Runs whether buildCall returns or throws, so the interceptor added above is taken
            // out each time and repeated builds do not stack listeners; with no listener this
            // passes null, and List.remove(null) changes nothing unless the list holds a null
            // element.
            this.apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
        }
    }

    /**
     * Builds the GET request for /Artists with the same arguments, query keys, header choice and
     * progress handling as getAlbumArtistsCall; each method spells out its own branch list, so a
     * filter added or renamed in one must be repeated in the other to keep the two in step.
     */
    public Call getArtistsCall(String artistType, String maxOfficialRating, Boolean hasThemeSong, Boolean hasThemeVideo, Boolean hasSubtitles, Boolean hasSpecialFeature, Boolean hasTrailer, String adjacentTo, Integer minIndexNumber, Integer minPlayers, Integer maxPlayers, Integer parentIndexNumber, Boolean hasParentalRating, Boolean isHd, String locationTypes, String excludeLocationTypes, Boolean isMissing, Boolean isUnaired, Double minCommunityRating, Double minCriticRating, Integer airedDuringSeason, String minPremiereDate, String minDateLastSaved, String minDateLastSavedForUser, String maxPremiereDate, Boolean hasOverview, Boolean hasImdbId, Boolean hasTmdbId, Boolean hasTvdbId, String excludeItemIds, Integer startIndex, Integer limit, Boolean recursive, String searchTerm, String sortOrder, String parentId, String fields, String excludeItemTypes, String includeItemTypes, String anyProviderIdEquals, String filters, Boolean isFavorite, Boolean isMovie, Boolean isSeries, Boolean isNews, Boolean isKids, Boolean isSports, String mediaTypes, String imageTypes, String sortBy, Boolean isPlayed, String genres, String officialRatings, String tags, String years, Boolean enableImages, Boolean enableUserData, Integer imageTypeLimit, String enableImageTypes, String person, String personIds, String personTypes, String studios, String studioIds, String artists, String artistIds, String albums, String ids, String videoTypes, String containers, String audioCodecs, String videoCodecs, String subtitleCodecs, String path, String userId, String minOfficialRating, Boolean isLocked, Boolean isPlaceHolder, Boolean hasOfficialRating, Boolean groupItemsIntoCollections, Boolean is3D, String seriesStatus, String nameStartsWithOrGreater, String artistStartsWithOrGreater, String albumArtistStartsWithOrGreater, String nameStartsWith, String nameLessThan, final ProgressResponseBody.ReadProgressListener readProgressListener, ProgressRequestBody.WriteProgressListener writeProgressListener) throws ApiException {
        // With every filter null, no branch runs and this list stays empty, so the request carries
        // no filter keys from this method.
        List<NonBlankPair> queryParams = new ArrayList<>();
        // Passed to buildCall empty, exactly as in the album-artist builder.
        List<NonBlankPair> collectionQueryParams = new ArrayList<>();
        if (artistType != null) {
            // As above, each branch runs only for a non-null argument and adds its pairs under the
            // literal key shown.
            queryParams.addAll(this.apiClient.parameterToPair("ArtistType", artistType));
        }
        if (maxOfficialRating != null) {
            queryParams.addAll(this.apiClient.parameterToPair("MaxOfficialRating", maxOfficialRating));
        }
        if (hasThemeSong != null) {
            queryParams.addAll(this.apiClient.parameterToPair("HasThemeSong", hasThemeSong));
        }
        if (hasThemeVideo != null) {
            queryParams.addAll(this.apiClient.parameterToPair("HasThemeVideo", hasThemeVideo));
        }
        if (hasSubtitles != null) {
            queryParams.addAll(this.apiClient.parameterToPair("HasSubtitles", hasSubtitles));
        }
        if (hasSpecialFeature != null) {
            queryParams.addAll(this.apiClient.parameterToPair("HasSpecialFeature", hasSpecialFeature));
        }
        if (hasTrailer != null) {
            queryParams.addAll(this.apiClient.parameterToPair("HasTrailer", hasTrailer));
        }
        if (adjacentTo != null) {
            queryParams.addAll(this.apiClient.parameterToPair("AdjacentTo", adjacentTo));
        }
        if (minIndexNumber != null) {
            queryParams.addAll(this.apiClient.parameterToPair("MinIndexNumber", minIndexNumber));
        }
        if (minPlayers != null) {
            queryParams.addAll(this.apiClient.parameterToPair("MinPlayers", minPlayers));
        }
        if (maxPlayers != null) {
            queryParams.addAll(this.apiClient.parameterToPair("MaxPlayers", maxPlayers));
        }
        if (parentIndexNumber != null) {
            queryParams.addAll(this.apiClient.parameterToPair("ParentIndexNumber", parentIndexNumber));
        }
        if (hasParentalRating != null) {
            queryParams.addAll(this.apiClient.parameterToPair("HasParentalRating", hasParentalRating));
        }
        if (isHd != null) {
            // IsHD keeps its upper-case D on the wire here too; the key is the literal, not the
            // Java name.
            queryParams.addAll(this.apiClient.parameterToPair("IsHD", isHd));
        }
        if (locationTypes != null) {
            queryParams.addAll(this.apiClient.parameterToPair("LocationTypes", locationTypes));
        }
        if (excludeLocationTypes != null) {
            queryParams.addAll(this.apiClient.parameterToPair("ExcludeLocationTypes", excludeLocationTypes));
        }
        if (isMissing != null) {
            queryParams.addAll(this.apiClient.parameterToPair("IsMissing", isMissing));
        }
        if (isUnaired != null) {
            queryParams.addAll(this.apiClient.parameterToPair("IsUnaired", isUnaired));
        }
        if (minCommunityRating != null) {
            queryParams.addAll(this.apiClient.parameterToPair("MinCommunityRating", minCommunityRating));
        }
        if (minCriticRating != null) {
            queryParams.addAll(this.apiClient.parameterToPair("MinCriticRating", minCriticRating));
        }
        if (airedDuringSeason != null) {
            queryParams.addAll(this.apiClient.parameterToPair("AiredDuringSeason", airedDuringSeason));
        }
        if (minPremiereDate != null) {
            queryParams.addAll(this.apiClient.parameterToPair("MinPremiereDate", minPremiereDate));
        }
        if (minDateLastSaved != null) {
            queryParams.addAll(this.apiClient.parameterToPair("MinDateLastSaved", minDateLastSaved));
        }
        if (minDateLastSavedForUser != null) {
            queryParams.addAll(this.apiClient.parameterToPair("MinDateLastSavedForUser", minDateLastSavedForUser));
        }
        if (maxPremiereDate != null) {
            queryParams.addAll(this.apiClient.parameterToPair("MaxPremiereDate", maxPremiereDate));
        }
        if (hasOverview != null) {
            queryParams.addAll(this.apiClient.parameterToPair("HasOverview", hasOverview));
        }
        if (hasImdbId != null) {
            queryParams.addAll(this.apiClient.parameterToPair("HasImdbId", hasImdbId));
        }
        if (hasTmdbId != null) {
            queryParams.addAll(this.apiClient.parameterToPair("HasTmdbId", hasTmdbId));
        }
        if (hasTvdbId != null) {
            queryParams.addAll(this.apiClient.parameterToPair("HasTvdbId", hasTvdbId));
        }
        if (excludeItemIds != null) {
            queryParams.addAll(this.apiClient.parameterToPair("ExcludeItemIds", excludeItemIds));
        }
        if (startIndex != null) {
            // Not range-checked: startIndex=-1, for example, is forwarded as given.
            queryParams.addAll(this.apiClient.parameterToPair("StartIndex", startIndex));
        }
        if (limit != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Limit", limit));
        }
        if (recursive != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Recursive", recursive));
        }
        if (searchTerm != null) {
            queryParams.addAll(this.apiClient.parameterToPair("SearchTerm", searchTerm));
        }
        if (sortOrder != null) {
            queryParams.addAll(this.apiClient.parameterToPair("SortOrder", sortOrder));
        }
        if (parentId != null) {
            queryParams.addAll(this.apiClient.parameterToPair("ParentId", parentId));
        }
        if (fields != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Fields", fields));
        }
        if (excludeItemTypes != null) {
            queryParams.addAll(this.apiClient.parameterToPair("ExcludeItemTypes", excludeItemTypes));
        }
        if (includeItemTypes != null) {
            queryParams.addAll(this.apiClient.parameterToPair("IncludeItemTypes", includeItemTypes));
        }
        if (anyProviderIdEquals != null) {
            queryParams.addAll(this.apiClient.parameterToPair("AnyProviderIdEquals", anyProviderIdEquals));
        }
        if (filters != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Filters", filters));
        }
        if (isFavorite != null) {
            queryParams.addAll(this.apiClient.parameterToPair("IsFavorite", isFavorite));
        }
        if (isMovie != null) {
            queryParams.addAll(this.apiClient.parameterToPair("IsMovie", isMovie));
        }
        if (isSeries != null) {
            queryParams.addAll(this.apiClient.parameterToPair("IsSeries", isSeries));
        }
        if (isNews != null) {
            queryParams.addAll(this.apiClient.parameterToPair("IsNews", isNews));
        }
        if (isKids != null) {
            queryParams.addAll(this.apiClient.parameterToPair("IsKids", isKids));
        }
        if (isSports != null) {
            queryParams.addAll(this.apiClient.parameterToPair("IsSports", isSports));
        }
        if (mediaTypes != null) {
            queryParams.addAll(this.apiClient.parameterToPair("MediaTypes", mediaTypes));
        }
        if (imageTypes != null) {
            queryParams.addAll(this.apiClient.parameterToPair("ImageTypes", imageTypes));
        }
        if (sortBy != null) {
            queryParams.addAll(this.apiClient.parameterToPair("SortBy", sortBy));
        }
        if (isPlayed != null) {
            // isPlayed=false is still sent because only null is filtered; passing null is the only
            // way to leave this key out.
            queryParams.addAll(this.apiClient.parameterToPair("IsPlayed", isPlayed));
        }
        if (genres != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Genres", genres));
        }
        if (officialRatings != null) {
            queryParams.addAll(this.apiClient.parameterToPair("OfficialRatings", officialRatings));
        }
        if (tags != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Tags", tags));
        }
        if (years != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Years", years));
        }
        if (enableImages != null) {
            queryParams.addAll(this.apiClient.parameterToPair("EnableImages", enableImages));
        }
        if (enableUserData != null) {
            queryParams.addAll(this.apiClient.parameterToPair("EnableUserData", enableUserData));
        }
        if (imageTypeLimit != null) {
            queryParams.addAll(this.apiClient.parameterToPair("ImageTypeLimit", imageTypeLimit));
        }
        if (enableImageTypes != null) {
            queryParams.addAll(this.apiClient.parameterToPair("EnableImageTypes", enableImageTypes));
        }
        if (person != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Person", person));
        }
        if (personIds != null) {
            queryParams.addAll(this.apiClient.parameterToPair("PersonIds", personIds));
        }
        if (personTypes != null) {
            queryParams.addAll(this.apiClient.parameterToPair("PersonTypes", personTypes));
        }
        if (studios != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Studios", studios));
        }
        if (studioIds != null) {
            queryParams.addAll(this.apiClient.parameterToPair("StudioIds", studioIds));
        }
        if (artists != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Artists", artists));
        }
        if (artistIds != null) {
            queryParams.addAll(this.apiClient.parameterToPair("ArtistIds", artistIds));
        }
        if (albums != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Albums", albums));
        }
        if (ids != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Ids", ids));
        }
        if (videoTypes != null) {
            queryParams.addAll(this.apiClient.parameterToPair("VideoTypes", videoTypes));
        }
        if (containers != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Containers", containers));
        }
        if (audioCodecs != null) {
            queryParams.addAll(this.apiClient.parameterToPair("AudioCodecs", audioCodecs));
        }
        if (videoCodecs != null) {
            queryParams.addAll(this.apiClient.parameterToPair("VideoCodecs", videoCodecs));
        }
        if (subtitleCodecs != null) {
            queryParams.addAll(this.apiClient.parameterToPair("SubtitleCodecs", subtitleCodecs));
        }
        if (path != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Path", path));
        }
        if (userId != null) {
            // UserId is an ordinary optional filter here as well, independent of the auth scheme
            // names below.
            queryParams.addAll(this.apiClient.parameterToPair("UserId", userId));
        }
        if (minOfficialRating != null) {
            queryParams.addAll(this.apiClient.parameterToPair("MinOfficialRating", minOfficialRating));
        }
        if (isLocked != null) {
            queryParams.addAll(this.apiClient.parameterToPair("IsLocked", isLocked));
        }
        if (isPlaceHolder != null) {
            queryParams.addAll(this.apiClient.parameterToPair("IsPlaceHolder", isPlaceHolder));
        }
        if (hasOfficialRating != null) {
            queryParams.addAll(this.apiClient.parameterToPair("HasOfficialRating", hasOfficialRating));
        }
        if (groupItemsIntoCollections != null) {
            queryParams.addAll(this.apiClient.parameterToPair("GroupItemsIntoCollections", groupItemsIntoCollections));
        }
        if (is3D != null) {
            queryParams.addAll(this.apiClient.parameterToPair("Is3D", is3D));
        }
        if (seriesStatus != null) {
            queryParams.addAll(this.apiClient.parameterToPair("SeriesStatus", seriesStatus));
        }
        if (nameStartsWithOrGreater != null) {
            queryParams.addAll(this.apiClient.parameterToPair("NameStartsWithOrGreater", nameStartsWithOrGreater));
        }
        if (artistStartsWithOrGreater != null) {
            queryParams.addAll(this.apiClient.parameterToPair("ArtistStartsWithOrGreater", artistStartsWithOrGreater));
        }
        if (albumArtistStartsWithOrGreater != null) {
            queryParams.addAll(this.apiClient.parameterToPair("AlbumArtistStartsWithOrGreater", albumArtistStartsWithOrGreater));
        }
        if (nameStartsWith != null) {
            queryParams.addAll(this.apiClient.parameterToPair("NameStartsWith", nameStartsWith));
        }
        if (nameLessThan != null) {
            queryParams.addAll(this.apiClient.parameterToPair("NameLessThan", nameLessThan));
        }
        // Same header and empty form map handling as the album-artist builder; a repeated header
        // key keeps its later value.
        Map<String, String> headerParams = new HashMap<>();
        Map<String, Object> formParams = new HashMap<>();
        // A null selection skips the Accept entry instead of storing null.
        String accept = this.apiClient.selectHeaderAccept(new String[]{"application/json", "application/xml"});
        if (accept != null) {
            headerParams.put("Accept", accept);
        }
        // Unlike the album-artist builder, application/json is offered here, so the chosen
        // Content-Type can differ between the two endpoints even though both are GETs with a null
        // body.
        headerParams.put("Content-Type", this.apiClient.selectHeaderContentType(new String[]{"application/json"}));
        // Same two scheme names as the album-artist builder, handed to buildCall unchanged.
        String[] authNames = new String[]{"apikeyauth", "jellyfinauth"};
        // Left null without a read listener; the finally block then passes null to remove.
        Interceptor progressInterceptor = null;
        if (readProgressListener != null) {
            // Wraps the response body so download progress is reported to the listener
            progressInterceptor = new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    // The listener is captured by this anonymous class, which requires the final
                    // parameter; only the body of the rebuilt response is replaced.
                    return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), readProgressListener)).build();
                }
            };
            // Must be registered before buildCall below so that it is in the interceptor list
            // while the Call is built.
            this.apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);
        }
        try {
            // Identical buildCall arguments to the album-artist builder apart from the /Artists
            // path.
            return this.apiClient.buildCall("/Artists", "GET", queryParams, collectionQueryParams, null, headerParams, formParams, authNames, writeProgressListener);
        } finally {
            // Always removes the interceptor added above, on return or exception, so listeners do
            // not pile up across builds; a null argument here removes nothing unless the list
            // holds a null.
            this.apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
        }
    }
}
