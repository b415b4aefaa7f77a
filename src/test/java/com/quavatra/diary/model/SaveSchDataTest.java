package com.quavatra.diary.model;

import static org.junit.Assert.assertEquals;

import com.quavatra.diary.db.CommDao;
import com.quavatra.diary.other.ModTimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaveSchDataTest {

    @Before
    public void guest() {
        UserCenter.currentUser = null;
        UserCenter.loginAsGuest();
    }

    @Test
    public void defaultPlansAreTwoAndAChangedPlanUpdatesItsRow() {
        SaveSchData.addDefaultPlans();
        List<SchemPlanModel> plans = CommDao.queryAll(SchemPlanModel.class);
        assertEquals(2, plans.size());

        SchemPlanModel plan = plans.get(0);
        plan.name = "喝八杯水";
        int[] code = new int[1];
        SaveSchData.saveScheme(plan, (msg, resultCode) -> code[0] = resultCode);

        assertEquals(200, code[0]);
        plans = CommDao.queryAll(SchemPlanModel.class);
        assertEquals(2, plans.size());
        assertEquals(1, plans.stream().filter(p -> "喝八杯水".equals(p.name)).count());
    }

    @Test
    public void signRecordOfTheSameDayIsKeptOnce() {
        SchemPlanModel plan = new SchemPlanModel();
        plan.name = "跑步";
        plan.objectId = "loal1";
        SaveSchData.saveSignRecord(ModTimeUtil.getCurrentDate(), new ArrayList<>());
        SaveSchData.saveSignRecord(ModTimeUtil.getCurrentDate(), Arrays.asList(plan));

        List<SignModel> records = CommDao.queryAll(SignModel.class);
        assertEquals(1, records.size());
        assertEquals(1, records.get(0).signTotalTask);
        assertEquals("&loal1", records.get(0).taskStr);
    }
}
