package nd.erp.android.common;

/**
 * A task that ScheduleTaskManager starts and that then runs again after each interval.
 */
public interface IScheduleTask extends Runnable {

	void start();

	long getNextInterval();
}
