/*
 * Lazily created singleton registry of schedule tasks. Each class is built through its Context
 * constructor, which is given the static scheduleContext, and falls back to its no-arg
 * constructor. scheduleContext must therefore be set before such classes are registered, or they
 * receive null. start runs every registered task's start on one new background thread.
 */
package nd.erp.android.common;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import nd.erp.android.app.NDLog;

public class ScheduleTaskManager extends RegisterManagerBase<IScheduleTask> {
	public static final String TAG = "ScheduleTaskManager";
	
	public static Context scheduleContext = null;

	private static ScheduleTaskManager instance = null;
	
	public static ScheduleTaskManager getInstance() {
		if(instance == null) {
			instance = new ScheduleTaskManager();
		}
		return instance;
	}

	/**
	 * Prefers a constructor taking a Context (given scheduleContext),
	 * falls back to the no-arg constructor.
	 */
	@Override
	public RegisterManagerBase<IScheduleTask> register(
			Class<? extends IScheduleTask> clz) {
		if (map.containsKey(clz)) {
			NDLog.v(TAG, "repeat register schedule:" + clz.getName());
		} else {
			NDLog.d(TAG, "register schedule:" + clz.getName());
			try {
				Constructor<?> constructor = clz.getConstructor(Context.class);
				IScheduleTask ito = (IScheduleTask) constructor.newInstance(scheduleContext);
				map.put(clz, ito);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				// Only a missing Context constructor leads to the no-arg fallback; any other
				// failure prints a trace and leaves the class unregistered.
				try {
					IScheduleTask ito = clz.newInstance();
					map.put(clz, ito);
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				} catch (InstantiationException e1) {
					e1.printStackTrace();
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				}
			}
			catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}	
		}
		return this;
	}

	@Override
	public void start() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Tasks start one after another on this single thread, so a task whose start
				// blocks holds back the rest.
				for (final IScheduleTask ito : map.values()) {
					ito.start();
				}
			}
		}).start();
	}
}
