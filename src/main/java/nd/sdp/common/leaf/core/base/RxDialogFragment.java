package nd.sdp.common.leaf.core.base;

/**
 * 可绑定生命周期的 DialogFragment（bindToLifecycle 由 RxLifecycle 提供）
 */
public abstract class RxDialogFragment extends com.trello.rxlifecycle.components.support.RxDialogFragment {
}
