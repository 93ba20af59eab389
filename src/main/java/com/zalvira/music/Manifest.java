package com.zalvira.music;

/**
 * String names of the custom permissions declared for this package.
 */
public final class Manifest {
    /**
     * Each value is the package name plus ".permission." plus the constant's name, so the two must
     * be renamed together.
     */
    public static final class permission {
        /**
         * Internal permission protecting access to the download manager
         */
        public static final String ACCESS_DOWNLOAD_MANAGER="com.zalvira.music.permission.ACCESS_DOWNLOAD_MANAGER";
        /**
         * Internal permission allowing an application to make requests to
         the download manager
         which bypass the user-prompted flow.  This is for use with
         system-initiated
         downloads.  The download will not show up in the UI nor will the
         user be able to
         control or see the download's progress or final outcome (unless the
         application
         chooses to show download progress and completion using a expanded
         notification
         style).
         */
        public static final String ACCESS_DOWNLOAD_MANAGER_ADVANCED="com.zalvira.music.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED";
        /**
         * If a public (exported=true) broadcast receiver is protected by this
         permission, it will
         receive the broadcasts even if the download was requested without
         the notification
         flag (DownloadManager.ENQUEUE_NO_NOTIFICATION).
         */
        public static final String SEND_DOWNLOAD_COMPLETED_INTENTS="com.zalvira.music.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";
        /**
         * Has no description. Its name matches the no-notification download case that the constant
         * above refers to.
         */
        public static final String DOWNLOAD_WITHOUT_NOTIFICATION="com.zalvira.music.permission.DOWNLOAD_WITHOUT_NOTIFICATION";
    }
}
