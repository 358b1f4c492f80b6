/*
 * Generic message with an int code and a payload; setContent wraps a payload and leaves code at 0,
 * and getContent casts the payload to the caller's expected type.
 */
package com.erp.service.rxbus;

import com.nd.sdp.imapp.fix.Hack;

public class Events<T> {
    public int code;
    public T content;

    public Events() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static <O> Events<O> setContent(O content){
        Events<O> events = new Events<>();
        events.content = content;
        return events;
    }

    public  <T> T getContent(){
        return (T) content;
    }
}
