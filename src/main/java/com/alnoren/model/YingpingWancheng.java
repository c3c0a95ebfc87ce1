package com.alnoren.model;

/**影评完成结果*/
public class YingpingWancheng {
}
