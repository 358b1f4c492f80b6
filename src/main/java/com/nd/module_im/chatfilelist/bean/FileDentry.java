/*
 * Maps a content-service Dentry and its optional INode onto one flat row of table_dentry, so a
 * directory entry can be stored locally and turned back into a Dentry. setFromDentry copies a
 * fetched Dentry in and stores its UUID ids as strings. getDentry builds a new Dentry back,
 * parsing those strings with UUID.fromString. The contact type and id are not part of Dentry, so
 * callers set them after setFromDentry to tie each row to one chat.
 */
package com.nd.module_im.chatfilelist.bean;

import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.INode;

import java.util.UUID;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * The extra index is created right after the table, over dentry_id and then contact_id.
 */
@Table(name = "table_dentry", execAfterTableCreated = "CREATE INDEX IF NOT EXISTS index_dentry ON table_dentry(dentry_id,contact_id)")
/**
 * 对应的是sdk中的dentry
 * */
public class FileDentry {
	/**
	 * Values for type, which is copied from the Dentry without any check, so other numbers pass
	 * through unchanged.
	 */
	public static final int DENTRY_TYPE_DIRECTORY = 0;
	public static final int DENTRY_TYPE_FILE = 1;
	/**
	 * Values for scope, also copied from the Dentry unchecked.
	 */
	public static final int DENTRY_SCOPE_PRIVATE = 0;
	public static final int DENTRY_SCOPE_PUBLIC = 1;
	public static final int DENTRY_SCOPE_NEEDPASSWD = 2;
	/**
	 * Values for contactType, which FileDentryDaoManager.getSession switches on; any other value
	 * makes it return null.
	 */
	public static final int CONTACT_TYPE_PERSON = 1;
	public static final int CONTACT_TYPE_GROUP = 2;
	public static final int CONTACT_TYPE_CNF = 3;
	public static final int CONTACT_TYPE_PSP = 4;

	/**
	 * Primary key: the dentry's UUID in string form, which must parse back with UUID.fromString in
	 * getDentry.
	 */
	@Column(column = "dentry_id")
	@Id
	@NotNull
	private String dentryId;
	@Column(column = "service_id")
	private String serviceId;
	@Column(column = "parent_id")
	private String parentId;
	@Column(column = "path")
	private String path;
	@Column(column = "type")
	private int type;
	@Column(column = "name")
	private String name;
	@Column(column = "other_name")
	private String otherName;
	@Column(column = "scope")
	private int scope;
	/**
	 * The boxed Long columns can be null, unlike the int and long columns, which read as 0 when
	 * unset.
	 */
	@Column(column = "uid")
	private Long uid;
	@Column(column = "hits")
	private int hits;
	@Column(column = "create_at")
	private Long createAt;
	@Column(column = "update_at")
	private Long updateAt;
	@Column(column = "expire_at")
	private Long expireAt;

	@Column(column = "flag")
	private int flag;
	@Column(column = "md5")
	private String md5;
	@Column(column = "size")
	private long size;
	@Column(column = "mime")
	private String mime;
	@Column(column = "ext")
	private String ext;
	@Column(column = "links")
	private int links;
	@Column(column = "ip")
	private String ip;
	/**
	 * Creation time of the INode, kept apart from createAt, which is the dentry's own; it is read
	 * and written through getfCreateAt and setfCreateAt.
	 */
	@Column(column = "node_create_at")
	private Long nodeCreateAt;
	/**
	 * Non-null only when an INode was copied in, and getDentry rebuilds an INode only in that
	 * case.
	 */
	@Column(column = "inode_id")
	private String inodeId;

	/**
	 * setFromDentry does not fill these two, so callers set them after copying.
	 */
	@Column(column = "contact_type")
	private int contactType;
	@Column(column = "contact_id")
	private long contactId;

