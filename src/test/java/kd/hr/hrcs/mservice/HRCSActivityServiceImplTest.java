/*
 * Exercises the activity task service loaded through ServiceLoader. It covers generating tasks for
 * a bill and listing them, transfer, reject and batch consent, lookup of the latest scheme
 * version, operation records, revocation, reject to node, and the invoke and notify hooks. Tasks
 * come from generate, and the user set in RequestContext before it is expected to become the
 * applier. Each test uses its own bind bill number and bill id.
 */
package kd.hr.hrcs.mservice;

import static java.util.Arrays.*;
import static java.util.Collections.*;
import static kd.hr.hrcs.mservice.TestData.*;
import static org.junit.Assert.*;

import java.util.*;

import kd.bos.context.*;
import kd.bos.dataentity.entity.*;
import kd.hr.hrcs.mservice.api.*;

import org.junit.Test;

public class HRCSActivityServiceImplTest {
    private final IHRCSActivityService service = load(IHRCSActivityService.class);

    /**
     * billId fills the bill id, the text key and a later Long argument, and the handler ids go
     * last as varargs. The first success id is taken as the new task's id; get(0) throws
     * IndexOutOfBoundsException if generation reports no ids.
     */
    private Long generate(String bindBizBillNo, long billId, Long... handlerIds) {
        return (Long) service.generateActivityTask(billId, "B", "key", "" + billId, bindBizBillNo, "bind", "theme", null, null, null, billId, null,
                "SC", null, handlerIds).getSuccessPkIds().get(0);
    }

    @Test
    public void generatesAndListsTasks() {
        RequestContext.get().setCurrUserId(9L);
        generate("LIST", 501L, 11L, 12L);
        // The current user 9 is expected back as the applier of the first listed task.
        assertEquals(9L, service.getActivityTasks("SC", "LIST", 501L, true).get(0).getLong("applier"));
    }

    @Test
    public void worksTasks() {
        RequestContext.get().setCurrUserId(21L);
        Long task = generate("WORK", 601L, 21L);
        service.transferTask(task, 22L, "help");
        // The task went to 21 and then to 22 through the transfer, so rejecting it as 23 is
        // expected to fail.
        assertFalse(service.rejectTask(task, 23L, "not a handler").isSuccess());
        // After the transfer, 22 can consent, and the batch result lists just this task.
        assertEquals(singletonList(task), service.batchConsentTask(asList(task), 22L, "ok").getSuccessPkIds());
    }

    @Test
    public void looksUpSchemes() {
        seed(IHRCSActivityService.ENTITYNAME_SCHE, "actscheme", "SC", "number", "N1", "version", 1L);
        DynamicObject latest = seed(IHRCSActivityService.ENTITYNAME_SCHE, "actscheme", "SC", "number", "N1", "version", 2L, "flowparam", 1);
        // Scheme N1 has versions 1 and 2, and the lookup must return the seeded version-2 record.
        assertEquals(latest, service.getLatestActivitySchemeByNumber("SC", "N1"));
    }

    @Test
    public void keepsOperationRecords() {
        Long task = generate("REC", 801L, 31L);
        service.consentTask(task, 31L, "consent");
        // The consent is expected as the task's second operation record (index 1).
        assertEquals("consent", service.getActivityInsOPRecByInsId(task).get(1).getString("assigntype"));
    }

    @Test
    public void withdrawsAndRejectsToNode() {
        seed(IHRCSActivityService.ENTITYNAME_SCHE, "actscheme", "SC", "number", "WD", "flowparam", 1);
        RequestContext.get().setCurrUserId(41L);
        Long task = generate("WD", 1001L, 42L);
        // Revoking as handler 42 rather than as applier 41 is expected to fail.
        assertFalse(service.batchRevocation(asList("" + task), 42L).isSuccess());
        assertTrue(service.rejectToNode(task, 1001L, "node", "back", true).isSuccess());
    }

    @Test
    public void invokesHooks() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("handlers", singletonList(51L));
        values.put("credentials", 51L);
        // The id of the record that beforeInvoke returns is put back in the same map, so
        // afterInvoke must resolve that same record.
        values.put("id", service.beforeInvoke(values).getPkValue());
        assertEquals(values.get("id"), service.afterInvoke(values).getPkValue());
        values.put("actthemestr", "after");
        service.sscNotify(values);
        // sscNotify with the changed theme must change what handler 51's task list shows.
        assertEquals("after", service.getActivityTasksByUser(51L).get(0).getString("actthemestr"));
    }
}
