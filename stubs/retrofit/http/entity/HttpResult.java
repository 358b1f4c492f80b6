package retrofit.http.entity;

/** Stand-in for the in-house Retrofit helper: the envelope of an answer {code, errorMessage, totalRecord, data}. */
public class HttpResult<T> {
    private int code;
    private String errorMessage;
    private int totalRecord;
    private T data;

    public int getCode() { return code; }
    public String getErrorMessage() { return errorMessage; }
    public int getTotalRecord() { return totalRecord; }
    public T getData() { return data; }
}
