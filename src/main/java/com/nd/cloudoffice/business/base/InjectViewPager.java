/*
 * Runtime field annotation holding an array of classes tied to the annotated field.
 */
package com.nd.cloudoffice.business.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectViewPager {
    public Class[] value();
}
