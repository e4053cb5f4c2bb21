// Stand-in for androidx.lifecycle's ViewModel.
package unnamed;

public abstract class vn1 {
}
