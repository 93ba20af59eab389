package com.zalvira.music.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Empty fragment with no behaviour of its own.
 */
public class AudioFragment extends Fragment {
}
