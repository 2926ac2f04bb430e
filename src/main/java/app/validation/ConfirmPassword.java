/*
 * Runtime field marker for a password confirmation; order is required, and the default message is
 * "Passwords don't match".
 */
package app.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfirmPassword {
    String message() default "Passwords don't match";

    int order();

    int messageResId() default 0;
}
