/*
 * Public fields hold a failed request's status, code and message; the getters expose only code and
 * msg.
 */
package nd.sdp.common.leaf.core.base;

/**
 * 请求错误信息：HTTP状态、服务端错误码与提示文字（服务端错误体按同名字段解析）
 */
public class ErrorMessage {

    public int status;

    public String code;

    public String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
