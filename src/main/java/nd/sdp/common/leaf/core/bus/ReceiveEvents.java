/*
 * Method annotation kept at runtime so reflection can find it; value lists the event names the
 * method receives and may hold several.
 */
package nd.sdp.common.leaf.core.bus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注接收 {@link EventBus} 广播的方法，value 为所接收的事件名
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ReceiveEvents {
    String[] value();
}
