/*
 * Records the name of the fragment currently shown and answers whether a given fragment, or a
 * name, matches it. A Fragment matches by its simple class name, so classes with the same simple
 * name in different packages compare equal. BottomPlayBar.prepare() is invoked before every check
 * and every update.
 */
package com.zalvira.music.tools;

import androidx.fragment.app.Fragment;

import playbar.BottomPlayBar;

public class LocalFragmentTool {

    private String nowFragmentName = null;


    public static LocalFragmentTool getInstance() {
        return ClassHolder.INSTANCE;
    }

    /**
     * Returns false for null and for any argument that is neither a String nor a Fragment.
     */
    public boolean isFragmentNowShow(Object fragment) {
        BottomPlayBar.prepare();
        if (fragment == null) {

            return false;
        }
        if (fragment instanceof String) {
            return fragment.equals(nowFragmentName);
        } else if (fragment instanceof Fragment) {
            return ((Fragment) fragment).getClass().getSimpleName().equals(nowFragmentName);
        }


        return false;
    }


    public void setFragmentNowName(String fragment) {
        BottomPlayBar.prepare();
        nowFragmentName = fragment;

    }

    private LocalFragmentTool() {

    }

    public static class ClassHolder {
        private static final LocalFragmentTool INSTANCE = new LocalFragmentTool();

        private ClassHolder() {

        }
    }
}
