// Stand-in for the OneDrive SDK (com.onedrive.sdk, the registry refuses it): the kind of a signed-in account.
package com.onedrive.sdk.authentication;

public enum AccountType {
    MicrosoftAccount, ActiveDirectory
}
