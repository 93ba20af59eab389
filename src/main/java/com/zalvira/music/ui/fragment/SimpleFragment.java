/*
 * An empty Fragment subclass that adds nothing to the AndroidX Fragment.
 */
package com.zalvira.music.ui.fragment;

import androidx.fragment.app.Fragment;

public class SimpleFragment extends Fragment {
}
