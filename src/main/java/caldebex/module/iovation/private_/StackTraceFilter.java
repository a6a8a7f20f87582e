package caldebex.module.iovation.private_;

/**
 * Single abstract method, so a lambda can implement it.
 */
public interface StackTraceFilter {
  /** Returns the filtered stack trace. */
  public StackTraceElement[] filterStackTrace(StackTraceElement[] stackTrace);
}
