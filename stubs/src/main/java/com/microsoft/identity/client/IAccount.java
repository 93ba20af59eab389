// Stand-in for MSAL (the registry refuses it): a signed-in account (none ever signs in).
package com.microsoft.identity.client;

public interface IAccount {
}
