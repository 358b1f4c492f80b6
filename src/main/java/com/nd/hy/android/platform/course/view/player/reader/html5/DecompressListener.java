package com.nd.hy.android.platform.course.view.player.reader.html5;

/** Told when a zipped HTML5 document has been unpacked, with the folder it went to. */
public interface DecompressListener {
    void onComplete(String destPath);

    void onError(Throwable throwable);
}
