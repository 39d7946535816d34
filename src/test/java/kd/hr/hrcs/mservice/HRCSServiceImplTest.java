package kd.hr.hrcs.mservice;

import static java.util.Arrays.asList;
import static java.util.Collections.singleton;
import static java.util.Collections.singletonList;
import static java.util.Collections.singletonMap;
import static kd.hr.hrcs.mservice.TestData.load;
import static kd.hr.hrcs.mservice.TestData.record;
import static kd.hr.hrcs.mservice.TestData.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.EntityStore;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.service.formula.entity.item.TreeNodeItem;
import kd.hr.hrcs.mservice.api.IHRCSDynamicFormControlService;
import kd.hr.hrcs.mservice.api.IHRCSFunctionService;
import kd.hr.hrcs.mservice.api.IHRCSService;

import org.junit.Test;

public class HRCSServiceImplTest {
    @Test
    public void looksUpPrompts() {
        IHRCSService service = load(IHRCSService.class);
        DynamicObject prompt = seed("hrcs_prompt", "code", "WELCOME", "namespace", "hr", "serviceid", "s1");
        DynamicObject content = seed("hrcs_promptcontent", "prompt", prompt.getPkValue(), "type", "mail", "filter", "f", "language", 2052L,
                "content", "Dear ${name}, from ${team}", "html", "<b>Dear</b>");
        DynamicObject person = record("person", "name", "Ann");

        assertEquals(singletonList("Dear ${name}, from ${team}"), service.promptServiceHelper("hr", "s1"));
        assertEquals(singletonList("Dear Ann, from "), service.queryPromptContent("WELCOME", "mail", person));
        assertEquals(singleton("Dear Ann, from "), service.queryPromptContent(singletonMap("WELCOME", singleton("mail")), singletonMap("WELCOME", person)).get("WELCOME").get("mail"));
        assertEquals("Dear Ann, from ", service.queryPromptIdAndContent("WELCOME", "mail", person).get((Long) content.getPkValue()));
        assertEquals(singletonList("Dear , from "), service.queryPromptForString("WELCOME", "f", null));
        assertEquals(singleton("Dear Ann, from "), service.queryPromptForString(singletonMap("WELCOME", singleton("f")), singletonMap("WELCOME", person)).get("WELCOME").get("f"));
        assertEquals(content, service.getPromptContent((Long) content.getPkValue()));
        assertFalse(service.isExists(-1L));
        assertEquals(prompt, service.getPrompt("WELCOME"));
        assertEquals(prompt, service.getPrompts(asList((Long) prompt.getPkValue(), -1L))[0]);
        assertEquals("<b>Dear</b>", service.getContentAndHtml(2052L).get("html"));
    }

    @Test
    public void runsTestHooks() {
        IHRCSService service = load(IHRCSService.class);
        assertEquals("name,team", service.testDiyVar("Dear ${name}, from ${team}"));
        DynamicObject test = record("hrcs_test");
        Object testId = service.test(test).getData();
        assertEquals(test.getPkValue(), testId);
        DynamicObject task = record("hrcs_testtask");
        service.testTask(task);
        assertEquals(task, EntityStore.queryOne("hrcs_testtask", new QFilter("id", "=", task.getPkValue())));
    }

    @Test
    public void listsFunctions() {
        IHRCSFunctionService service = load(IHRCSFunctionService.class);
        DynamicObject root = seed("hrcs_function", "appnumber", "hrpi", "name", "Root");
        DynamicObject child = seed("hrcs_function", "appnumber", "hrpi", "name", "Child", "parent", root.getPkValue());
        seed("hrcs_function", "appnumber", "other", "name", "Other");
        String rootId = root.getString("id");
        String childId = child.getString("id");

        assertEquals(asList(root, child), asList(service.getFunctionArrayByAppNumber("hrpi")));
        assertEquals(asList(rootId, childId), ids(service.getFunctionTreeItemByAppNumber("hrpi").stream()));
        assertEquals(singletonList(childId), ids(service.getFunctionTreeItemByAppNumber("hrpi", new HashSet<>(), singleton(rootId)).stream()));
        assertEquals(singletonList(rootId), ids(service.getFunctionTreeItemByAppNumber("hrpi", singleton(rootId), new HashSet<>()).stream()));
        assertEquals(singletonList(childId), ids(service.getFunctionTreeItemByFilters(new QFilter[]{new QFilter("parent", "=", root.getPkValue())}).stream()));
    }

    private static List<String> ids(Stream<TreeNodeItem> items) {
        return items.map(TreeNodeItem::getId).collect(Collectors.toList());
    }

    @Test
    public void savesAndRemovesFormControls() {
        IHRCSDynamicFormControlService service = load(IHRCSDynamicFormControlService.class);
        Object firstId = service.save(record("hrcs_dynamicformcontrol", "entitynumber", "hrpi_person")).getSuccessPkIds().get(0);
        DynamicObjectCollection controls = new DynamicObjectCollection();
        controls.add(record("hrcs_dynamicformcontrol", "entitynumber", "hrpi_person"));
        controls.add(record("hrcs_dynamicformcontrol", "entitynumber", "hrpi_job"));
        Object jobId = service.batchSave(controls).getSuccessPkIds().get(1);

        assertEquals(controls.get(0), service.get(firstId.toString()));
        assertEquals(1, service.batchGet(new HashSet<>(asList(firstId.toString(), "-1"))).length);
        assertEquals(controls.get(1), service.batchGetForMap(singleton(jobId.toString())).get(jobId.toString()));
        assertEquals(singletonList(firstId), service.remove("hrpi_person").getSuccessPkIds());
        assertEquals(singletonList(jobId), service.batchRemove(new HashSet<>(asList("hrpi_job", "none"))).getSuccessPkIds());
    }
}
