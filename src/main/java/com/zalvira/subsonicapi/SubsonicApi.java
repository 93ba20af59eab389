package com.zalvira.subsonicapi;

import com.zalvira.subsonicapi.entity.AlbumListType;
import com.zalvira.subsonicapi.response.GenresResponse;
import com.zalvira.subsonicapi.response.GetAlbumListResponse;
import com.zalvira.subsonicapi.response.GetAlbumResponse;
import com.zalvira.subsonicapi.response.GetArtistResponse;
import com.zalvira.subsonicapi.response.GetArtistsResponse;
import com.zalvira.subsonicapi.response.GetPlaylistResponse;
import com.zalvira.subsonicapi.response.GetPlaylistsResponse;
import com.zalvira.subsonicapi.response.GetPodcastsResponse;
import com.zalvira.subsonicapi.response.GetRandomSongsResponse;
import com.zalvira.subsonicapi.response.GetSongsByGenreResponse;
import com.zalvira.subsonicapi.response.GetSongsResponse;
import com.zalvira.subsonicapi.response.SearchThreeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The server's REST methods that the app calls. An empty text, and a year of 0, stand for "not
 * given": the client leaves them out of the request.
 */
public interface SubsonicApi {

    @GET("getAlbumList.view")
    Call<GetAlbumListResponse> getAlbumList(@Query("type") AlbumListType type, @Query("size") int size,
                                            @Query("offset") int offset, @Query("fromYear") int fromYear,
                                            @Query("toYear") int toYear, @Query("genre") String genre,
                                            @Query("musicFolderId") String musicFolderId);

    @GET("getRandomSongs.view")
    Call<GetRandomSongsResponse> getRandomSongs(@Query("size") int size, @Query("genre") String genre,
                                                @Query("fromYear") int fromYear, @Query("toYear") int toYear,
                                                @Query("musicFolderId") String musicFolderId);

    @GET("search3.view?query=&artistCount=0&albumCount=0")
    Call<GetSongsResponse> getSongs(@Query("songCount") int songCount, @Query("musicFolderId") String musicFolderId);

    @GET("getSongsByGenre.view")
    Call<GetSongsByGenreResponse> getSongsByGenre(@Query("genre") String genre, @Query("count") int count,
                                                  @Query("offset") int offset,
                                                  @Query("musicFolderId") String musicFolderId);

    @GET("getPodcasts.view")
    Call<GetPodcastsResponse> getPodcasts(@Query("includeEpisodes") boolean includeEpisodes, @Query("id") String id);

    @GET("getGenres.view")
    Call<GenresResponse> getGenres();

    @GET("getArtists.view")
    Call<GetArtistsResponse> getArtists(@Query("musicFolderId") String musicFolderId);

    @GET("getArtist.view")
    Call<GetArtistResponse> getArtist(@Query("id") String id);

    @GET("getAlbum.view")
    Call<GetAlbumResponse> getAlbum(@Query("id") String id);

    @GET("getPlaylists.view")
    Call<GetPlaylistsResponse> getPlaylists();

    @GET("getPlaylist.view")
    Call<GetPlaylistResponse> getPlaylist(@Query("id") String id);

    @GET("search3.view")
    Call<SearchThreeResponse> search3(@Query("query") String query, @Query("artistCount") int artistCount,
                                      @Query("artistOffset") int artistOffset, @Query("albumCount") int albumCount,
                                      @Query("albumOffset") int albumOffset, @Query("songCount") int songCount,
                                      @Query("musicFolderId") String musicFolderId);
}
