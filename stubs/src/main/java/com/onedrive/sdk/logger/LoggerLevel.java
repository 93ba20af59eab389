// Stand-in for the OneDrive SDK (com.onedrive.sdk, the registry refuses it): how much the SDK logs.
package com.onedrive.sdk.logger;

public enum LoggerLevel {
    Error, Debug
}
