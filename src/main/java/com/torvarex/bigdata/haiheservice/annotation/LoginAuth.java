package com.torvarex.bigdata.haiheservice.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * add this to apis which need login auth
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface LoginAuth {
    // Defaults to an empty array. RUNTIME retention keeps the value readable through reflection
    // while the program runs.
    String[] privileges() default {};
}
