package inject;

public interface ValueSupplier<T> {
    T get();
}
