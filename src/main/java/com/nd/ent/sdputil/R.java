package com.nd.ent.sdputil;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
	public R() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static final class drawable {
		public static final int ent_sdp_util_default_avatar = 2130840911;

		public drawable() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
