package com.zalvira.music.sydavik.mediaprovider.smb;

/**
 * The controller for the jcifs plug-in. jcifs 1.x and jcifs-ng share their packages and only one
 * can be on the class path, so this runs on the jcifs-ng controller.
 */
public class SmbJcifsController extends SmbJcifsNgController {
}
