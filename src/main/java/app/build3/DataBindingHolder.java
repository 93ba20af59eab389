/*
 * An empty class that only carries the @BindingBuildInfo annotation.
 */
package app.build3;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingHolder {
}
