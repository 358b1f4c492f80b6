/*
 * Pairs a count with a reason text for unfinished tasks, read by fastjson under the keys Qty and
 * Reason.
 */
package nd.erp.todo.task.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 未完成原因
 *
 *
 */
public class EnTaskReason {

	private int		Qty;
	private String	Reason;

	public EnTaskReason() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "Qty")
	public int getQty() {
		return Qty;
	}

	@JSONField(name = "Reason")
	public String getReason() {
		return Reason;
	}

	@JSONField(name = "Qty")
	public void setQty(int qty) {
		Qty = qty;
	}

	@JSONField(name = "Reason")
	public void setReason(String reason) {
		Reason = reason;
	}
	
	/**
	 * Returns Reason as is, so the text is null when no reason was set.
	 */
	@Override
	public String toString(){
		
		return this.Reason;
		
	}
}
