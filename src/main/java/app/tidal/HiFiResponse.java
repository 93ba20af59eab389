package app.tidal;

/**
 * The raw JSON body of one answer from the hi-fi music service.
 */
public class HiFiResponse {
    private final String body;

    public HiFiResponse(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
