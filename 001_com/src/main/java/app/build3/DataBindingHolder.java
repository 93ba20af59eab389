package app.build3;

import androidx.databinding.e_2;

/**
 * An empty class whose only declared content is this annotation.
 */
@e_2
public class DataBindingHolder {
}
