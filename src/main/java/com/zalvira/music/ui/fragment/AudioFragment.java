/*
 * Empty Fragment subclass that adds nothing to the androidx base.
 */
package com.zalvira.music.ui.fragment;

import androidx.fragment.app.Fragment;

public class AudioFragment extends Fragment {
}
