/*
 * A subtype of TimeSource that adds no methods of its own.
 */
package provider;

import clock.TimeSource;

public interface ProvidedValue extends TimeSource {
}
