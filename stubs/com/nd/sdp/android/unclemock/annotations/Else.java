/* Stand-in for the test-generation annotations of the maker's "unclemock" tool (not served): source-only markers with the attributes the code sets; nothing reads them. */
package com.nd.sdp.android.unclemock.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Else {
    String[] value() default {};
    String[] simpleVerifies() default {};
}
