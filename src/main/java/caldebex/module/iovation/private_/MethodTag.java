/*
 * Marks methods with an optional string, empty by default, kept at runtime so reflection can read
 * it.
 */
package caldebex.module.iovation.private_;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@Documented
public @interface MethodTag {
    public String value() default "";
}
