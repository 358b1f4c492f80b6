/*
 * Wraps the reply to a feedback submission: a code string and a result string, mapped by fastjson
 * under the lowercase keys code and resultStr.
 */
package nd.erp.todo.task.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 提交反馈结果返回实体
 *
 *
 */
public class EnResponse {
	// 返回代码
	private String	code;
	private String	resultStr;

	public EnResponse() {
		// The print never runs, because Boolean.FALSE unboxes to false.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "code")
	public String getcode() {
		return code;
	}
	@JSONField(name = "resultStr")
	public String getresultStr() {
		return resultStr;
	}
	@JSONField(name = "code")
	public void setcode(String code) {
		this.code = code;
	}
	@JSONField(name = "resultStr")
	public void setresultStr(String resultStr) {
		this.resultStr = resultStr;
	}
}
