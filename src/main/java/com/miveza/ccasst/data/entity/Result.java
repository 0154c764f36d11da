/*
 * Server reply wrapper: data carries the typed payload beside the inherited result code and
 * message.
 */
package com.miveza.ccasst.data.entity;

import com.miveza.ccasst.base.BaseModel;

/**
 * 功能说明：服务器返回的数据：{"result":"200","message":"...","data":{...}}。
 */
public class Result<T> extends BaseModel {
    private T data;

    public T getData() {
        return data;
    }
}
