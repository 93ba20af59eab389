// Stand-in for the OneDrive SDK (com.onedrive.sdk, the registry refuses it): the settings of a client.
package com.onedrive.sdk.core;

import com.onedrive.sdk.authentication.IAuthenticator;
import com.onedrive.sdk.logger.ILogger;

public interface IClientConfig {
    IAuthenticator getAuthenticator();

    ILogger getLogger();
}
