package nd.erp.sdk.http;

/**
 * 模块名称：HTTP请求方式<br>
 * @category nd.erp.sdk
 */
public enum HTTPMethod{
	/**
	 * GET方式
	 */
	GET,

	/**
	 * POST方式
	 */
	POST
}
