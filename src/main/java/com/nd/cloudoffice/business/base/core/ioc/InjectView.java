/*
 * Runtime field annotation naming a view by int id, or by a value string with idClass defaulting
 * to R.id. It also carries click-listening options: an event name and a wait before another click.
 */
package com.nd.cloudoffice.business.base.core.ioc;

import com.nd.cloudoffice.business.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface InjectView {
    int id() default 0;

    String value() default "";

    long clickAgainWaitTime() default 0L;

    boolean isListenClickEvent() default false;

    Class idClass()  default R.id.class;

    String clickEvent() default "";
}
