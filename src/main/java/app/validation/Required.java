/*
 * Runtime field marker for a required value; order is required, and trim defaults to true.
 */
package app.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Required {
    String message() default "This field is required.";
    int order();
    int messageResId() default 0;
    boolean trim() default true;
}
