/*
 * Field marker, read at runtime by reflection; every use must give order, and checked defaults to
 * true.
 */
package app.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Checked {
    String message() default "";

    boolean checked() default true;

    int order();

    int messageResId() default 0;
}
