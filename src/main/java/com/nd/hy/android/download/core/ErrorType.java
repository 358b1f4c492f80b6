/*
 * Wraps the error message text that DownloadManager passes to onError.
 */
package com.nd.hy.android.download.core;

public class ErrorType{

    String message;

    public ErrorType(String message){
        this.message = message;
    }
    public String getMessage(){
        return message;
    }
}
