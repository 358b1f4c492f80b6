/*
 * Wraps DaRepeatModel for single occurrences of repeat affairs. Its methods store a model and
 * queue a sync entry with table-name code 11, list a user's models in a date range, and find the
 * stored state of a repeat on a given day.
 */
package com.nd.erp.schedule.bz;

import com.nd.erp.schedule.da.DaRepeatModel;
import com.nd.erp.schedule.entity.EnAffairRepeat;
import com.nd.erp.schedule.entity.EnRepeatModel;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;
import java.util.List;

import nd.erp.android.entity.EnMobileSyncClientSlave;
import nd.erp.sdk.util.DateHelper;

public class BzRepeatModel {
	private static DaRepeatModel dal_model = new DaRepeatModel();

	public BzRepeatModel() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 新增repeatmodel
	 * @param model
	 * @return
	 */
	public static int add(EnRepeatModel model) {
		return dal_model.add(model);
	}
	
	/**
	 * 新增重复事务范围
	 * @param model
	 * @param slaveList
	 * @return
	 */
	public static boolean addModelSync(EnRepeatModel model,
			List<EnMobileSyncClientSlave> slaveList) {
		boolean result = true;

		int modelCode = add(model);
		// Unlike the affair-repeat methods, slaveList is used without a null check, so callers
		// must pass a list.
		if (modelCode != 0) {
			EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
			slave.setlTableNameCode(11);
			slave.setsTableCode(String.valueOf(modelCode));
			slave.setlType(1);
			slaveList.add(slave);
		}

		else {
			result = false;
		}
		return result;
	}
	
	/**
	 * 判断是否为在存的重复事务model
	 * @param models
	 * @param modelDate
	 * @param userId
	 * @return
	 */
	public static boolean checkRepeatIsModel(List<EnRepeatModel> models,EnAffairRepeat repeat,Date modelDate,
			String userId,int[] state) {
		// state is an output array of at least one element; it keeps 1 when no model matches.
		state[0] = 1; 	//显示重复事务的默认方法
		if (models != null && models.size() > 0) {		
			for (EnRepeatModel item : models) {	
				// Only the stored date is passed through DateHelper.getDate, so modelDate must
				// already be in that form for compareTo to return 0.
				if (DateHelper.getDate(item.getModelDate()).compareTo(modelDate) == 0) {
					if((item.getRepeatCode()==repeat.getRepeatCode())&&(item.getUserId().equals(userId)))
					{
						state[0] = item.getModelState();
						// The first model matching date, repeat code and user wins; its state is
						// returned through state[0].
						return true;
				
					}
				}
			}
		}

		return false;
	}
	/**
	 * 获取重复事物在此期间的单个事物集合
	 * @param userId
	 * @param beginDate
	 * @param endDate
	 * @return
	 */
	public static List<EnRepeatModel> getRepeatModelList(String userId,
			Date beginDate, Date endDate) {
		return dal_model.getRepeatModelList(userId, beginDate, endDate);
	}
}
