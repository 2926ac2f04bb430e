/*
 * Runtime field marker for an email rule; order must be given, while message and messageResId have
 * defaults.
 */
package app.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Email {
    String message() default "";

    int order();

    int messageResId() default 0;
}
