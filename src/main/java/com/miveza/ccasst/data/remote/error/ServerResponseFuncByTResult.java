/*
 * Maps a server reply to its payload inside an Rx chain. Any result code other than "200", null
 * included, becomes a ServerException carrying that code and the message.
 */
package com.miveza.ccasst.data.remote.error;

import com.miveza.ccasst.data.entity.Result;

import io.reactivex.functions.Function;

/**
 * @desc : 服务器异常处理，成功时取出数据
 */
public class ServerResponseFuncByTResult<T> implements Function<Result<T>, T> {

    @Override
    public T apply(Result<T> t) {
        if (!"200".equals(t.getResult())) {
            throw new ServerException(t.getResult(), t.getMessage());
        }
        return t.getData();
    }
}
