/*
 * Lists four OAuth flow kinds: access code, implicit, password, application.
 */
package app.auth;

public enum OAuthFlow {
	accessCode,
	implicit,
	password,
	application
}
