// Stand-in for androidx.lifecycle's ViewModelProvider (one instance per class per activity) and its
// Factory.
package unnamed;

public final class ViewModelProvider {
    private final FragmentActivity owner;

    public ViewModelProvider(FragmentActivity owner) {
        this.owner = owner;
    }

    /**
     * Always uses the no-argument constructor, while androidx goes through the owner's default
     * Factory.
     */
    public Object get(Class modelClass) {
        return owner.viewModels.computeIfAbsent(modelClass, cls -> {
            try {
                return ((Class<?>) cls).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of " + cls, e);
            }
        });
    }

    /** Creates view models. */
    public interface Factory {
        ViewModel create(Class modelClass, CreationExtras extras);
    }
}
