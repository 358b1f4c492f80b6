package com.nd.ent.error;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
	public R() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static final class string {
		public static final int ent_error_error_retry = 2131301841;
		public static final int ent_error_maf_status_network_connection_failed = 2131301842;
		public static final int ent_error_waf_status_cancel_by_interceptor = 2131301843;
		public static final int ent_error_waf_status_network_connection_failed = 2131301844;
		public static final int ent_error_waf_status_network_connection_timeout = 2131301845;
		public static final int ent_error_waf_status_unknown_error = 2131301846;

		public string() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
	public static final class id {
		public static final int ent_error_dao_empty_prefix_key = 2131755051;

		public id() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
