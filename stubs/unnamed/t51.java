// Stand-in for a view model of the androidx libraries (created by ViewModelFactory).
package unnamed;

public final class t51 extends ViewModel {
}
