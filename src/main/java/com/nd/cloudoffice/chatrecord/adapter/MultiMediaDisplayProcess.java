/*
 * Works out the on-screen width and height of a single picture and returns them as {width,
 * height}. Detail mode only limits width, keeping the aspect ratio. List mode limits both sides
 * and uses a fixed 4:3 or 3:4 box when both sides are too large. In both modes a zero width or
 * height gives a square three quarters of the limit.
 */
package com.nd.cloudoffice.chatrecord.adapter;

import com.nd.cloudoffice.chatrecord.entity.ChatRecordPic;
import com.nd.sdp.imapp.fix.Hack;

/** 通用类：计算图片显示尺寸
 */
public class MultiMediaDisplayProcess {

    public MultiMediaDisplayProcess() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static int[] resizeImageSize(int maxDisplaySize, int width, int height,boolean inDetail){
        return inDetail?resizeImageSizeInDetail(maxDisplaySize,width,height):resizeImageSizeInList(maxDisplaySize,width,height);
    }
    public static int[] resizeImageSize(ChatRecordPic imgObj, int maxDisplaySize, boolean inDetail) {
        // The picture's width and height are cast to int, dropping any fractional part.
        return resizeImageSize(maxDisplaySize,(int)imgObj.getWidth(),(int)imgObj.getHeight(),inDetail);
    }
    /**
     * 在详情中，一张图片缩放之后的尺寸
     */
    private static int[] resizeImageSizeInDetail(int maxDisplaySize, int width, int height){
        // With limit 1000, an unknown size gives 750×750 and a 2000×1000 image becomes 1000×500;
        // any image up to 1000 wide keeps its size even if it is taller than the limit.
        int usedHeight=height;
        int usedWidth=width;
        if(width==0||height==0){
            usedHeight=maxDisplaySize * 3 / 4;
            usedWidth=usedHeight;
        }else if(width>maxDisplaySize){
            usedHeight=(int) (maxDisplaySize/(width/(float)height));
            usedWidth=maxDisplaySize;
        }

        return new int[]{usedWidth,usedHeight};
    }

    /**
     *在列表中，一张图片缩放之后的尺寸
     */
    private static int[] resizeImageSizeInList(int maxDisplaySize, int width, int height){
        int usedHeight=0;
        int usedWidth=0;
        // True only when both sides exceed the limit; the result then ignores the real aspect
        // ratio.
        boolean isUnWoundSingleItem=width > maxDisplaySize && height > maxDisplaySize;

        if(width==0||height==0){
            usedHeight=maxDisplaySize * 3 / 4;
            usedWidth=usedHeight;
        }else if(width<=maxDisplaySize&&height<=maxDisplaySize) {
            usedHeight=height;
            usedWidth=width;
        }else if(isUnWoundSingleItem){
            // With limit 900, a 2000×1200 image becomes 900×675, and a square 1000×1000 goes to
            // the else branch and becomes 675×900.
            if(width>height){
                usedHeight=maxDisplaySize * 3 / 4;
                usedWidth=maxDisplaySize;
            }else{
                usedHeight=maxDisplaySize;
                usedWidth=maxDisplaySize * 3 / 4;
            }

        }else{
            // Only one side exceeds the limit here, so the longer side is scaled to the limit:
            // with limit 900, 1200×600 becomes 900×450 and 600×1200 becomes 450×900.
            if(width>height){
                usedHeight= (int) (height/(width/(float)maxDisplaySize));
                usedWidth=maxDisplaySize;
            }else{
                usedHeight=maxDisplaySize;
                usedWidth= (int) (width/(height/(float)maxDisplaySize)) ;
            }
        }
        return new int[]{usedWidth,usedHeight};
    }


}
