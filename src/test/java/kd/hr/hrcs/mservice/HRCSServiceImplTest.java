package kd.hr.hrcs.mservice;

import static java.util.Arrays.asList;
import static java.util.Collections.emptySet;
import static java.util.Collections.singleton;
import static java.util.Collections.singletonList;
import static java.util.Collections.singletonMap;
import static kd.hr.hrcs.mservice.TestData.load;
import static kd.hr.hrcs.mservice.TestData.record;
import static kd.hr.hrcs.mservice.TestData.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashSet;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.hr.hrcs.mservice.api.IHRCSDynamicFormControlService;
import kd.hr.hrcs.mservice.api.IHRCSFunctionService;
import kd.hr.hrcs.mservice.api.IHRCSService;

import org.junit.Test;

public class HRCSServiceImplTest {
    @Test
    public void looksUpPrompts() {
        IHRCSService service = load(IHRCSService.class);
        DynamicObject prompt = seed("hrcs_prompt", "code", "HI", "namespace", "hr", "serviceid", "s1");
        DynamicObject content = seed("hrcs_promptcontent", "prompt", prompt.getPkValue(), "type", "mail", "filter", "f", "language", 2052L,
                "content", "Dear ${name}${team}", "html", "<b/>");
        DynamicObject person = record("", "name", "Ann");
        assertEquals(singletonList("Dear ${name}${team}"), service.promptServiceHelper("hr", "s1"));
        assertEquals(singletonList("Dear Ann"), service.queryPromptContent("HI", "mail", person));
        assertEquals(singleton("Dear Ann"), service.queryPromptContent(singletonMap("HI", singleton("mail")), singletonMap("HI", person)).get("HI").get("mail"));
        assertEquals("Dear Ann", service.queryPromptIdAndContent("HI", "mail", person).get((Long) content.getPkValue()));
        assertEquals(singletonList("Dear "), service.queryPromptForString("HI", "f", null));
        assertEquals(singleton("Dear Ann"), service.queryPromptForString(singletonMap("HI", singleton("f")), singletonMap("HI", person)).get("HI").get("f"));
        assertEquals(content, service.getPromptContent((Long) content.getPkValue()));
        assertFalse(service.isExists(-1L));
        assertEquals(prompt, service.getPrompts(asList((Long) prompt.getPkValue(), -1L))[0]);
        assertEquals(prompt, service.getPrompt("HI"));
        assertEquals("<b/>", service.getContentAndHtml(2052L).get("html"));
        assertEquals("Dear ${name}${team}", service.getContent(2052L));
    }

    @Test
    public void runsTestHooks() {
        IHRCSService service = load(IHRCSService.class);
        assertEquals("name,team", service.testDiyVar("Dear ${name}, from ${team}"));
        DynamicObject test = record("hrcs_test");
        assertEquals(service.test(test).getData(), test.getPkValue());
        DynamicObject task = record("hrcs_testtask");
        service.testTask(task);
        assertEquals(task, kd.bos.orm.EntityStore.queryOne("hrcs_testtask"));
    }

    @Test
    public void listsFunctions() {
        IHRCSFunctionService service = load(IHRCSFunctionService.class);
        DynamicObject root = seed("hrcs_function", "appnumber", "hrpi");
        seed("hrcs_function", "appnumber", "hrpi", "parent", root.getPkValue());
        String rootId = root.getString("id");
        assertEquals(root, service.getFunctionArrayByAppNumber("hrpi")[0]);
        assertEquals(2, service.getFunctionTreeItemByAppNumber("hrpi").size());
        assertEquals(rootId, service.getFunctionTreeItemByAppNumber("hrpi", singleton(rootId), emptySet()).get(0).getId());
        assertFalse(rootId.equals(service.getFunctionTreeItemByAppNumber("hrpi", emptySet(), singleton(rootId)).get(0).getId()));
    }

    @Test
    public void savesAndRemovesFormControls() {
        IHRCSDynamicFormControlService service = load(IHRCSDynamicFormControlService.class);
        Object firstId = service.save(record("hrcs_dynamicformcontrol", "entitynumber", "person")).getSuccessPkIds().get(0);
        DynamicObjectCollection controls = new DynamicObjectCollection();
        controls.add(record("hrcs_dynamicformcontrol", "entitynumber", "person"));
        controls.add(record("hrcs_dynamicformcontrol", "entitynumber", "job"));
        String jobId = service.batchSave(controls).getSuccessPkIds().get(1).toString();
        assertEquals(controls.get(0), service.get(firstId.toString()));
        assertEquals(1, service.batchGet(new HashSet<>(asList(jobId, "-1"))).length);
        assertEquals(controls.get(1), service.batchGetForMap(singleton(jobId)).get(jobId));
        assertEquals(singletonList(firstId), service.remove("person").getSuccessPkIds());
        assertEquals(1, service.batchRemove(new HashSet<>(asList("job", "none"))).getSuccessPkIds().size());
    }
}
