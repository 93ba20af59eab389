// Stand-in for the data-binding runtime (its AAR, androidx.databinding:databinding-runtime, is not served): the component that binding adapters are taken from.
package androidx.databinding;

public interface DataBindingComponent {
}
