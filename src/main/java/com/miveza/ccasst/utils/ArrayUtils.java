package com.miveza.ccasst.utils;

import java.lang.reflect.Array;

/**
 * 功能说明：数组工具类
 */
public class ArrayUtils {

    /**
     * 删除数组中指定位置的元素，返回一个新数组，原数组不变。
     * Works for arrays of any component type, primitive or not; the result has the same type as
     * the input, so callers cast it back, for example {@code (int[]) remove(flags, 0)}.
     *
     * @param array 数组
     * @param index 要删除的位置
     * @throws IndexOutOfBoundsException index 小于 0 或不小于数组长度时
     */
    public static Object remove(Object array, int index) {
        int length = Array.getLength(array);
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Length: " + length);
        }
        Object result = Array.newInstance(array.getClass().getComponentType(), length - 1);
        // Copies the elements before index; when index is 0 this copies nothing.
        System.arraycopy(array, 0, result, 0, index);
        // Copies the tail one slot left. Removing the last element skips this. For example, length
        // 5 and index 2 copy 0..1, then 3..4 into 2..3.
        if (index < length - 1) {
            System.arraycopy(array, index + 1, result, index, length - index - 1);
        }
        return result;
    }
}
