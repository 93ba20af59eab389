/*
 * Nests a single listener that receives the clicked View.
 */
package app.contract;

import android.view.View;

public interface ItemClickContract {

    public interface ItemClickListener {

        void onViewClick( View view );
    }
}
