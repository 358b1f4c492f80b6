package nd.sdp.android.im.core.im.conversation;

import android.support.annotation.NonNull;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * The index statement run after the table is created has two %s placeholders and indexes the
 * conversation_id column.
 */
@Table(name = "conversationExt" , execAfterTableCreated = ConversationExt.TABLE_INDEX)
public class ConversationExt {
	//表名
	public final static String TABLE_NAME = "conversationExt";
	//表索引
	public final static String TABLE_INDEX = "create index index_%s on %s (conversation_id)";
	//会话id
	@Column(column = COLUMN_CONVERSATION_ID)
	@NotNull
	protected String conversationId;
	//会话id 列名
	public final static String COLUMN_CONVERSATION_ID = "conversation_id";
	
	//父标示
	@Column(column = COLUMN_KEY)
	protected String mKey;
	//父标示 列名
	public final static String COLUMN_KEY = "key";

	//值
	@Column(column = COLUMN_VALUE)
	protected String mValue;
	//值 列名
	public final static String COLUMN_VALUE = "value";
	
	//主键
	@Column(column = COLUMN_ID) 
	@Id
	@NoAutoIncrement
	@NotNull
	private String uniqueId = null;
	//主键 列名
	public final static String COLUMN_ID = "id";
	
	//值
	public String getValue() {
		return mValue;
	}

	//父标示
	@NonNull
	public String getKey() {
		return mKey;
	}

	//值
	public void setValue(String value) {
		mValue = value;
	}

	//会话id
	public String getConversationId() {
		return conversationId;
	}
	
	/**
	 * 设置会话id跟父标示
	 * @param id 会话id
	 * @param key 父标示
	 */
	public void setConversationIdAndKey(@NonNull String id, @NonNull String key){
		// Both arguments are checked at run time despite the annotations; a null id or key throws
		// before any field changes.
		if(null == id || null == key){
			throw new IllegalArgumentException("id or key can't be null");
		}
		conversationId = id;
		mKey = key;
		
		// Example: id "c1" and key "AT" give the primary key "c1_AT".
		uniqueId = (conversationId + UNIQUE_DIVID + key);		
	}
	
	@Override
	public boolean equals(Object o) {
		// Equality needs a composed key on this instance; two rows with the same uniqueId are
		// equal whatever their values.
		if(null != o && o instanceof ConversationExt && null != uniqueId){
			return uniqueId.equals(((ConversationExt) o).uniqueId);
		}
		return false;
	}
	private final static String UNIQUE_DIVID = "_";
	@Override
	public int hashCode() {
		// Before the key is set, the identity hash is used, which matches equals returning false
		// at that stage.
		if (uniqueId == null)
			return super.hashCode();
		return uniqueId.hashCode();
	}

	//主键
	public String getUniqueId() {
		return uniqueId;
	}
	@Override
	public String toString() {
		return "[" + getClass().getName() + "conversation_id=" + conversationId + ",id=" + uniqueId + ",key=" + mKey
			+ ",value=" + mValue + "]"; 
	}
}
