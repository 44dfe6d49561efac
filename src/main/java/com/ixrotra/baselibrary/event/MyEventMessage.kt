/*
 * Generic event carrying an int type tag and an optional payload.
 */
package com.ixrotra.baselibrary.event

class MyEventMessage<T> {
    constructor(data:T ,msgType: Int){
        this.data=data
        this.msgType=msgType
    }
    /**
     * Type-only events leave data null.
     */
    constructor(msgType: Int){
        this.msgType=msgType
    }

    var data: T? = null
    var msgType=0
}
