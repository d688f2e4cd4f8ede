// Stand-in for the interface the Android Gradle plugin's data binding compiler generates: no binding adapters are declared, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
