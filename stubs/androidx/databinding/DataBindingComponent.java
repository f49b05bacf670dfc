// Stands for the interface that Android's data-binding compiler generates for each app; this app
// declares no instance binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
