// Stand-in for Inquiry's @Column (com.afollestad.inquiry): marks a field stored as a column; name defaults to the
// field's name.
package com.afollestad.inquiry.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name() default "";

    boolean primaryKey() default false;

    boolean autoIncrement() default false;
}
