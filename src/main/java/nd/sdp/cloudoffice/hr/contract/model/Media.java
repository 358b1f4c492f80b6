/*
 * Describes a media item (picture, video or video thumb) by its type string, image source,
 * compressed image and file info. The two static helpers scan a list of Media and collect the
 * imageSource of every item whose type is "picture". Both scans follow the same code path.
 */
package nd.sdp.cloudoffice.hr.contract.model;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class Media {

    public static final String  PICTURE_TYPE = "picture";
    public static final String  VIDEO_TYPE = "video";
    public static final String  VIDEO_THUMB_TYPE = "videoThumb";
    private FileInfo        fileInfo;
    private String          imageCompress;
    private String          imageSource;
    private String          type;

    public Media() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds a new list in input order. The initial capacity of 9 is only a starting size, and the
     * list grows as needed. For example, types [picture, video, picture] yield the two picture
     * sources. A null list, or a null element in it, throws a NullPointerException.
     */
    public static List<String> getLocalPics(List<Media> pics) {
        List<String> dataList = new ArrayList<>(9);
        for (Media pic : pics) {
            // Calling equals on the constant handles a null type safely, because that item is just
            // skipped. A null imageSource on a picture is still added as null.
            if (PICTURE_TYPE.equals(pic.type)) {
                dataList.add(pic.imageSource);
            }
        }
        return dataList;
    }

    /**
     * Gives the same result as getLocalPics for the same input. The result is a fresh list that
     * the caller owns.
     */
    public static List<String> getPics(List<Media> pics) {
        List<String> dataList = new ArrayList<>(9);
        for (Media pic : pics) {
            if (PICTURE_TYPE.equals(pic.type)) {
                dataList.add(pic.imageSource);
            }
        }
        return dataList;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public String getImageCompress() {
        return imageCompress;
    }

    public String getImageSource() {
        return imageSource;
    }

    public String getType() {
        return type;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public void setImageCompress(String imageCompress) {
        this.imageCompress = imageCompress;
    }

    public void setImageSource(String imageSource) {
        this.imageSource = imageSource;
    }

    public void setType(String type) {
        this.type = type;
    }
}
