package nd.sdp.common.leaf.core.base;

/**
 * 可绑定生命周期的 Fragment（bindToLifecycle 由 RxLifecycle 提供）
 */
public abstract class RxFragment extends com.trello.rxlifecycle.components.support.RxFragment {
}
