package kd.hr.hrcs.mservice;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static kd.hr.hrcs.mservice.api.IHRCSActivityService.ENTITYNAME_INS;
import static kd.hr.hrcs.mservice.api.IHRCSActivityService.ENTITYNAME_REC;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ServiceLoader;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.EntityStore;
import kd.bos.orm.query.QFilter;
import kd.hr.hrcs.mservice.api.IHRCSActivityService;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.Test;

public class HRCSActivityServiceImplTest {
    private final IHRCSActivityService service = ServiceLoader.load(IHRCSActivityService.class).iterator().next();

    private Long generate(String actScheme, String bindBizBillNo, Long version, long bizBillId, Long... handlerIds) {
        return (Long) service.generateActivityTask(bizBillId, "B", "key", String.valueOf(bizBillId), bindBizBillNo, "bind", "theme", null,
                null, null, bizBillId, null, actScheme, version, handlerIds).getSuccessPkIds().get(0);
    }

    private static List<Object> ids(List<DynamicObject> records) {
        return records.stream().map(DynamicObject::getPkValue).collect(Collectors.toList());
    }

    private static DynamicObject scheme(String actScheme, String number, Long version, int flowParam) {
        DynamicObject scheme = new DynamicObject(IHRCSActivityService.ENTITYNAME_SCHE);
        scheme.set("actscheme", actScheme);
        scheme.set("number", number);
        scheme.set("version", version);
        scheme.set("activity", 8L);
        scheme.set("flowparam", flowParam);
        EntityStore.save(scheme);
        return scheme;
    }

    @Test
    public void generatesAndListsTasks() {
        RequestContext.get().setCurrUserId(9L);
        Long first = generate("LS", "LIST", 1L, 501L, 11L, 12L);
        DynamicObject record = new DynamicObject(ENTITYNAME_INS);
        record.set("actscheme", "LS");
        record.set("bindbiznum", "LIST");
        record.set("bindbizbillid", 501L);
        record.set("taskstatus", "completed");
        record.set("createtime", new Date(System.currentTimeMillis() + 60000));
        Object second = service.generateActivityTask(record, new Long[]{11L}).getSuccessPkIds().get(0);

        assertEquals(9L, service.getActivityTasksByUser(12L).get(0).getLong("applier"));
        assertEquals(singletonList(second), ids(service.getActivityTasks("LIST", new QFilter("taskstatus", "=", "completed"))));
        assertEquals(singletonList(first), ids(service.getActivityTasks("LS", "LIST", "1", 501L, true)));
        assertEquals(singletonList(second), ids(service.getActivityTasks("LS", "LIST", 501L, false)));
        assertEquals(second, service.getLatestActivityTask(501L, 11L).getPkValue());
    }

    @Test
    public void worksTasks() {
        RequestContext.get().setCurrUserId(21L);
        Long task = generate("WK", "WORK", null, 601L, 21L);
        service.transferTask(task, 22L, "help");
        assertTrue(service.isCurrentHandler(task, 22L));
        assertTrue(service.rejectTask(task, 23L, "skip", true).isSuccess());
        assertFalse(service.rejectTask(task, 23L, "strict").isSuccess());
        service.rejectTask(task, "leave");
        assertFalse(service.isCurrentHandler(task));
        assertFalse(service.consentTask(task, 21L, "not a handler").isSuccess());
        assertTrue(service.consentTask(task, 22L, "ok").isSuccess());
        assertFalse(service.terminateTask(task, 22L, "already completed").isSuccess());

        Long mine = generate("WK", "WORK", null, 602L, 21L);
        Long other = generate("WK", "WORK", null, 603L, 24L);
        OperationResult terminated = service.batchTerminateTask(asList(mine, other), "stop");
        assertFalse(terminated.isSuccess());
        assertEquals(singletonList(mine), terminated.getSuccessPkIds());
        assertEquals(singletonList(mine), ids(service.getActivityTasks("WORK", new QFilter("taskstatus", "=", "closed"))));
        service.batchAssignTask(singletonList(other), singletonList(25L), "assign");
        assertFalse(service.isCurrentHandler(other, 24L));
        service.batchTransferTask(singletonList(other), 26L, "transfer");
        service.batchRejectTask(singletonList(other), 25L, "reject");
        assertFalse(service.isCurrentHandler(other, 25L));
        assertFalse(service.batchConsentTask(singletonList(other), "signed-in user is no handler").isSuccess());
        assertTrue(service.batchConsentTask(singletonList(other), 26L, "ok").isSuccess());
    }

