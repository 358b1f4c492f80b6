/*
 * Holds the data a share action needs: message text, ids, image and two type codes. One
 * constructor derives these from a PlatformCourseInfo, whose extra-data entry jump_from selects a
 * course, train, job or type-6 course share. A second constructor derives them from a TrainInfo.
 * The remaining members are plain getters and setters.
 */
package com.nd.hy.android.elearning.widget.share;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

/**
 * 分享对话框 分享数据结构
 * 
 */
public class EleShareInfo {

    private String courseName;// 课程名称
    private String courseId;// 课程ID
    /**
     * Id of what is shared: the course id for plain and type-6 course shares, and the train or job
     * item id otherwise.
     */
    private String targetId;
    private String imgUrl;// 课程图片URL地址
    private String shareContent;// 分享内容
    /**
     * No constructor sets md5, imgResId or shareWeblink; each stays null until its setter runs.
     */
    private String md5;
    private int courseType;// 分享类型
    /**
     * courseType and shareCouseType match in every case except a TrainInfo share, which sets 2 and
     * 4.
     */
    private int shareCouseType;// 分享课程类型
    private String imgResId;// 课程图片资源ID
    private String shareWeblink;// 课程分享链接地址

    public EleShareInfo() {
    }

    public EleShareInfo(Context mContext, PlatformCourseInfo courseInfo) {
        // The cast requires jump_from to be an Integer or absent. When it is absent, the
        // plain-course values set below stay.
        Integer jumpFrom = (Integer) courseInfo.getExData().get("jump_from");
        // Plain-course values are set first, and the branches override only what they change. For
        // example, courseId and imgUrl stay the course's for train and job shares.
        this.setCourseType(1);
        this.setShareContent(String.format(mContext.getString(R.string.ele_share_course_content),courseInfo.getTitle()));
        this.setCourseId(courseInfo.getCourseId());
        this.setTargetId(courseInfo.getCourseId());
        this.setCourseName(courseInfo.getTitle());

        this.setImgUrl(courseInfo.getImageUrl());
        this.setShareCouseType(1);
        

        if (jumpFrom != null) {
            // A value of 2 means a train share. The message fills ele_share_train_content with the
            // train title, or the ele_train_auth string when that title is empty, and then the
            // course title.
            if (jumpFrom.intValue() == 2) {
                this.setCourseType(2);
                TrainInfo train = (TrainInfo) courseInfo.getExData().get("train_info");

                String trainTitle = mContext.getString(R.string.ele_train_auth);
                if (train != null && !TextUtils.isEmpty(train.getTitle())) {
                    trainTitle = train.getTitle();
                }
                this.setShareContent(String.format(mContext.getString(
                        R.string.ele_share_train_content), trainTitle,
                        courseInfo.getTitle()));
                this.setTargetId(String.valueOf(train.getItemId()));
                // courseName takes the train's raw title, which can be empty even when the message
                // used the fallback string.
                this.setCourseName(train.getTitle());
                this.setShareCouseType(2);
            } else if (jumpFrom.intValue() == 3) {
                this.setCourseType(3);
                ProjectJobInfo jobInfo = (ProjectJobInfo) courseInfo.getExData()
                        .get("job_info");

                String trainTitle = mContext.getString(R.string.ele_career_planning);
                if (jobInfo != null && !TextUtils.isEmpty(jobInfo.getTitle())) {
                    trainTitle = jobInfo.getTitle();
                }

                this.setShareContent(String.format(mContext.getString(
                        R.string.ele_share_train_content), trainTitle,
                        courseInfo.getTitle()));
                this.setTargetId(String.valueOf(jobInfo.getItemId()));
                this.setCourseName(jobInfo.getTitle());
                this.setShareCouseType(3);
            }else if (jumpFrom.intValue() == 5) {
                this.setCourseType(6);
                this.setShareContent(String.format(mContext.getString(R.string.ele_share_course_content),courseInfo.getTitle()));
                this.setCourseId(courseInfo.getCourseId());
                this.setTargetId(courseInfo.getCourseId());
                this.setCourseName(courseInfo.getTitle());

                this.setImgUrl(courseInfo.getImageUrl());
                this.setShareCouseType(6);
            }
        }

    }

    /**
     * Shares a train directly: courseId and targetId are both the train's item id, with courseType
     * 2 and shareCouseType 4.
     */
    public EleShareInfo(Context mContext, TrainInfo mTrain) {
        this.setImgUrl(mTrain.getLogoUrl());
        this.setShareContent(String.format(mContext.getString(R.string.ele_share_course_content), mTrain.getTitle()));
        this.setCourseType(2);

       String trainTitle = mContext.getString(R.string.ele_train_auth);
       if (mTrain != null && !TextUtils.isEmpty(mTrain.getTitle())) {
           trainTitle = mTrain.getTitle();
       }
       
       // This replaces the shareContent set above, substituting ele_train_auth when the train
       // title is empty, for example "" becomes that string.
       this.setShareContent(String.format(mContext.getString(R.string.ele_share_course_content), trainTitle));
       this.setCourseId(String.valueOf(mTrain.getItemId()));
       this.setTargetId(String.valueOf(mTrain.getItemId()));
       this.setCourseName(mTrain.getTitle());
       this.setShareCouseType(4);
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getShareCouseType() {
        return shareCouseType;
    }

    public void setShareCouseType(int shareCouseType) {
        this.shareCouseType = shareCouseType;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getImgResId() {
        return imgResId;
    }

    public void setImgResId(String imgResId) {
        this.imgResId = imgResId;
    }

    public String getShareWeblink() {
        return shareWeblink;
    }

    public void setShareWeblink(String shareWeblink) {
        this.shareWeblink = shareWeblink;
    }
}
