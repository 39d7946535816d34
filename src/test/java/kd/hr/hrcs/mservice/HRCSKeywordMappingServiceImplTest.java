/*
 * Tests keyword mappings: saving and copying mapping entries between versions and checking them
 * against an entity list, replacing keywords with values taken from records, and saving and
 * reading contract-template mappings.
 */
package kd.hr.hrcs.mservice;

import static java.util.Arrays.*;
import static java.util.Collections.*;
import static kd.hr.hrcs.mservice.ServiceSupport.record;
import static kd.hr.hrcs.mservice.TestData.*;
import static org.junit.Assert.*;

import kd.hr.hbp.common.model.econtract.*;
import kd.hr.hrcs.mservice.api.*;

import org.junit.Test;

public class HRCSKeywordMappingServiceImplTest {
    private final IHRCSKeywordMappingService service = load(IHRCSKeywordMappingService.class);

    @Test
    public void copiesAndChecksMappings() {
        service.updateKeywordMapping(singleton("name=person.name"), "person,job", 1L);
        service.copyKeywordMappingFromOldToNew(singleton("bad"), "person,job", 1L, 2L);
        // Version 2 holds only the copied entry "bad", so checking org,job is expected to report
        // the missing org mapping and then the malformed entry, in that order.
        assertEquals(asList("no keyword mapping for org", "malformed entry bad"), service.checkKeywordMapping("org,job", 2L));
    }

    @Test
    public void replacesKeywordsWithRecordValues() {
        seed("hrcs_keywordconfig", "keyword", "kwname", "entity", "kwperson", "field", "name");
        // Config maps kwname to field name of kwperson, so Ann from the kwperson record replaces
        // it; the second record, with an empty entity name, is only the other argument.
        assertEquals("Ann", service.getKeyWordReplacedMap(singletonList(record("kwperson", "name", "Ann")), record(""), "kwname").get("kwname"));
        // An entry that names field age, where the config maps name, is expected to give error
        // code "2".
        assertEquals("2", service.keyWordCheck("kwname=kwperson.age", true).getErrCode());
    }

    @Test
    public void keepsContractTemplateMappings() {
        service.saveContempMapping(new KeyWordMappingParam("contract", 3L, 4L, singletonMap("name", "person.name")));
        assertEquals(singletonMap("name", "person.name"), service.getKeyWordMapping("contract", 3L, 4L).getMapping());
    }
}
