/*
 * Stores the thumbnail, compressed and original paths of one image. Each field's @InjectMap name
 * is a snake_case key that differs from the camelCase field name.
 */
package com.nd.cloudoffice.business.pojo;

import com.nd.cloudoffice.business.base.InjectMap;

/**
 * 用于记录图片路径
 */
public class VImgPath {

    /**
     * The key thumb_pic maps to thumbPic; the other two fields follow the same pattern.
     */
    @InjectMap(name = "thumb_pic")
    private String thumbPic;//缩略图
    @InjectMap(name = "compress_pic")
    private String compressPic;//压缩图
    @InjectMap(name = "original_pic")
    private String originalPic;//原图

    public String getCompressPic() {
        return compressPic;
    }

    public void setCompressPic(String compressPic) {
        this.compressPic = compressPic;
    }

    public String getOriginalPic() {
        return originalPic;
    }

    public void setOriginalPic(String originalPic) {
        this.originalPic = originalPic;
    }

    public String getThumbPic() {
        return thumbPic;
    }

    public void setThumbPic(String thumbPic) {
        this.thumbPic = thumbPic;
    }
}
