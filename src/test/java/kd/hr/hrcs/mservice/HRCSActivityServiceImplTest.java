package kd.hr.hrcs.mservice;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static kd.hr.hrcs.mservice.TestData.record;
import static kd.hr.hrcs.mservice.TestData.seed;
import static kd.hr.hrcs.mservice.api.IHRCSActivityService.ENTITYNAME_REC;
import static kd.hr.hrcs.mservice.api.IHRCSActivityService.ENTITYNAME_SCHE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hrcs.mservice.api.IHRCSActivityService;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.Test;

public class HRCSActivityServiceImplTest {
    private final IHRCSActivityService service = TestData.load(IHRCSActivityService.class);

    private Long generate(String actScheme, String bindBizBillNo, Long version, long billId, Long... handlerIds) {
        return (Long) service.generateActivityTask(billId, "B", "key", "" + billId, bindBizBillNo, "bind", "theme", null, null, null, billId, null,
                actScheme, version, handlerIds).getSuccessPkIds().get(0);
    }

    @Test
    public void generatesAndListsTasks() {
        RequestContext.get().setCurrUserId(9L);
        Long first = generate("LS", "LIST", 1L, 501L, 11L, 12L);
        Object second = service.generateActivityTask(record(IHRCSActivityService.ENTITYNAME_INS, "actscheme", "LS", "bindbiznum", "LIST", "bindbizbillid", 501L, "taskstatus", "done",
                "createtime", new Date(System.currentTimeMillis() + 60000)), new Long[]{11L}).getSuccessPkIds().get(0);
        assertEquals(9L, service.getActivityTasksByUser(12L).get(0).getLong("applier"));
        assertEquals(second, service.getActivityTasks("LIST", new QFilter("taskstatus", "=", "done")).get(0).getPkValue());
        assertEquals(first, service.getActivityTasks("LS", "LIST", "1", 501L, true).get(0).getPkValue());
        assertEquals(second, service.getActivityTasks("LS", "LIST", 501L, false).get(0).getPkValue());
        assertEquals(second, service.getLatestActivityTask(501L, 11L).getPkValue());
    }

    @Test
    public void worksTasks() {
        RequestContext.get().setCurrUserId(21L);
        Long task = generate("WK", "WORK", null, 601L, 21L);
        service.transferTask(task, 22L, "help");
        assertTrue(service.rejectTask(task, 23L, "skip", true).isSuccess());
        assertFalse(service.rejectTask(task, 23L, "strict").isSuccess());
        service.rejectTask(task, "leave");
        assertFalse(service.isCurrentHandler(task));
        assertTrue(service.consentTask(task, 22L, "ok").isSuccess());
        assertFalse(service.terminateTask(task, 22L, "completed already").isSuccess());

        Long mine = generate("WK", "WORK", null, 602L, 21L);
        Long other = generate("WK", "WORK", null, 603L, 24L);
        assertEquals(singletonList(mine), service.batchTerminateTask(asList(mine, other), "stop").getSuccessPkIds());
        service.batchAssignTask(singletonList(other), singletonList(25L), "assign");
        service.batchTransferTask(singletonList(other), 26L, "transfer");
        service.batchRejectTask(singletonList(other), 25L, "reject");
        assertFalse(service.batchConsentTask(singletonList(other), "signed-in user is no handler").isSuccess());
        assertTrue(service.batchConsentTask(singletonList(other), 26L, "ok").isSuccess());
    }

