/*
 * Declares a Bean Validation constraint whose nested Validator copies the allowed strings once in
 * initialize and then checks every value against that list in isValid.
 */
package com.torvarex.bigdata.haiheservice.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Arrays;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

/**
 * The String must be one of values(). Null is valid (the fields are optional).
 */
@Documented
@Constraint(validatedBy = StringEnumValidation.Validator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface StringEnumValidation {
    String[] values();

    String message() default "must be one of {values}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    class Validator implements ConstraintValidator<StringEnumValidation, String> {
        private String[] values;

        @Override
        public void initialize(StringEnumValidation annotation) {
            values = annotation.values();
        }

        @Override
        public boolean isValid(String value, ConstraintValidatorContext context) {
            // The match uses String.equals, so it is exact and case-sensitive; with values
            // {"day","hour"}, "day" passes, "Day" fails and null passes; an empty string passes
            // only if it is listed.
            return value == null || Arrays.asList(values).contains(value);
        }
    }
}
