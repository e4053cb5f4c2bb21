// Stand-in for androidx.lifecycle's ViewModelProvider.Factory.
package unnamed;

public interface xn1 {
    vn1 b(Class modelClass, xs0 extras);
}
