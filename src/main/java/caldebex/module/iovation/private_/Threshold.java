/*
 * Annotation carrying a double threshold on fields or types; runtime retention lets the value be
 * read through reflection.
 */
package caldebex.module.iovation.private_;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface Threshold {
  double value();
}
