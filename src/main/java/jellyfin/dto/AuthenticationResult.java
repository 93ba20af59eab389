package jellyfin.dto;

/**
 * The answer to a log-in by name: user, session, access token and server id.
 */
public class AuthenticationResult extends app.model2.AuthenticationResult {
}
