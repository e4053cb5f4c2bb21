// Stand-in for CameraX's lock-guarded state holder.
package unnamed;

public final class GuardedValue {
    public final Object lock;

    public GuardedValue(Object lock) {
        this.lock = lock;
    }
}
