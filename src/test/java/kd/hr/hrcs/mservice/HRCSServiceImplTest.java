/*
 * Tests the general HR service: filling prompt contents with record values, listing the variables
 * of a template, the test hook, narrowing the function tree of an app, and saving and removing
 * form controls keyed by entity number.
 */
package kd.hr.hrcs.mservice;

import static java.util.Collections.*;
import static kd.hr.hrcs.mservice.ServiceSupport.record;
import static kd.hr.hrcs.mservice.TestData.*;
import static org.junit.Assert.*;

import kd.hr.hrcs.mservice.api.*;

import org.junit.Test;

public class HRCSServiceImplTest {
    private final IHRCSService service = load(IHRCSService.class);

    @Test
    public void fillsPromptContents() {
        Object promptId = seed("hrcs_prompt", "code", "HI").getPkValue();
        seed("hrcs_promptcontent", "prompt", promptId, "type", "mail", "content", "Dear ${name}${team}");
        // The record supplies name but not team, and the unfilled ${team} is expected to drop out,
        // leaving "Dear Ann".
        assertEquals(singletonList("Dear Ann"), service.queryPromptContent("HI", "mail", record("", "name", "Ann")));
    }

    @Test
    public void runsTestHooks() {
        // Variable names are expected in order of appearance, joined by commas.
        assertEquals("name,team", service.testDiyVar("Dear ${name}, from ${team}"));
        assertTrue(service.test(record("hrcs_test")).isSuccess());
    }

    @Test
    public void narrowsFunctionTree() {
        String root = seed("hrcs_function", "appnumber", "hrpi").getString("id");
        String child = seed("hrcs_function", "appnumber", "hrpi", "parent", root).getString("id");
        // With an empty first set and root in the second, the first tree item is expected to be
        // root's child.
        assertEquals(child, load(IHRCSFunctionService.class).getFunctionTreeItemByAppNumber("hrpi", emptySet(), singleton(root)).get(0).getId());
    }

    @Test
    public void replacesFormControlsByEntityNumber() {
        IHRCSDynamicFormControlService controls = load(IHRCSDynamicFormControlService.class);
        Object id = controls.save(record("hrcs_dynamicformcontrol", "entitynumber", "person")).getSuccessPkIds().get(0);
        // A second save for entity number person is expected to reuse the first id instead of
        // adding a control.
        assertEquals(singletonList(id), controls.save(record("hrcs_dynamicformcontrol", "entitynumber", "person")).getSuccessPkIds());
        // Removing by entity number is expected to report that same id.
        assertEquals(singletonList(id), controls.batchRemove(singleton("person")).getSuccessPkIds());
    }
}
