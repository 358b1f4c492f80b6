package com.nd.cloudoffice.joblog.entity;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Has no fields or accessors, only the no-arg constructor below.
 */
public class TestEntity {

	public TestEntity() {
		// never runs; only keeps a class reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
}
