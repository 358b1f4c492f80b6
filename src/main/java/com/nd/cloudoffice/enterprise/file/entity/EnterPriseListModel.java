/*
 * Holds one entry of an enterprise file listing: ids, names, size, permission flags, integer state
 * codes and a label list. It is a greenDAO entity. After __setDaoSession attaches a DaoSession,
 * getLabels lazily queries the label DAO by id, and delete, refresh and update forward to this
 * entity's own DAO; without a session those calls throw DaoException. It is also Parcelable and
 * copies every field except the transient session and DAO references, so an unparceled copy
 * arrives detached.
 */
package com.nd.cloudoffice.enterprise.file.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.cloudoffice.enterprise.file.db.DaoSession;
import com.nd.cloudoffice.enterprise.file.db.EnterPriseListModelDao;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class EnterPriseListModel implements Parcelable{

    private long id;
    private long shareId;
    private long parentNo;
    private String  name;
    private String  ext;
    private String addPersonName;
    private String linkPath;
    private double totalSize;
    private int docCommType;
    private int isAttention;
    private int isUpdate;
    private int isDel;
    private int versionNo;
    private int priRange;
    private int isCommon;
    private int authFlag;
    private Date addTime;
    /**
     * Null until getLabels loads it, setLabels sets it, or a parcel supplies it; resetLabels sets
     * it back to null to force a fresh query.
     */
    private List<LableModel> labels;
    private boolean admin;
    private boolean share;
    private boolean download;
    private boolean preview;

    public EnterPriseListModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Parameters follow neither field nor parcel order; the isAdmin, isShare, isDownload and
     * isPreview arguments land in admin, share, download and preview. labels is left null, so the
     * first getLabels call needs an attached session.
     */
    public EnterPriseListModel(long id, String name, String addPersonName, String ext, Date addTime, double totalSize, int docCommType, long parentNo, String linkPath, int isAttention, int versionNo, boolean isAdmin, boolean isShare, boolean isDownload, boolean isPreview, long shareId, int priRange, int isUpdate, int isDel, int isCommon, int authFlag) {
        this.id = id;
        this.name = name;
        this.addPersonName = addPersonName;
        this.ext = ext;
        this.addTime = addTime;
        this.totalSize = totalSize;
        this.docCommType = docCommType;
        this.parentNo = parentNo;
        this.linkPath = linkPath;
        this.isAttention = isAttention;
        this.versionNo = versionNo;
        this.admin = isAdmin;
        this.share = isShare;
        this.download = isDownload;
        this.preview = isPreview;
        this.shareId = shareId;
        this.priRange = priRange;
        this.isUpdate = isUpdate;
        this.isDel = isDel;
        this.isCommon = isCommon;
        this.authFlag = authFlag;
    }

    /**
     * Reads in the exact order of writeToParcel; any mismatch in order or type corrupts every
     * later field.
     */
    protected EnterPriseListModel(Parcel in) {
        id = in.readLong();
        name = in.readString();
        addPersonName = in.readString();
        ext = in.readString();
        long tmpAddTime = in.readLong();
        // -1 is the null marker written for addTime.
        addTime = tmpAddTime == -1 ? null : new Date(tmpAddTime);
        totalSize = in.readDouble();
        docCommType = in.readInt();
        parentNo = in.readLong();
        // Labels sit between parentNo and linkPath, matching writeTypedList in writeToParcel; a
        // null list comes back null, and with no session attached a later getLabels call then
        // throws.
        labels = in.createTypedArrayList(LableModel.CREATOR);
        linkPath = in.readString();
        isAttention = in.readInt();
        versionNo = in.readInt();
        // Booleans travel as bytes: writeToParcel writes 1 or 0, and any non-zero byte reads back
        // as true.
        admin = in.readByte() != 0;
        share = in.readByte() != 0;
        download = in.readByte() != 0;
        preview = in.readByte() != 0;
        shareId = in.readLong();
        priRange = in.readInt();
        isUpdate = in.readInt();
        isDel = in.readInt();
        isCommon = in.readInt();
        authFlag = in.readInt();
    }

    public String getAddPersonName() {
        return addPersonName;
    }

    public Date getAddTime() {
        return addTime;
    }

    public boolean getAdmin() {
        return admin;
    }

    public int getAuthFlag() {
        return authFlag;
    }

    public int getDocCommType() {
        return docCommType;
    }

    public boolean getDownload() {
        return download;
    }

    public String getExt() {
        return ext;
    }

    public long getId() {
        return id;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public int getIsCommon() {
        return isCommon;
    }

    public int getIsDel() {
        return isDel;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LableModel> getLabels() {
        // The fast path skips the session whenever labels are already loaded or were set directly.
        if (labels == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both query; only the first
            // result stored is kept, and both callers return that list.
            List<LableModel> labelsNew = daoSession.getLableModelDao()._queryEnterPriseListModel_Labels(id);
            synchronized (this) {
                if (labels == null) {
                    labels = labelsNew;
                }
            }
        }
        return labels;
    }

    public String getLinkPath() {
        return linkPath;
    }

    public String getName() {
        return name;
    }

    public long getParentNo() {
        return parentNo;
    }

    public boolean getPreview() {
        return preview;
    }

    public int getPriRange() {
        return priRange;
    }

    public boolean getShare() {
        return share;
    }

    public long getShareId() {
        return shareId;
    }

    public double getTotalSize() {
        return totalSize;
    }

    public int getVersionNo() {
        return versionNo;
    }

    /**
     * isAdmin and getAdmin read the same field, as do the is/get pairs for download, preview and
     * share.
     */
    public boolean isAdmin() {
        return admin;
    }

    public boolean isDownload() {
        return download;
    }

    public boolean isPreview() {
        return preview;
    }

    public boolean isShare() {
        return share;
    }

    public void setAddPersonName(String addPersonName) {
        this.addPersonName = addPersonName;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setAuthFlag(int authFlag) {
        this.authFlag = authFlag;
    }

    public void setDocCommType(int docCommType) {
        this.docCommType = docCommType;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public void setIsCommon(int isCommon) {
        this.isCommon = isCommon;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    /** Resets the to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLabels() {
        // synchronized so a reset cannot interleave with the guarded store inside getLabels.
        labels = null;
    }

    /**
     * A non-null list here bypasses lazy loading; nothing here writes it to the database.
     */
    public void setLabels(List<LableModel> labels) {
        this.labels = labels;
    }

    public void setLinkPath(String linkPath) {
        this.linkPath = linkPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentNo(long parentNo) {
        this.parentNo = parentNo;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public void setPriRange(int priRange) {
        this.priRange = priRange;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public void setTotalSize(double totalSize) {
        this.totalSize = totalSize;
    }

    public void setVersionNo(int versionNo) {
        this.versionNo = versionNo;
    }

    public static final Creator<EnterPriseListModel> CREATOR = new Creator<EnterPriseListModel>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public EnterPriseListModel createFromParcel(Parcel in) {
            return new EnterPriseListModel(in);
        }

        @Override
        public EnterPriseListModel[] newArray(int size) {
            return new EnterPriseListModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor: id, name, addPersonName, ext,
        // addTime, totalSize, docCommType, parentNo, labels, linkPath, isAttention, versionNo,
        // four flag bytes, shareId, then priRange, isUpdate, isDel, isCommon and authFlag.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(addPersonName);
        dest.writeString(ext);
        // A null addTime is written as -1, which the Parcel constructor turns back into null.
        dest.writeLong(addTime != null ? addTime.getTime() : -1);
        dest.writeDouble(totalSize);
        dest.writeInt(docCommType);
        dest.writeLong(parentNo);
        // Writes each LableModel in its parcelable form; the Parcel constructor reads them back
        // with LableModel.CREATOR at the same position.
        dest.writeTypedList(labels);
        dest.writeString(linkPath);
        dest.writeInt(isAttention);
        dest.writeInt(versionNo);
        // Each flag becomes one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (admin ? 1 : 0));
        dest.writeByte((byte) (share ? 1 : 0));
        dest.writeByte((byte) (download ? 1 : 0));
        dest.writeByte((byte) (preview ? 1 : 0));
        dest.writeLong(shareId);
        dest.writeInt(priRange);
        dest.writeInt(isUpdate);
        dest.writeInt(isDel);
        dest.writeInt(isCommon);
        dest.writeInt(authFlag);
    }
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EnterPriseListModelDao myDao;

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao follows the session, so passing null detaches both at once and the DAO-backed
        // calls then throw.
        myDao = daoSession != null ? daoSession.getEnterPriseListModelDao() : null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is non-null only after __setDaoSession received a non-null session; constructed or
        // unparceled instances stay detached until then.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Same detached check as delete; refresh reloads this object's fields through its own DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Same detached check as delete; update writes this object's current fields through its
        // own DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
