/*
 * Sets dataSource to 5 before AudioListFragment builds the view, so the inherited list code loads
 * that source. onSaveInstanceState has an empty body and never calls super.
 */
package app.cover2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class RecentAddFileFragment extends AudioListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        dataSource = 5;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // State is deliberately not saved.
    }
}
