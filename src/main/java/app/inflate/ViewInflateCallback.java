/*
 * Declares one callback taking a view together with one SkinAttr and a ResourceAccessor.
 */
package app.inflate;

import android.view.View;

import skin.SkinAttr;

public interface ViewInflateCallback {
    void inflate(View view, SkinAttr skinAttr, ResourceAccessor resourceAccessor);
}
