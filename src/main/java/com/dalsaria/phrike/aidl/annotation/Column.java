/*
 * Marks a field for TableParser to record as a column at runtime; an empty columnName falls back
 * to the field name, and primaryKey picks the key column.
 */
package com.dalsaria.phrike.aidl.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * definition:字段注解
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Column {

    String columnName() default "";

    boolean primaryKey() default false;

}
