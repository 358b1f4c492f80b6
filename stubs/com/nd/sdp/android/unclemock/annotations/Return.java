/* Stand-in for the test-generation annotations of the maker's "unclemock" tool (not served): source-only markers with the attributes the code sets; nothing reads them. */
package com.nd.sdp.android.unclemock.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Return {
    String[] value() default {};
    String condition() default "";
    If[] IF() default {};
    ElseIf[] ELSE_IF() default {};
    Else[] ELSE() default {};
    Class<? extends Throwable> exception() default Throwable.class;
    boolean isMatchAllCase() default false;
    boolean isNeedTestInnerObservable() default false;
    String[] simpleVerifies() default {};
}
