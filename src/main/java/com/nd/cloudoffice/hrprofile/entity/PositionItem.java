/*
 * Binds one position entry from JSON: a long postId, a long depId and a String spostName, each
 * under a key of the same name.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class PositionItem implements Serializable {
	/**
	 * Both ids are long; a missing key leaves 0, which callers cannot tell from a real 0 id.
	 */
	private long depId;
	private long postId;
	private String spostName;

	public PositionItem() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "depId")
	public long getDepId() {
		return this.depId;
	}

	@JSONField(name = "postId")
	public long getPostId() {
		return this.postId;
	}

	@JSONField(name = "spostName")
	public String getSpostName() {
		return this.spostName;
	}

	@JSONField(name = "depId")
	public void setDepId(long depId) {
		this.depId = depId;
	}

	@JSONField(name = "postId")
	public void setPostId(long postId) {
		this.postId = postId;
	}

	@JSONField(name = "spostName")
	public void setSpostName(String spostName) {
		this.spostName = spostName;
	}
}
