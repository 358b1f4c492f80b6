package nd.sdp.common.leaf.core.base;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * 可绑定生命周期的 Activity（bindToLifecycle 由 RxLifecycle 提供）
 */
public abstract class RxActivity extends RxAppCompatActivity {
}
