/*
 * Runtime field marker carrying numeric bounds and a number type; order and type have no defaults,
 * so every use must give both.
 */
package app.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NumberRange {
    /**
     * The four numeric types a NumberRange can declare.
     */
    enum NumberType {
        INTEGER,
        LONG,
        FLOAT,
        DOUBLE
    }

    double lt() default Double.MIN_VALUE;

    double gt() default Double.MAX_VALUE;

    double eq() default Double.MAX_VALUE;

    String message() default "";

    int order();

    int messageResId() default 0;

    NumberType type();
}
