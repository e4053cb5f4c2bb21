/*
 * A view-model factory that ignores the requested class and the extras and always returns a new
 * t51.
 */
package unnamed;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    @Override // unnamed.ViewModelProvider.Factory
    public final ViewModel create(Class cls, CreationExtras extras) {
        return new t51();
    }
}
