// Stand-in for the OneDrive SDK (com.onedrive.sdk, the registry refuses it): what is known of the signed-in account.
package com.onedrive.sdk.authentication;

public interface IAccountInfo {
    AccountType getAccountType();
}
