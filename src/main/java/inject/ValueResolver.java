/*
 * Returns a value unchanged or throws NullPointerException for null; the private constructor
 * blocks instantiation.
 */
package inject;

public final class ValueResolver {
    private ValueResolver() {
    }

    public static <T> T resolve(T value) {
        if (value == null)
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
