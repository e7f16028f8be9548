/*
 * Runtime-retained annotation for types and methods that carries a code string, empty by default,
 * and a parameter class, void.class when not given.
 */
package com.torvarex.bigdata.haiheservice.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 *add this to apis which need privilege auth
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface PrivilegeCodeParam {
    String code() default "";

    Class<?> paramClass() default void.class;
}
