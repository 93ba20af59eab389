package app.api;

import api.ArtistsApi;

import app.model2.QueryResultBaseItemDto;
import app.net2.Configuration2;
import app.util2.ApiException;
import app.util2.ProgressRequestBody;
import app.util2.ProgressResponseBody;

import okhttp3.Call;

/**
 * One page of the media server's artists (/Artists), sent with the client of the signed-in
 * session and decoded as QueryResultBaseItemDto.
 */
public class ArtistListRequest extends ArtistsApi {

    public ArtistListRequest() {
        super(Configuration2.getDefaultApiClient());
    }

    public QueryResultBaseItemDto queryArtists(String artistType, String maxOfficialRating, Boolean hasThemeSong, Boolean hasThemeVideo,
            Boolean hasSubtitles, Boolean hasSpecialFeature, Boolean hasTrailer, String adjacentTo,
            Integer minIndexNumber, Integer minPlayers, Integer maxPlayers, Integer parentIndexNumber,
            Boolean hasParentalRating, Boolean isHd, String locationTypes, String excludeLocationTypes,
            Boolean isMissing, Boolean isUnaired, Double minCommunityRating, Double minCriticRating,
            Integer airedDuringSeason, String minPremiereDate, String minDateLastSaved, String minDateLastSavedForUser,
            String maxPremiereDate, Boolean hasOverview, Boolean hasImdbId, Boolean hasTmdbId,
            Boolean hasTvdbId, String excludeItemIds, Integer startIndex, Integer limit,
            Boolean recursive, String searchTerm, String sortOrder, String parentId,
            String fields, String excludeItemTypes, String includeItemTypes, String anyProviderIdEquals,
            String filters, Boolean isFavorite, Boolean isMovie, Boolean isSeries,
            Boolean isNews, Boolean isKids, Boolean isSports, String mediaTypes,
            String imageTypes, String sortBy, Boolean isPlayed, String genres,
            String officialRatings, String tags, String years, Boolean enableImages,
            Boolean enableUserData, Integer imageTypeLimit, String enableImageTypes, String person,
            String personIds, String personTypes, String studios, String studioIds,
            String artists, String artistIds, String albums, String ids,
            String videoTypes, String containers, String audioCodecs, String videoCodecs,
            String subtitleCodecs, String path, String userId, String minOfficialRating,
            Boolean isLocked, Boolean isPlaceHolder, Boolean hasOfficialRating, Boolean groupItemsIntoCollections,
            Boolean is3D, String seriesStatus, String nameStartsWithOrGreater, String artistStartsWithOrGreater,
            String albumArtistStartsWithOrGreater, String nameStartsWith, String nameLessThan, ProgressResponseBody.ReadProgressListener readProgressListener,
            ProgressRequestBody.WriteProgressListener writeProgressListener) throws ApiException {
        Call call = getArtistsCall(artistType, maxOfficialRating, hasThemeSong, hasThemeVideo, hasSubtitles, hasSpecialFeature,
                hasTrailer, adjacentTo, minIndexNumber, minPlayers, maxPlayers, parentIndexNumber,
                hasParentalRating, isHd, locationTypes, excludeLocationTypes, isMissing, isUnaired,
                minCommunityRating, minCriticRating, airedDuringSeason, minPremiereDate, minDateLastSaved, minDateLastSavedForUser,
                maxPremiereDate, hasOverview, hasImdbId, hasTmdbId, hasTvdbId, excludeItemIds,
                startIndex, limit, recursive, searchTerm, sortOrder, parentId,
                fields, excludeItemTypes, includeItemTypes, anyProviderIdEquals, filters, isFavorite,
                isMovie, isSeries, isNews, isKids, isSports, mediaTypes,
                imageTypes, sortBy, isPlayed, genres, officialRatings, tags,
                years, enableImages, enableUserData, imageTypeLimit, enableImageTypes, person,
                personIds, personTypes, studios, studioIds, artists, artistIds,
                albums, ids, videoTypes, containers, audioCodecs, videoCodecs,
                subtitleCodecs, path, userId, minOfficialRating, isLocked, isPlaceHolder,
                hasOfficialRating, groupItemsIntoCollections, is3D, seriesStatus, nameStartsWithOrGreater, artistStartsWithOrGreater,
                albumArtistStartsWithOrGreater, nameStartsWith, nameLessThan, readProgressListener, writeProgressListener);
        return apiClient.<QueryResultBaseItemDto>execute(call, QueryResultBaseItemDto.class).getData();
    }
}
