/*
 * Runtime field annotation giving the name a field is mapped under, as VToken's fields use.
 */
package com.nd.cloudoffice.business.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectMap {
    public String name();
}
