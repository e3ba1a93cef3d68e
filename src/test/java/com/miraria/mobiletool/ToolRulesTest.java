package com.miraria.mobiletool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.miraria.control.EventPool;
import com.miraria.data.ActivityData;
import com.miraria.data.UserInfo;
import com.velneno.mobiletool.PinyinConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rules the tools' callers rest on. */
@RunWith(RobolectricTestRunner.class)
public class ToolRulesTest {

    @Test
    public void stringRules() {
        assertEquals("12.5", StringUtils.normalizeNumber("12.50"));
        assertEquals("0", StringUtils.normalizeNumber("free"));
        assertEquals(0, StringUtils.parseInt(null));
        assertEquals(7, StringUtils.parseInt(" 7 "));
        assertTrue(StringUtils.isValidName("user_01"));
        assertFalse(StringUtils.isValidName("user 01"));
        assertTrue(StringUtils.containsChinese("abc中"));
        assertTrue(StringUtils.isEmail("a.b@example.com"));
        assertFalse(StringUtils.isEmail("a.b@example"));
        assertEquals("天气 rain", StringUtils.decode("%E5%A4%A9%E6%B0%94+rain"));
        assertEquals("50%", StringUtils.decode("50%"));
    }

    @Test
    public void pinyinMatchesChineseByTyping() {
        PinyinConverter converter = PinyinConverter.getInstance();
        assertEquals("qqtianqi", converter.convert("QQ天气"));
        assertTrue(converter.convert("微信 Chat").contains(converter.convert("weixin")));
    }

    @Test
    public void fingerprintIsLowerCaseMd5() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", UserInfo.createFingerPrint("abc"));
    }

    @Test
    public void payResultSplitsStatusAndResult() {
        PayResult paid = new PayResult("resultStatus={9000};result={out_trade_no=\"7\";success=\"true\"};memo={}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("out_trade_no=\"7\";success=\"true\"", paid.getResult());
    }

    @Test
    public void hashtableKeepsInsertionOrder() {
        NoSortHashtable table = new NoSortHashtable();
        table.put("b", 1);
        table.put("a", 2);
        table.put("b", 3);
        assertEquals(2, table.size());
        assertEquals(Integer.valueOf(3), table.get(0));
        assertEquals(Integer.valueOf(2), table.removeAt(1));
        assertEquals(1, table.size());
    }

    @Test
    public void eventsReachTheirCallbacks() {
        final List<Object> got = new ArrayList<Object>();
        EventPool pool = new EventPool();
        EventPool.EventDispatcher dispatcher = pool.new EventDispatcher();
        dispatcher.setCallback(pool.new EventCallback() {
            @Override
            public void onEvent(EventPool.OperateEvent event) {
                got.add(event.getData());
            }
        });
        dispatcher.dispatch("/sdcard/file.zip");
        EventPool.OperateManager manager = pool.new OperateManager();
        manager.addOperateListener(pool.new OperateEventListener() {
            @Override
            public void Operate(EventPool.OperateEvent event) {
                got.add(event.getData());
            }
        });
        manager.fireOperate("onClick");
        assertEquals("/sdcard/file.zip", got.get(0));
        assertEquals("onClick", got.get(1));
    }

    @Test
    public void activityDataKeepsTypeAcrossParcel() {
        ActivityData data = new ActivityData();
        data.type = 4;
        data.category = "games";
        Bundle bundle = new Intent().putExtra("data", data).getExtras();
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(ActivityData.class.getClassLoader());
        ActivityData copy = read.getParcelable("data");
        assertEquals(4, copy.type);
        assertEquals("games", copy.category);
    }
}
