/*
 * Typed result callback: data of type T on success, an ErrorMessage on failure.
 */
package nd.sdp.common.leaf.core.base;

/**
 * 订阅结果回调：成功时得到数据，失败时得到{@link ErrorMessage}
 */
public interface ResultResponse<T> {

    void onSuccess(T data);

    void onError(ErrorMessage errorMessage);
}
