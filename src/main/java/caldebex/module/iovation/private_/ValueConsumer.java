/*
 * A callback that takes one value of type T and returns nothing; the type is marked deprecated.
 */
package caldebex.module.iovation.private_;

@Deprecated
public interface ValueConsumer<T> {

  /**
   * Single abstract method, so a lambda or method reference can implement it.
   */
  void accept(T value);
}
