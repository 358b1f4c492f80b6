package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

public class ContractTypeCount
{
	private int total;//合同总数
	private int follow;//我跟进的
	private int own;//我负责的
	private int tip;//待审批的合同
	/**
	 * Boolean.FALSE unboxes to false, so the print never runs; the branch only keeps a reference
	 * to Hack.
	 */
	public ContractTypeCount()
	{
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	public int getFollow()
	{
		return follow;
	}
	public int getOwn()
	{
		return own;
	}
	public int getTip()
	{
		return tip;
	}
	public int getTotal()
	{
		return total;
	}
	public void setFollow(int follow)
	{
		this.follow = follow;
	}
	public void setOwn(int own)
	{
		this.own = own;
	}
	public void setTip(int tip)
	{
		this.tip = tip;
	}
	public void setTotal(int total)
	{
		this.total = total;
	}
	
	
}
