package kd.hr.hrcs.mservice;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonMap;
import static kd.hr.hrcs.mservice.TestData.load;
import static kd.hr.hrcs.mservice.TestData.seed;
import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.common.model.label.BaseLabelResult;
import kd.hr.hrcs.mservice.api.IHRCSLabelService;

import org.junit.Test;

public class HRCSLabelServiceImplTest {
    private final IHRCSLabelService service = load(IHRCSLabelService.class);

    private static List<?> data(Map<String, Object> result) {
        return (List<?>) result.get("data");
    }

    @Test
    public void readsLabelConfiguration() {
        DynamicObject scene = seed("hrcs_labelscene", "number", "SC1", "name", "Staff", "entitynumber", "hrpi_staff");
        DynamicObject policy = seed("hrcs_labelpolicy", "scene", scene.getPkValue(), "name", "Seniority");
        seed("hrcs_labelobject", "entitynumber", "hrpi_staff");
        seed("hrpi_staff", "name", "Ann", "age", 30);
        seed("hrpi_staff", "name", "Bob");

        assertEquals("Staff", service.getLabelSceneConfig((Long) scene.getPkValue()).get("name"));
        assertEquals("Seniority", service.getLabelPolicyConfig((Long) policy.getPkValue()).get("name"));
        assertEquals(1, data(service.listPoliciesByScene(singletonMap("sceneId", scene.getPkValue()))).size());
        assertEquals(scene.getPkValue(), service.getLabelSceneInfo("SC1").getId());
        assertEquals(1, data(service.queryLabelObjectsByEntityNumber("hrpi_staff")).size());
        List<Map<String, Object>> page = service.getData((Long) scene.getPkValue(), "hrpi_staff", 2, 1);
        assertEquals("Bob", page.get(0).get("name"));
        assertEquals(false, page.get(0).containsKey("age"));
    }

    @Test
    public void savesAndQueriesLabelResults() {
        DynamicObject object = seed("hrcs_labelobject", "entitynumber", "hrpi_emp");
        Object bizObjId = object.getPkValue();
        service.batchSaveLabels("hrpi_emp", 70L, asList(new BaseLabelResult(1L, 100L, "age"), new BaseLabelResult(2L, 101L, "dept")), false);
        service.batchSaveLabels("hrpi_emp", 70L, asList(new BaseLabelResult(1L, 102L, "age"), new BaseLabelResult(3L, 100L, "age")), false);
        service.batchSaveLabels("hrpi_emp", 70L, asList(new BaseLabelResult(1L, 103L, "age")), true);
        Map<String, Object> ofScene = new HashMap<>();
        ofScene.put("sceneId", 70L);
        ofScene.put("bizObjId", bizObjId);
        assertEquals(3, data(service.getLabelBySceneIdAndBizObjId(ofScene)).size());
        ofScene.put("dataId", asList(1L, 2L));
        ofScene.put("fields", "label");
        List<Map<String, Object>> labels = (List<Map<String, Object>>) data(service.batchGetLabel(ofScene));
        assertEquals(103L, labels.get(1).get("label"));
        assertEquals(false, labels.get(1).containsKey("matchedfield"));

        assertEquals(2, service.getLabelResultCount(70L, (Long) bizObjId, singletonMap("matchedfield", "age")));
        Map<String, Object> page = service.getLabelResult(70L, (Long) bizObjId, new HashMap<>(), 1, 2, new Object[]{"label desc"});
        assertEquals(3, page.get("total"));
        assertEquals(103L, ((List<Map<String, Object>>) page.get("data")).get(0).get("label"));
        assertEquals(2, data(service.getLabelResultInfo(70L, (Long) bizObjId, "age")).size());
        assertEquals(1, service.deleteResults(singletonMap("dataId", 2L)).get("data"));
        assertEquals(2, service.getLabelResult(70L, (Long) bizObjId, new HashMap<>(), 2, 1).get("total"));
    }

    @Test
    public void countsAndPagesLabelsOfAnEntity() {
        for (long label : new long[]{1, 1, 2}) {
            seed("hrcs_labelresult", "entitynumber", "hrpi_dep", "label", label, "matchedfield", "a");
        }
        seed("hrcs_labelresult", "entitynumber", "hrpi_dep", "label", 3L, "matchedfield", "b");
        Map<String, Object> filters = singletonMap("matchedField", "a");
        assertEquals(2, service.getLabelsCount("hrpi_dep", "label", filters));
        Map<String, Object> page = service.getLabels("hrpi_dep", "label", filters, 2, 1);
        assertEquals(asList(2L), page.get("data"));
        assertEquals(2, page.get("total"));
    }
}
