/*
 * Lazily created single time source whose currentTime returns wall-clock milliseconds since the
 * epoch.
 */
package clock;

public class SystemClock2 implements TimeSource {
  private static SystemClock2 instance;

  private SystemClock2() {}

  public static SystemClock2 getInstance() {
    if (instance == null) { 
      instance = new SystemClock2();
    }
    return instance;
  }

  @Override
  public long currentTime() {
    return System.currentTimeMillis();
  }
}
