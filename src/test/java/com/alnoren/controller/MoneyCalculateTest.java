package com.alnoren.controller;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Prices come from the server in cents; every price on screen goes through getMoneyYuan.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyCalculateTest {

    @Test
    public void centsShowAsYuanWithOnlyTheDecimalsNeeded() {
        MoneyCalculate m = new MoneyCalculate();
        assertEquals("35", m.getMoneyYuan("3500"));
        assertEquals("35.5", m.getMoneyYuan("3550"));
        assertEquals("35.55", m.getMoneyYuan("3555"));
        assertEquals("0.05", m.getMoneyYuan("5"));
        assertEquals("0", m.getMoneyYuan(null));
    }
}
