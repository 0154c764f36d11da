/*
 * Passes a parsed BaseModel through when its result is exactly "200". Otherwise, including a null
 * result, it throws ServerException with the model's result and message.
 */
package com.miveza.ccasst.data.remote.error;

import com.miveza.ccasst.base.BaseModel;

import io.reactivex.functions.Function;

/**
 * @desc : 服务器异常处理
 */
public class ServerResponseFunc<T extends BaseModel> implements Function<T, T> {

    @Override
    public T apply(T t) throws Exception {
        if (!"200".equals(t.getResult())) {
            throw new ServerException(t.getResult(), t.getMessage());
        }
        return t;
    }
}
