/*
 * Groups what a task detail reply holds: the task order, its latest feedback, the copied people
 * and the attachments. fastjson maps each one under the key named in its accessors.
 */
package nd.erp.todo.task.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.erp.android.entity.UploadResult;

/**
 * 待办事宜-任务明细的实体
 *
 *
 */
public class EnTaskDetail {

	// 任务
	private EnPeopleOrder			Task;
	// 最近一次反馈
	private EnPeopleFeedback		LastFeedback;
	// 抄送人员
	private List<String>			CopyList;
	// 附件
	private List<UploadResult>		Attaches;

	public EnTaskDetail() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Lists are returned and stored by reference; a reply without a key leaves that property null.
	 */
	@JSONField(name = "Attaches")
	public List<UploadResult> getAttaches() {
		return Attaches;
	}

	@JSONField(name = "CopyList")
	public List<String> getCopyList() {
		return CopyList;
	}

	@JSONField(name = "LastFeedback")
	public EnPeopleFeedback getLastFeedback() {
		return LastFeedback;
	}

	@JSONField(name = "Task")
	public EnPeopleOrder getTask() {
		return Task;
	}

	@JSONField(name = "Attaches")
	public void setAttaches(List<UploadResult> attaches) {
		// The capitalized fields are assigned without this., since the lowercase parameter names
		// do not shadow them.
		Attaches = attaches;
	}

	@JSONField(name = "CopyList")
	public void setCopyList(List<String> copyList) {
		CopyList = copyList;
	}

	@JSONField(name = "LastFeedback")
	public void setLastFeedback(EnPeopleFeedback lastFeedback) {
		LastFeedback = lastFeedback;
	}

	@JSONField(name = "Task")
	public void setTask(EnPeopleOrder task) {
		Task = task;
	}

}
