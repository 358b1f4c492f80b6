/*
 * Runtime-retained annotation for fields, methods, parameters and annotation types, with a
 * required value string. It also takes optional text, colour, string and resource arrays and an
 * HTML flag. resourceClass defaults to R.drawable, and the visibility used when the text is empty
 * defaults to View.VISIBLE.
 */
package com.nd.cloudoffice.business.base;

import android.view.View;

import com.nd.cloudoffice.business.R;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ ElementType.FIELD, ElementType.METHOD,
    ElementType.PARAMETER, ElementType.ANNOTATION_TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectData {
    String value();

    String text() default "";

    int[] colors() default {};

    String[] texts() default {};

    String[] resources() default {};

    Class resourceClass() default R.drawable.class;

    int viewVisibleTypeWhenTextEmpty() default View.VISIBLE;

    // 是否是HTML格式的文本
    boolean isHtmlText() default false;
}
