// Stand-in for the data-binding runtime (its AAR, androidx.databinding:databinding-runtime, is not served): the base of a generated binding; the app generates none.
package androidx.databinding;

public abstract class ViewDataBinding {
}
