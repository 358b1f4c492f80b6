/*
 * Turns the what and extra codes from a MediaPlayer error callback into an ErrorInfo with a
 * PlayErrorType and a description. It starts from UNKNOWN and lets what mark a dead media server.
 * It then lets extra override that with a network, IO, decoding or system type. The decoding and
 * system cases depend on whether the URL's extension is .mp4.
 */
package com.nd.hy.android.video.engine.mp;

import android.media.MediaPlayer;

import com.hy.nd.android.video.common.util.VideoTypeUtil;
import com.nd.hy.android.video.engine.model.ErrorInfo;
import com.nd.hy.android.video.engine.model.PlayErrorType;

/**
 * Description : MediaPlayer错误处理
 */
public class MpErrorHandler {
    public ErrorInfo getErrorType(MediaPlayer mp, String url, int what, int extra) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setErrorType(PlayErrorType.UNKNOWN);
        errorInfo.setErrorDesc("无法检测错误类型");

        // Keeps the raw codes for logging. For what=100 and extra=-1004 this gives "100 -- -1004",
        // and the type ends up as IO_ERROR.
        errorInfo.setExtraInfo(what + " -- " + extra);


        //以下是常量定义的媒体框架调用可能出现的错误。
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                errorInfo.setErrorType(PlayErrorType.MEDIA_PLAYER_DEATH);
                errorInfo.setErrorDesc("媒体服务器死亡");
                break;
            default:
                break;
        }

        // Runs after the what switch, so a matching extra replaces MEDIA_PLAYER_DEATH. An extra
        // with no matching case leaves the earlier result in place.
        switch (extra) {
            case -2147483648:
                handleSystemError(url, errorInfo);
                break;
            //比特流不符合相关的编码标准或文件规范。
            case -1007:
                handleUndecodeError(url, errorInfo);
                break;
            case -1005:
                errorInfo.setErrorType(PlayErrorType.NETWORK_ERROR);
                errorInfo.setErrorDesc("失去连接");
                break;
            case -1004:
                errorInfo.setErrorType(PlayErrorType.IO_ERROR);
                errorInfo.setErrorDesc("文件或网络相关的操作错误");
                break;
            case -1003:
                errorInfo.setErrorType(PlayErrorType.NETWORK_ERROR);
                errorInfo.setErrorDesc("无法连接");
                break;
            case -1002:
                errorInfo.setErrorType(PlayErrorType.NETWORK_ERROR);
                errorInfo.setErrorDesc("未知的主机");
                break;
            case -1001:
                errorInfo.setErrorType(PlayErrorType.NETWORK_ERROR);
                errorInfo.setErrorDesc("无连接");
                break;
            case -1000:
                errorInfo.setErrorType(PlayErrorType.NETWORK_ERROR);
                errorInfo.setErrorDesc("已经连接");
                break;
        }

        return errorInfo;
    }

    private void handleUndecodeError(String url, ErrorInfo errorInfo) {
        // Any extension other than .mp4 is reported as an unsupported format. Only .mp4 URLs get
        // the decoding-specific type.
        if (!VideoTypeUtil.getVideoType(url).equals(".mp4")) {
            errorInfo.setErrorType(PlayErrorType.UNSUPPORTED_MEDIA);
            errorInfo.setErrorDesc("不支持的视频格式");
        } else {
            errorInfo.setErrorType(PlayErrorType.UNDECODE_MEDIA);
            errorInfo.setErrorDesc("比特流不符合相关的编码标准或文件规范");
        }
    }

    private void handleSystemError(String url, ErrorInfo errorInfo) {
        // Uses the same .mp4 split as handleUndecodeError, with SYSTEM_ERROR for .mp4 URLs.
        if (!VideoTypeUtil.getVideoType(url).equals(".mp4")) {
            errorInfo.setErrorType(PlayErrorType.UNSUPPORTED_MEDIA);
            errorInfo.setErrorDesc("不支持的视频格式");
        } else {
            errorInfo.setErrorType(PlayErrorType.SYSTEM_ERROR);
            errorInfo.setErrorDesc("系统错误");
        }
    }


}