	public String getDentryId() {
        return dentryId;
    }
	public void setDentryId(String mDentryId) {
        dentryId = mDentryId;
    }
	public String getServiceId() {
        return serviceId;
    }
	public void setServiceId(String mServiceId) {
        serviceId = mServiceId;
    }
	public String getParentId() {
        return parentId;
    }
	public void setParentId(String mParentId) {
        parentId = mParentId;
    }
	public String getPath() {
        return path;
    }
	public void setPath(String mPath) {
        path = mPath;
    }
	public int getType() {
        return type;
    }
	public void setType(int mType) {
        type = mType;
    }
	public String getName() {
        return name;
    }
	public void setName(String mName) {
        name = mName;
    }
	public String getOtherName() {
        return otherName;
    }
	public void setOtherName(String mOtherName) {
        otherName = mOtherName;
    }
	public int getScope() {
        return scope;
    }
	public void setScope(int mScope) {
        scope = mScope;
    }
	public Long getUid() {
        return uid;
    }
	public void setUid(Long mUid) {
        uid = mUid;
    }
	public int getHits() {
        return hits;
    }
	public void setHits(int mHits) {
        hits = mHits;
    }
	public Long getCreateAt() {
        return createAt;
    }
	public void setCreateAt(Long mCreateAt) {
        createAt = mCreateAt;
    }
	public Long getUpdateAt() {
        return updateAt;
    }
	public void setUpdateAt(Long mUpdateAt) {
        updateAt = mUpdateAt;
    }
	public Long getExpireAt() {
        return expireAt;
    }
	public void setExpireAt(Long mExpireAt) {
        expireAt = mExpireAt;
    }
	public int getFlag() {
        return flag;
    }
	public void setFlag(int mFlag) {
        flag = mFlag;
    }
	public String getMd5() {
        return md5;
    }
	public void setMd5(String mMd5) {
        md5 = mMd5;
    }
	public long getSize() {
        return size;
    }
	public void setSize(long mSize) {
        size = mSize;
    }
	public String getMIME() {
        return mime;
    }
	public void setMIME(String mMIME) {
        mime = mMIME;
    }
	public String getExt() {
        return ext;
    }
	public void setExt(String mExt) {
        ext = mExt;
    }
	public int getLinks() {
        return links;
    }
	public void setLinks(int mLinks) {
        links = mLinks;
    }
	public String getIP() {
        return ip;
    }
	public void setIP(String mIP) {
        ip = mIP;
    }
	public Long getfCreateAt() {
        return nodeCreateAt;
    }
	public void setfCreateAt(Long mfCreateAt) {
        nodeCreateAt = mfCreateAt;
    }
	public String getINodeId() {
        return inodeId;
    }
	public void setINodeId(String mINodeId) {
        inodeId = mINodeId;
    }
	public int getContactType() {
        return contactType;
    }
	public void setContactType(int mContactType) {
        contactType = mContactType;
    }
	public long getContactId() {
        return contactId;
    }
	public void setContactId(long mContactId) {
        contactId = mContactId;
    }
    /**
     * dentryId, serviceId and parentId on the Dentry must be non-null, because toString is called
     * on each and a null one throws NullPointerException. The other dentry fields are copied as
     * they are.
     */
    public void setFromDentry(Dentry dentry){
    	dentryId=dentry.getDentryId().toString();
    	serviceId=dentry.getServiceId().toString();
    	parentId=dentry.getParentId().toString();
    	path=dentry.getPath();
    	type=dentry.getType();
    	name=dentry.getName();
    	otherName=dentry.getOtherName();
    	scope=dentry.getScope();
    	uid=dentry.getUid();
    	hits=dentry.getHits();
    	createAt=dentry.getCreateAt();
    	updateAt=dentry.getUpdateAt();
    	expireAt=dentry.getExpireAt();
    	flag=dentry.getFlag();
    	// Without an INode the file fields are left untouched, so on a fresh object md5, mime,
    	// ext, ip, nodeCreateAt and inodeId stay null and size and links stay 0. The inode id
    	// comes from the Dentry's getINodeId, not from the INode itself.
    	if (dentry.getINode() != null) {
    		md5=dentry.getINode().getMd5();
			size=dentry.getINode().getSize();
			mime=dentry.getINode().getMIME();			
			ext=dentry.getINode().getExt();
			links=dentry.getINode().getLinks();
			ip=dentry.getINode().getIP();
			nodeCreateAt=dentry.getINode().getCreateAt();	
			inodeId=dentry.getINodeId().toString();
		}
    }
    /**
     * Builds a new Dentry on each call. dentryId, serviceId and parentId must all hold UUID
     * strings: a null throws NullPointerException and any other text throws
     * IllegalArgumentException. contactType and contactId are not carried over.
     */
    public Dentry getDentry(){
    	Dentry dentry=new Dentry();
    	dentry.setDentryId(UUID.fromString(dentryId));
    	dentry.setServiceId(UUID.fromString(serviceId));
    	dentry.setParentId(UUID.fromString(parentId));
    	dentry.setPath(path);
    	dentry.setType(type);
    	dentry.setName(name);
    	dentry.setOtherName(otherName);
    	dentry.setScope(scope);
    	dentry.setUid(uid);
    	dentry.setHits(hits);
    	dentry.setCreateAt(createAt);
    	dentry.setUpdateAt(updateAt);
    	dentry.setExpireAt(expireAt);
    	dentry.setFlag(flag);
    	// inodeId also marks whether file data exists: a directory copied without an INode yields
    	// a Dentry with no INode here.
    	if (inodeId!=null) {
    		INode iNode=new INode();
    		iNode.setMd5(md5);
    		iNode.setSize(size);
    		iNode.setMIME(mime);
    		iNode.setExt(ext);
    		iNode.setLinks(links);
    		iNode.setIP(ip);
    		iNode.setCreateAt(nodeCreateAt);
    		iNode.setINodeId(UUID.fromString(inodeId));
    		dentry.setINode(iNode);				
    	}
    	return dentry;
    }
}
