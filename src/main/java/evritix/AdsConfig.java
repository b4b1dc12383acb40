/*
 * Holds a process-wide interceptor that starts as the no-op one.
 */
package evritix;

public abstract class AdsConfig {

  private static volatile Interceptor interceptor = new NoOpInterceptor();

  public static void setMode(int mode) {
  }

  public static void reset() {
  }

}
