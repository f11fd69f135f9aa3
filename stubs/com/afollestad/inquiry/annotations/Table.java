// Stand-in for Inquiry's @Table (com.afollestad.inquiry): marks a class whose rows Inquiry stores; name defaults to
// the class's simple name.
package com.afollestad.inquiry.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name() default "";
}
