package androidx.databinding;

/**
 * The bindings' component: the layouts use no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
