// Stand-in for the unserved ActiveAndroid ORM (com.activeandroid.annotation.Column): a field stored in
// a column of that name; index=true also creates an index on it.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();

    boolean index() default false;
}
