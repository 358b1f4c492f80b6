/*
 * Shows a file-type icon in an ImageView, chosen by matching a file extension string against a
 * fixed list of drawables. Each call fetches the drawable from the Context's resources and
 * replaces what the view showed before. Blank keys and unknown extensions get the same fallback
 * icon, and several extensions share one icon.
 */
package com.nd.cloudoffice.enterprise.file.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.cloudoffice.enterprise.file.R;

public class FileTypeImageUtil {
    /**
     * key must be the extension with its leading dot, e.g. ".pdf"; a bare "pdf" matches no case
     * and gets the fallback icon.
     */
    public static void setFileImage(Context mContext, ImageView imagePic, String key) {
        // TextUtils.isEmpty is true for null as well as "", which keeps null away from the String
        // switch below, where it would throw NullPointerException.
        if (TextUtils.isEmpty(key)) {
            imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_unfind));
        } else {
            // A String switch compares with equals, so matching is case-sensitive: ".PDF" or
            // ".Docx" falls to the default icon.
            switch (key) {
                case ".txt":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_txt));
                    break;
                case ".rtf":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_rtf));
                    break;
                case ".html":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_html));
                    break;
                case ".xps":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_xps));
                    break;
                case ".doc":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_doc));
                    break;
                // .doc and .docx share one icon.
                case ".docx":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_doc));
                    break;
                // Unlike Word and Excel files, .ppt and .pptx get separate icons.
                case ".ppt":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_ppt));
                    break;
                case ".pptx":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_pptx));
                    break;
                case ".pps":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_pps));
                    break;
                case ".pot":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_pot));
                    break;
                // .xls reuses the .xlsx icon.
                case ".xls":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_xlsx));
                    break;
                case ".xlsx":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_xlsx));
                    break;
                case ".pdf":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_pdf));
                    break;
                case ".gif":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_gif));
                    break;
                // .png and .jpg share a generic image icon, while .gif has its own.
                case ".png":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_image));
                    break;
                case ".jpg":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_image));
                    break;
                // .zip reuses the .rar icon.
                case ".rar":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_rar));
                    break;
                case ".zip":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_rar));
                    break;
                case ".exe":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_exe));
                    break;
                case ".psd":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_psd));
                    break;
                case ".rp":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_rp));
                    break;
                // From here to .flash, six extensions, the audio type .wma included, all map to
                // the video icon.
                case ".mp4":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_video));
                    break;
                case ".avi":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_video));
                    break;
                case ".wma":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_video));
                    break;
                case ".rmvb":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_video));
                    break;
                // Only the upper-case ".3GP" matches; ".3gp" reaches the default icon.
                case ".3GP":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_video));
                    break;
                case ".flash":
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_video));
                    break;
                // Fallback for any extension not listed, the same icon as a blank key.
                default:
                    imagePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.enterprise_image_unfind));
                    break;
            }
        }
    }
}
