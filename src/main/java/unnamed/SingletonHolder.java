/*
 * Static lock object plus a volatile Holder field, so writes are visible across threads.
 */
package unnamed;

public abstract class SingletonHolder {
    public static final Object lock = new Object();

    public static volatile Holder instance;
}
