package app.net2;

import app.util2.ApiClient;

/**
 * Holds the API client that the media server API classes use when none is given.
 */
public class Configuration2 {
    private static ApiClient defaultApiClient = new ApiClient();

    public static ApiClient getDefaultApiClient() {
        return defaultApiClient;
    }

    public static ApiClient getApiClient() {
        return defaultApiClient;
    }

    public static void setDefaultApiClient(ApiClient apiClient) {
        defaultApiClient = apiClient;
    }
}
