/*
 * Keeps one instance per class in a map keyed by that class, created either by reflection through
 * a no-arg constructor or handed in ready-made. A second registration of a class already present
 * is only logged and changes nothing. Both register methods return this so calls can be chained,
 * and subclasses say what start does with the stored items.
 */
package nd.erp.android.common;

import java.util.Collection;
import java.util.HashMap;

import nd.erp.android.app.NDLog;

public abstract class RegisterManagerBase<IT> {
	public static final String TAG = "RegisterManagerBase";
	
	protected HashMap<Class<? extends IT>, IT> map = 
			new HashMap<Class<? extends IT>, IT>();

	public RegisterManagerBase<IT> clear() {
		map.clear();
		return this;
	}
	
	@SuppressWarnings("unchecked")
	public <T extends IT> T getItem(Class<T> cls) {
		// Returns null for a class that was never registered or whose construction failed.
		return (T) map.get(cls);
	}
	
	public abstract void start();
	
	public <T extends IT> Collection<IT> getItems() {
		// Hands back the map's live values view, so later registrations show up in it.
		return this.map.values();
	}

	public RegisterManagerBase<IT> register(Class<? extends IT> clz) {
		if (map.containsKey(clz)) {
			NDLog.v(TAG, "repeat register schedule:" + clz.getName());
		} else {
			NDLog.d(TAG, "register schedule:" + clz.getName());
			try {
				// Needs an accessible no-arg constructor; on failure the stack trace is printed
				// and the class stays unregistered.
				IT ito = clz.newInstance();
				map.put(clz, ito);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return this;
	}
	
	@SuppressWarnings("unchecked")
	public RegisterManagerBase<IT> register(IT to) {
		if (map.containsKey(to.getClass())) {
			NDLog.v(TAG, "repeat register schedule:" + to.getClass().getName());
		} else {
			NDLog.d(TAG, "register schedule:" + to.getClass().getName());
			map.put((Class<? extends IT>) to.getClass(), to);
		}
		return this;
	}
}
