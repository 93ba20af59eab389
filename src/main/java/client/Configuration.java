package client;

import app.util2.ApiClient;
import app.util2.ApiClientFactory;

/**
 * Holds the API client that the API classes use when none is given to them.
 */
public class Configuration {
    private static ApiClient defaultApiClient = ApiClientFactory.create();

    public static ApiClient getDefaultApiClient() {
        return defaultApiClient;
    }
}
