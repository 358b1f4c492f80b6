/*
 * Keeps an in-memory cache of one conversation's extension objects, keyed by extension key, and
 * mirrors writes into the conversationExt table through ConversationExtDBOperator. Every change to
 * the cache pushes the whole map through a PublishSubject, and getExtObsavble maps each push to
 * the instance of a requested type. Writes serialize the extension to JSON as the row value; an
 * extension whose isValid is false is deleted rather than stored. Extensions passed to
 * saveOrUpdate and delete must extend AbstractConversationExt, since both methods cast to it to
 * run doAfterUpdate.
 */
package nd.sdp.android.im.core.im.conversation;

import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.utils.ObservableHashMap;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class ConversationExtManager {
	private String conversationId;
	private final ObservableHashMap<String, IConversationExt> extCache;
	/**
	 * A PublishSubject delivers only the changes made after a subscriber joins; the current map is
	 * not replayed.
	 */
	private PublishSubject<Map<String, ? extends IConversationExt>> changeSubject = PublishSubject.create();

	/**
	 * 缓存
	 * @param conversationId 会话id
	 */
	public ConversationExtManager(@NonNull String conversationId) {
		if (TextUtils.isEmpty(conversationId)) {
			throw new IllegalArgumentException("conversationId can't be empty");
		}
		// The observer is the map's change hook; each notification emits the live cache map
		// itself, not a copy.
		extCache = new ObservableHashMap<>(new DataSetObserver() {

			@Override
			public void onChanged() {
				super.onChanged();
				changeSubject.onNext(extCache);
			}
		});
		this.conversationId = conversationId;
	}

	/**
	 * 添加缓存
	 */
	public void addToCache(IConversationExt info) {
		// Entries with a null info or a null key are skipped, which keeps null keys out of the
		// cache.
		if (info != null && info.getKey() != null) {
			extCache.remove(info.getKey());
			extCache.put(info.getKey(), info);
		}
	}

	/**
	 * 保存或更新一个会话扩展信息，请注意不可调传递null进行调用
	 */
	public boolean saveOrUpdate(IConversationExt info) {
		if (info != null) {
			ConversationExt ext = new ConversationExt();
			// A null key from info makes this throw IllegalArgumentException, since only info
			// itself is null-checked here.
			ext.setConversationIdAndKey(conversationId, info.getKey());
			if (info.isValid()) {
				// The cache takes info before serialization and the database write, so a false
				// return from either step leaves the cache already holding the new instance.
				addToCache(info);
				try{
					ext.setValue(ClientResourceUtils.turnObjectToJsonParams(info));
				} catch(ResourceException e){
					e.printStackTrace();
					return false;
				}
				boolean ret = ConversationExtDBOperator.saveOrUpdate(ext);
				if (ret){
					((AbstractConversationExt)info).doAfterUpdate();
				} else {
					return false;
				}
			} else {
				// An invalid extension, such as an empty draft, loses its row and cache entry; the
				// result of delete is not passed on, so this branch returns true.
				delete(info);
			}
			return true;
		}
		return false;
	}

	/**
	 * 删除会话扩展
	 */
	public boolean delete(IConversationExt info) {
		if (info != null && info.getKey() != null) {
			IConversationExt oldExt = extCache.get(info.getKey());
			if (oldExt != null) {
				extCache.remove(info.getKey());
			}
			
			// The doAfterUpdate hook below runs after the cache entry is gone but before the row
			// is deleted, and it runs whatever the delete result is.
			ConversationExt ext = new ConversationExt();
			ext.setConversationIdAndKey(conversationId, info.getKey());
			((AbstractConversationExt)info).doAfterUpdate();
			boolean ret = ConversationExtDBOperator.delete(ext);
			return ret;
		}
		return false;
	}

	/**
	 * 会话删除扩展
	 */
	public boolean deleteOnConversationRemoved() {
		// An empty cache returns true without touching the database.
		if (!extCache.isEmpty()) {
			ArrayList<ConversationExt> delExtList = new ArrayList<ConversationExt>();
			ArrayList<String> deleteKeyList = new ArrayList<String>();
			// Iterating a snapshot lets cache entries be removed later without disturbing the
			// loop; the ConcurrentHashMap copy needs non-null keys and values, which addToCache
			// ensures.
			ConcurrentHashMap<String, IConversationExt> temp = new ConcurrentHashMap<String, IConversationExt>(extCache);
			for (Map.Entry<String, IConversationExt> entry : temp.entrySet()) {
				AbstractConversationExt ext = (AbstractConversationExt) entry.getValue();
				// Of the types shown, At, Draft and Listener are flagged here; EndTime, NoDisturb
				// and Receipt are kept.
				if (ext.isNeedDeleteOnConversationRemoved()) {
					ConversationExt delExt = new ConversationExt();
					delExt.setConversationIdAndKey(conversationId, ext.getKey());
					delExtList.add(delExt);
					deleteKeyList.add(entry.getKey());
				}
			}
			// Cache entries are dropped only after the batch delete succeeds, so on failure the
			// cache still holds them.
			if (ConversationExtDBOperator.deleteList(delExtList)) {
				for (String key : deleteKeyList) {
					extCache.remove(key);
				}
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * 取得某种扩展信息类型
	 * 有可能取得到缓存的数据（原则上更新其为最新值，同时缓存自动更新该实例，外部不要缓存返回的实例，需要实时查询调用本接口）
	 * 返回的IConversationExt可能为空的，数据未初始化，需要判断isValid()
	 */

	@Nullable
	public IConversationExt getExtraInfo(Class<? extends IConversationExt> t) {
		if (t == null) {
			return null;
		}
		// The fresh instance is built only to learn the key its constructor sets, for example
		// "DRAFT" for ConversationExt_Draft.
		IConversationExt temp = ConversationExtFactory.INSTANCE.createConversationExt(t);
		if (null == temp) {
			return null;
		}
		IConversationExt ret = extCache.get(temp.getKey());
		// On a miss, the fresh instance gets this conversation id but is not cached; it reaches
		// the cache only through saveOrUpdate.
		if (null == ret) {
			((AbstractConversationExt)temp).setConversationId(conversationId);
		} else {
			temp = ret;
		}
		return temp;
	}
	/**
	 * 根据key获取InfoExt
     */
	@Nullable
	public IConversationExt getExtraInfoByKey(@NonNull String key) {
		IConversationExt ret = extCache.get(key);
		return ret;
	}
	/**
	 * 获取指定类型的扩展对象
	 *
	 * @param clazz 扩展对象类型
	 * @param <T> 类型
	 * @return 指定的扩展对象, 类型为Pair
	 * 该Pair对象主left值为扩展对象
	 * 该Pair对象主right值表示是否新创建的扩展对象
	 * 直接使用扩展对象left值必须新增对象使用saveOrUpdate()存入缓存
	 */
	public <T extends IConversationExt> Observable<Pair<T, Boolean>> getExtObsavble(final Class<T> clazz) {
		return changeSubject.asObservable().map(new Func1<Map<String, ? extends IConversationExt>, Pair<T, Boolean>>() {
			@Override
			public Pair<T, Boolean> call(Map<String, ? extends IConversationExt> map) {
				Collection<? extends IConversationExt> valueSet = map.values();
				for (IConversationExt ext : valueSet) {
					// The first cached value of the requested type wins, and false marks it as an
					// existing instance.
					if (clazz.isInstance(ext)) {
						return new Pair<>((T) ext, false);
					}
				}
				try {
					// A new instance gets no conversation id here; a factory failure is rethrown,
					// which ends the stream with an error.
					T newInstance = (T) ConversationExtFactory.INSTANCE.createConversationExt(clazz);
					return new Pair<T, Boolean>(newInstance, true);
				} catch (Exception e) {
					e.printStackTrace();
					throw new RuntimeException();
				}
			}
		});
	}
}
