/*
 * Base for Runnable jobs that carry a map of string-keyed inputs, which subclasses read in run().
 */
package nd.erp.android.common;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

/**
 * Runner类 处理异步请求
 * <p/>
 */
public abstract class AsyncRunner implements Runnable {
    protected Map<String, Object> data;

    @SuppressWarnings("unchecked")
    public AsyncRunner(Map<String, ?> data) {
        // The map is only cast and not copied, so the runner and its creator share the same map.
        this.data = (Map<String, Object>) data;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public abstract void run();
}
