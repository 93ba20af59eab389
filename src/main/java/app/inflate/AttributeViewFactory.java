/*
 * Declares one callback that receives a created view, its AttributeSet, a String-to-SkinAttr map
 * and an array of accepted attribute names.
 */
package app.inflate;

import android.util.AttributeSet;
import android.view.View;

import java.util.Map;

import skin.SkinAttr;

public interface AttributeViewFactory {

    void onCreateView(View view, AttributeSet attrs, Map<String, SkinAttr> attributes, String[] acceptAttrs);
}
