package app.util2;

/**
 * Makes the API clients of the media server pages.
 */
public class ApiClientFactory {
    public static ApiClient create() {
        return new ApiClient();
    }
}
