package kd.hr.hrcs.mservice;

import static java.util.Arrays.asList;
import static java.util.Collections.singleton;
import static java.util.Collections.singletonList;
import static java.util.Collections.singletonMap;
import static kd.hr.hrcs.mservice.TestData.load;
import static kd.hr.hrcs.mservice.TestData.record;
import static kd.hr.hrcs.mservice.TestData.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashSet;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.hr.hbp.common.model.econtract.KeyWordMappingParam;
import kd.hr.hrcs.mservice.api.IHRCSKeywordMappingService;

import org.junit.Test;

public class HRCSKeywordMappingServiceImplTest {
    private final IHRCSKeywordMappingService service = load(IHRCSKeywordMappingService.class);

    @Test
    public void keepsMappingsPerGroupAndSignObject() {
        service.updateKeywordMapping(new HashSet<>(asList("name=person.name", "broken")), "person,job", 1L);
        service.updateKeywordMapping(singleton("name=person.name"), "person,job", 1L);
        assertEquals(singleton("name=person.name"), service.selectKeywordMapping("person,job", 1L).get("mapping"));
        assertEquals("person,job", service.selectKeywordMappingWithCondition("job", 1L).getString("groupstring"));
        service.copyKeywordMappingFromOldToNew(singleton("bad"), "person,job", 1L, 2L);
        assertEquals(asList("no keyword mapping for org", "malformed entry bad"), service.checkKeywordMapping("org,person,job", 2L));
        assertEquals(1, service.deleteKeywordMapping("person,job", 2L));
        assertNull(service.selectKeywordMapping("person,job", 2L));
    }

    @Test
    public void buildsReplacementMapsAndChecksKeywords() {
        seed("hrcs_keywordconfig", "keyword", "kwname", "entity", "kwperson", "field", "name");
        seed("hrcs_keywordconfig", "keyword", "kwpost", "entity", "kwjob", "field", "post");
        DynamicObject person = record("kwperson", "name", "Ann");
        DynamicObject mapping = record("", "mapping", asList("kwname=kwperson.name", "kwage=kwperson.age", "kwpost=kwjob.post"));
        assertEquals("name,age", service.getEntitySelectFieldMap(mapping).get("kwperson"));
        assertEquals("Ann", service.getKeyWordReplacedMap(singletonList(person), record("kwjob"), "kwname,kwpost").get("kwname"));
        assertEquals("", service.getKeyWordReplacedMap(singletonList(person), record("kwjob"), "kwname,kwpost").get("kwpost"));
        assertEquals("Bob", service.getKeyWordRepMapWithCust(singletonList(person), record("kwjob"), "kwname", singletonMap("kwname", "Bob")).get("kwname"));
        DynamicObjectCollection selectFields = new DynamicObjectCollection();
        selectFields.add(record("", "keyword", "who", "field", "name"));
        assertEquals(singletonMap("who", "Ann"), service.getRealReplacedMap(singletonList(person), selectFields));
        assertEquals("1", service.keyWordCheck("kwname", false).getErrCode());
        assertEquals("0", service.keyWordCheck("kwname=kwperson.age", false).getErrCode());
        assertEquals("2", service.keyWordCheck("kwname=kwperson.age", true).getErrCode());
        assertEquals(singletonMap("kwpost", "kwjob.post"), service.matchingVariable(asList("kwname", "kwpost"), "kwjob").getMapping());
        assertEquals("kwperson.name", service.getMapFromKeywordMappingConfig().get("kwname"));
    }

    @Test
    public void keepsContractTemplateMappings() {
        service.saveContempMapping(new KeyWordMappingParam("contract", 3L, 4L, singletonMap("name", "person.name")));
        assertEquals(singletonMap("name", "person.name"), service.getKeyWordMapping("contract", 3L, 4L).getMapping());
        assertEquals(1, service.deleteContempMapping("contract", 3L, 4L));
        assertNull(service.getKeyWordMapping("contract", 3L, 4L));
    }
}
