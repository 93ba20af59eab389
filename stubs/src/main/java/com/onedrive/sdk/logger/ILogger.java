// Stand-in for the OneDrive SDK (com.onedrive.sdk, the registry refuses it): the SDK's logger.
package com.onedrive.sdk.logger;

public interface ILogger {
    void setLoggingLevel(LoggerLevel level);

    LoggerLevel getLoggingLevel();
}
