package remote;

/**
 * The media server's answer to a log-in request, handed to MediaServerClient.AuthListener.onRequest
 * before onSuccess.
 */
public class ServerResponse {
}
