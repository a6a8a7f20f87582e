package caldebex.module.iovation.private_;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Associates a class with the annotated type or field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface Bound
{
	/**
	 * The class associated with the annotated element.
	 */
	Class<?> value();

	/**
	 * Whether null values are handled safely. Defaults to {@code true}.
	 */
	boolean nullSafe() default true;
}
