/*
 * Runtime field marker holding a pattern, as a string or a resource id, plus a message and a trim
 * flag; only order must be given.
 */
package app.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Pattern {
    public String pattern() default ".";
    public int patternResId() default 0;
    public String message() default "";
    public int order();
    public int messageResId() default 0;
    public boolean trim() default true;
}
