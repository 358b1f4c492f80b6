/*
 * Saves, finds and deletes DownloadTask rows through LitePal, treating taskId as the key: a save
 * copies the task, deletes every row with that id, then inserts the copy.
 */
package com.nd.cloudoffice.business.dao;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.litepal.crud.DataSupport;

public class DownloadTaskDao {
	/**
	 * Returns the newly saved copy, not the argument; returns null for a null task or when any
	 * step throws.
	 */
	public synchronized static DownloadTask saveTask(DownloadTask tScheduleInfo){
		try {
			if(tScheduleInfo!=null){
				DownloadTask tmp = new DownloadTask();
				copyProperties(tmp, tScheduleInfo);
				delTask(tScheduleInfo.getTaskId());
				tmp.save();
				return tmp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns the first row whose URL matches, or null; unlike the save and delete, these lookups
	 * are not synchronized.
	 */
	public static DownloadTask getTask(String url) {
		List<DownloadTask> list = DataSupport.where("url=? ", url)
				.find(DownloadTask.class);
		return (list == null || list.size() == 0) ? null : (DownloadTask) list
				.get(0);
	}
	public static DownloadTask getTask(int tid) {
		List<DownloadTask> list = DataSupport.where("taskId=? ", String.valueOf(tid))
				.find(DownloadTask.class);
		return (list == null || list.size() == 0) ? null : (DownloadTask) list
				.get(0);
	}
	public synchronized static void delTask(int tid) {
		DataSupport.deleteAll(DownloadTask.class, 
				"taskId=?", String.valueOf(tid));
	}
	
	/**
	 * Same name-derived copy as in CommonDao: setIsError and setIsPause find isError and isPause,
	 * while setError and setPause find no field and are skipped.
	 */
	private static void copyProperties(Object dest, Object src) {
		if (dest == null || src == null)
			return;
		Method m[] = dest.getClass().getMethods();
		for (int i = 0; i < m.length; i++) {
			if (m[i].getName().startsWith("set")) {
				Field field = null;
				try {
					field = src.getClass().getDeclaredField(
							m[i].getName().substring(3, 4).toLowerCase()
									+ m[i].getName().substring(4));
				} catch (NoSuchFieldException e) {
				}
				if (field != null) {
					try {
						field.setAccessible(true);
						m[i].invoke(dest, field.get(src));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
			}

		}

	}
}
