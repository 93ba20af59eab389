// Stand-in for the OneDrive SDK (com.onedrive.sdk, the registry refuses it): the settings of a
// client: its authenticator and logger level.
package com.onedrive.sdk.core;

import com.onedrive.sdk.authentication.IAuthenticator;
import com.onedrive.sdk.logger.ILogger;
import com.onedrive.sdk.logger.LoggerLevel;

public final class DefaultClientConfig implements IClientConfig {
    private final IAuthenticator mAuthenticator;
    private final ILogger mLogger = new ILogger() {
        private LoggerLevel mLevel = LoggerLevel.Error;

        @Override
        public void setLoggingLevel(LoggerLevel level) {
            mLevel = level;
        }

        @Override
        public LoggerLevel getLoggingLevel() {
            return mLevel;
        }
    };

    private DefaultClientConfig(IAuthenticator authenticator) {
        mAuthenticator = authenticator;
    }

    public static IClientConfig createWithAuthenticator(IAuthenticator authenticator) {
        return new DefaultClientConfig(authenticator);
    }

    @Override
    public IAuthenticator getAuthenticator() {
        return mAuthenticator;
    }

    @Override
    public ILogger getLogger() {
        return mLogger;
    }
}
