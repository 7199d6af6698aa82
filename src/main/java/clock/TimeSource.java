/*
 * Declares one method that supplies the current time as a long.
 */
package clock;

public interface TimeSource {
    long currentTime();
}
