package com.zalvira.onedrive.action;

import onedrivemodel.ListResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * Drive endpoints that OneDriveClient calls, relative to its BASE_URL. The first argument is the
 * whole Authorization header ("Bearer " + token); items are named by id, "root" for the top folder.
 */
public interface OneDriveService {
    @GET("v1.0/me/drive/items/{itemId}/children")
    Call<ListResponse> getItemChildren(@Header("Authorization") String authorization, @Path("itemId") String itemId);

    @DELETE("v1.0/me/drive/items/{itemId}")
    Call<Object> deleteItem(@Header("Authorization") String authorization, @Path("itemId") String itemId);
}
