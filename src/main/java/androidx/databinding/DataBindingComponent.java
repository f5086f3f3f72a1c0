package androidx.databinding;

/**
 * The app's binding component, which the data-binding compiler would generate: the app's
 * bindings use no binding adapters, so it declares none.
 */
public interface DataBindingComponent {
}
