/*
 * Builds seven sample strings, "11" plus suffix through "17" plus suffix.
 */
package com.alnoren.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成测试用的假数据
 */
public class JiaShuju {

    public static List<String> getData(String suffix){
        List<String> mData = new ArrayList<>();
        for (int i =11; i< 18;i++){
            mData.add(i+suffix);
        }
        return mData;
    }
}
