// Small working replacement for androidx.databinding (not the library's code), written from this project's callers.
package androidx.databinding;

/** Holder of binding adapters; this project's layouts use none. */
public interface DataBindingComponent {
}
