/*
 * Runtime class-level annotation naming a Class; @Inherited makes subclasses also report their
 * superclass's annotation.
 */
package com.nd.cloudoffice.business.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface InjectTarget {
    Class value();
}
