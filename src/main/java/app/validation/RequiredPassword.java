/*
 * Runtime field marker for a required password; order is required, and the default message is
 * "Password is required".
 */
package app.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiredPassword {
    String message() default "Password is required";

    int order();

    int messageResId() default 0;
}
