/*
 * Runtime-visible method marker holding a required string plus a SelectType that chooses one or
 * many results.
 */
package com.privivex.annotation;

import com.privivex.common.SelectType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Select {
    String value();
    /**
     * Omitting selectType gives SELECT_MANY.
     */
    SelectType selectType() default SelectType.SELECT_MANY;
}