    @Test
    public void looksUpSchemes() {
        DynamicObject general = seed(ENTITYNAME_SCHE, "actscheme", "SC", "number", "N1");
        DynamicObject second = seed(ENTITYNAME_SCHE, "actscheme", "SC", "number", "N1", "version", 2L, "flowparam", 1, "name", "S", "activity", 8L);
        DynamicObject other = seed(ENTITYNAME_SCHE, "actscheme", "SC", "number", "N0", "version", 3L);
        DynamicObject param = record("", "paramsid", 5L);
        second.getDynamicObjectCollection("domainparams").addAll(asList(param, record("")));
        Long secondId = (Long) second.getPkValue();

        assertEquals(general, service.getActivitySchemeByNumberAndVersion("SC", "N1"));
        assertEquals(second, service.getActivitySchemeByNumberAndVersion("SC", "N1", "2"));
        assertEquals(second, service.getActivitySchemeByID("SC", secondId));
        assertEquals(second, service.getLatestActivitySchemeByNumber("SC", "N1"));
        assertEquals(other, service.getLatestActivitySchemeByNumber("SC"));
        assertEquals(singletonList(param), service.getActivitySchemeDomainParams(secondId, 5L));
        assertEquals(second, service.getByNumberAndVersionAndActivityId("SC", "N1", "S", 8L));
        assertEquals(Integer.valueOf(1), service.getFlowParam(secondId));
        generate("SC", "N1", 2L, 701L, 1L);
        assertEquals(second, service.getActivitySchemeByBindBizBillId(701L));
        assertEquals(Pair.of("SC", "N1"), service.getSchemeFromWorkflow(record("", "wfprocessinsid", 701L)));
    }

    @Test
    public void keepsOperationRecordsAndFindsTasks() {
        Long task = generate("RC", "REC", null, 801L, 31L);
        service.consentTask(task, 31L, "consent");
        List<DynamicObject> records = service.getActivityInsOPRecByInsId(task);
        assertEquals(records.get(1).getPkValue(), service.getActivityInsOPRecIdsByInsId(task).get(1));
        QFilter ofTask = new QFilter("activityins", "=", task);
        assertEquals(singletonList(records.get(1)), service.getActivityInsOPRecColl(ENTITYNAME_REC, ofTask, "assigntype", 1));
        assertEquals(records.get(0), service.getActivityInsOPRecArr(ENTITYNAME_REC, ofTask, "assigntype desc", 2)[0]);
        assertEquals(task, service.getActivityInsByBizBillId("801", "bind")[0].getPkValue());
        assertEquals(task, service.getActivityInsById(IHRCSActivityService.ENTITYNAME_INS, task).getPkValue());
        service.updateTaskBindBillInfo(801L, 901L, "PROC");
        assertEquals(901L, service.getActivityTasks("PROC", null).get(0).getLong("bindbizbillid"));
    }

    @Test
    public void withdrawsAndRejectsToNode() {
        seed(ENTITYNAME_SCHE, "actscheme", "WD", "number", "ALLOW", "flowparam", 1);
        seed(ENTITYNAME_SCHE, "actscheme", "WD", "number", "DENY", "flowparam", 0);
        RequestContext.get().setCurrUserId(41L);
        Long allowed = generate("WD", "ALLOW", null, 1001L, 42L);
        Long denied = generate("WD", "DENY", null, 1002L, 42L);
        assertEquals(false, service.getActivitySchemeFromWorkflow(service.getActivityTasksByUser(42L).get(0), "42").get("success"));
        assertEquals(singletonList(allowed), service.batchRevocation(asList("" + allowed, "" + denied), 41L).getSuccessPkIds());
        assertFalse(service.rejectToNode(allowed, 1001L, "node", "not pending", false).isSuccess());
        assertTrue(service.rejectToNode(allowed, 1001L, "node", "back", true).isSuccess());
        assertTrue(service.isCurrentHandler(allowed, 42L));
    }

    @Test
    public void invokesHooks() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("bindbiznum", "HOOK");
        values.put("handlers", singletonList(51L));
        values.put("credentials", 51L);
        DynamicObject task = service.beforeInvoke(values);
        assertEquals(task.getPkValue(), service.afterInvoke(values).getPkValue());
        values.put("id", task.getPkValue());
        values.put("actthemestr", "after");
        service.sscNotify(values);
        assertEquals("after", service.getActivityTasks("HOOK", null).get(0).getString("actthemestr"));
    }
}
