// Stand-in for the data-binding compiler's generated android.databinding.DataBindingComponent (no artifact holds it).
package android.databinding;

/**
 * The app declares no instance binding adapters, so the component carries no getters; the
 * binding classes only pass it on to ViewDataBinding.
 */
public interface DataBindingComponent {
}