    @Test
    public void looksUpSchemes() {
        DynamicObject general = scheme("SC", "N1", null, 0);
        DynamicObject second = scheme("SC", "N1", 2L, 1);
        scheme("SC", "N1", 1L, 0);
        DynamicObject other = scheme("SC", "N0", 3L, 0);
        second.set("name", "Second");
        DynamicObject param = new DynamicObject("domainparams");
        param.set("paramsid", 5L);
        second.getDynamicObjectCollection("domainparams").add(param);
        second.getDynamicObjectCollection("domainparams").add(new DynamicObject("domainparams"));
        Long secondId = (Long) second.getPkValue();

        assertEquals(general, service.getActivitySchemeByNumberAndVersion("SC", "N1"));
        assertEquals(second, service.getActivitySchemeByNumberAndVersion("SC", "N1", "2"));
        assertEquals(second, service.getActivitySchemeByID("SC", secondId));
        assertEquals(second, service.getLatestActivitySchemeByNumber("SC", "N1"));
        assertEquals(other, service.getLatestActivitySchemeByNumber("SC"));
        assertEquals(singletonList(param), service.getActivitySchemeDomainParams(secondId, 5L));
        assertEquals(second, service.getByNumberAndVersionAndActivityId("SC", "N1", "Second", 8L));
        assertEquals(Integer.valueOf(1), service.getFlowParam(secondId));
        generate("SC", "N1", 2L, 701L, 1L);
        assertEquals(second, service.getActivitySchemeByBindBizBillId(701L));
        DynamicObject workflow = new DynamicObject("wf");
        workflow.set("wfprocessinsid", 701L);
        assertEquals(Pair.of("SC", "N1"), service.getSchemeFromWorkflow(workflow));
    }

    @Test
    public void keepsOperationRecordsAndFindsTasks() {
        Long task = generate("RC", "REC", null, 801L, 31L);
        service.transferTask(task, 32L, "transfer");
        service.consentTask(task, 32L, "consent");
        List<DynamicObject> records = service.getActivityInsOPRecByInsId(task);
        assertEquals("transfer", records.get(1).getString("assigntype"));
        assertEquals(ids(records), service.getActivityInsOPRecIdsByInsId(task));
        QFilter ofTask = new QFilter("activityins", "=", task);
        assertEquals(asList(records.get(1), records.get(0)), service.getActivityInsOPRecColl(ENTITYNAME_REC, ofTask, "assigntype desc", 2));
        assertEquals(records.get(2), service.getActivityInsOPRecArr(ENTITYNAME_REC, ofTask, "assigntype", 1)[0]);
        assertEquals(task, service.getActivityInsByBizBillId("801", "bind")[0].getPkValue());
        assertEquals("REC", service.getActivityInsById(ENTITYNAME_INS, task).getString("bindbiznum"));
        service.updateTaskBindBillInfo(801L, 901L, "PROC");
        assertEquals(901L, service.getActivityTasks("PROC", null).get(0).getLong("bindbizbillid"));
    }

    @Test
    public void withdrawsAndRejectsToNode() {
        scheme("WD", "ALLOW", null, 1);
        scheme("WD", "DENY", null, 0);
        RequestContext.get().setCurrUserId(41L);
        Long allowed = generate("WD", "ALLOW", null, 1001L, 42L);
        Long denied = generate("WD", "DENY", null, 1002L, 42L);
        DynamicObject task = service.getActivityTasksByUser(42L).get(0);
        assertEquals(true, service.getActivitySchemeFromWorkflow(task, "41").get("success"));
        assertEquals(false, service.getActivitySchemeFromWorkflow(task, "42").get("success"));

        OperationResult revoked = service.batchRevocation(asList(allowed.toString(), denied.toString()), 41L);
        assertFalse(revoked.isSuccess());
        assertEquals(singletonList(allowed), revoked.getSuccessPkIds());
        assertFalse(service.rejectToNode(allowed, 1001L, "node", "not pending", false).isSuccess());
        assertTrue(service.rejectToNode(allowed, 1001L, "node", "back", true).isSuccess());
        assertTrue(service.isCurrentHandler(allowed, 42L));
    }

    @Test
    public void invokesHooks() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("bindbiznum", "HOOK");
        values.put("handlers", singletonList(51L));
        DynamicObject task = service.beforeInvoke(values);
        HashMap<String, Object> credentials = new HashMap<>();
        credentials.put("credentials", 51L);
        assertEquals(task.getPkValue(), service.afterInvoke(credentials).getPkValue());

        HashMap<String, Object> notify = new HashMap<>();
        notify.put("id", task.getPkValue());
        notify.put("actthemestr", "after");
        assertEquals(task.getPkValue(), service.sscNotify(notify).get("data"));
        assertEquals("after", service.getActivityTasks("HOOK", null).get(0).getString("actthemestr"));
    }
}
