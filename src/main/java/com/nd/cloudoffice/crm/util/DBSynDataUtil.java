/*
 * Declares nothing but a public no-argument constructor.
 */
package com.nd.cloudoffice.crm.util;

import com.nd.sdp.imapp.fix.Hack;

public class DBSynDataUtil
{
	public DBSynDataUtil()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}
    
}
