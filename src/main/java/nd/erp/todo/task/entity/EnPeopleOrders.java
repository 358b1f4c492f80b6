/*
 * Carries the result of one task sync: separate lists of completed, updated, added and deleted
 * orders, a list of feedback records, and markers of where the sync stopped. fastjson fills it
 * through the JSONField names on the accessors. Each list stays null when the reply omits its key.
 */
package nd.erp.todo.task.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;
import java.util.List;

/**
 * 人员任务实体
 *
 *
 */

public class EnPeopleOrders {

	private List<EnPeopleOrder>		comOrders;				// 完成单据
	private List<EnPeopleOrder>		updateOrders;			// 更新单据
	private List<EnPeopleOrder>		addOrders;				// 新增单据
	private List<EnPeopleOrder>		deleteOrders;			// 删除单据
	private List<EnPeopleFeedback>	feedBacks;				// 反馈单据
	private String					lastSyncCode;			// 上次同步的最大的任务代码
	private String					lastSyncConfirmCode;	// 最后同步待确认的任务代码
	/**
	 * Despite its d prefix this field holds a String. Its key LastSyncFeedbackCode comes from the
	 * accessors, so the field name never appears in the JSON.
	 */
	private	String					dLastSyncFeedbackCode;	// 上次同步的最大的任务反馈代码
	/**
	 * Kept as a Date, unlike the three sync markers above, which are strings.
	 */
	private Date					lastSyncDate;			// 同步日期

	public EnPeopleOrders() {
		// Boolean.FALSE unboxes to false, so the print never runs.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Getters hand back the stored list itself, so changes a caller makes to it show in this
	 * object.
	 */
	@JSONField(name = "AddOrders")
	public List<EnPeopleOrder> getAddOrders() {
		return addOrders;
	}

	@JSONField(name = "ComOrders")
	public List<EnPeopleOrder> getComOrders() {
		return comOrders;
	}

	@JSONField(name = "DeleteOrders")
	public List<EnPeopleOrder> getDeleteOrders() {
		return deleteOrders;
	}

	@JSONField(name = "FeedBacks")
	public List<EnPeopleFeedback> getFeedBacks() {
		return feedBacks;
	}

	@JSONField(name = "LastSyncCode")
	public String getLastSyncCode() {
		return lastSyncCode;
	}

	@JSONField(name = "LastSyncConfirmCode")
	public String getLastSyncConfirmCode() {
		return lastSyncConfirmCode;
	}

	@JSONField(name = "LastSyncDate")
	public Date getLastSyncDate() {
		return lastSyncDate;
	}
	
	@JSONField(name = "LastSyncFeedbackCode")
	public String getLastSyncFeedbackCode() {
		return dLastSyncFeedbackCode;
	}

	@JSONField(name = "UpdateOrders")
	public List<EnPeopleOrder> getUpdateOrders() {
		return updateOrders;
	}

	/**
	 * Setters keep the given list by reference, without copying it.
	 */
	@JSONField(name = "AddOrders")
	public void setAddOrders(List<EnPeopleOrder> addOrders) {
		this.addOrders = addOrders;
	}

	@JSONField(name = "ComOrders")
	public void setComOrders(List<EnPeopleOrder> comOrders) {
		this.comOrders = comOrders;
	}

	@JSONField(name = "DeleteOrders")
	public void setDeleteOrders(List<EnPeopleOrder> deleteOrders) {
		this.deleteOrders = deleteOrders;
	}

	@JSONField(name = "FeedBacks")
	public void setFeedBacks(List<EnPeopleFeedback> feedBacks) {
		this.feedBacks = feedBacks;
	}

	@JSONField(name = "LastSyncCode")
	public void setLastSyncCode(String lastSyncCode) {
		this.lastSyncCode = lastSyncCode;
	}

	@JSONField(name = "LastSyncConfirmCode")
	public void setLastSyncConfirmCode(String lastSyncConfirmCode) {
		this.lastSyncConfirmCode = lastSyncConfirmCode;
	}

	@JSONField(name = "LastSyncDate")
	public void setLastSyncDate(Date lastSyncDate) {
		this.lastSyncDate = lastSyncDate;
	}

	@JSONField(name = "LastSyncFeedbackCode")
	public void setLastSyncFeedbackCode(String lastSyncFeedbackCode) {
		this.dLastSyncFeedbackCode = lastSyncFeedbackCode;
	}
	@JSONField(name = "UpdateOrders")
	public void setUpdateOrders(List<EnPeopleOrder> updateOrders) {
		this.updateOrders = updateOrders;
	}

}
