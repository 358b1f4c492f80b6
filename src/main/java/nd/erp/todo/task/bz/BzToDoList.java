/*
 * Turns an optional Date into a "yyyy-MM-dd HH:mm:ss" string and passes it, with every paging and
 * filter argument unchanged, to one shared DaToDoList instance that fetches the to-do list.
 */
package nd.erp.todo.task.bz;

import com.nd.erp.todo.entity.EnTodoAndTask;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import nd.erp.todo.task.da.DaToDoList;

public class BzToDoList {

	public BzToDoList() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static EnTodoAndTask getToDoListV2(String type_s, int page,
			int type, int status_s, Date time_t, int flag, int pageSize) {

		String day = null;
		// A null time_t skips formatting, so the data layer gets a null day.
		if (time_t != null) {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
			day = formatter.format(time_t);
		}

		return dal.getToDoListV2(type_s, page, type, status_s, day, flag,
				pageSize);
	}

	private static DaToDoList dal = new DaToDoList();

}
