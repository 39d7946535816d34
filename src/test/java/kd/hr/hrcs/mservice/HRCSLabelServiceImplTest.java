/*
 * Tests the label service: reading label policies by scene, saving label results with and without
 * replacement, counting them, and counting and paging the distinct labels of an entity. Rows are
 * seeded straight into the store and linked by the ids they are given.
 */
package kd.hr.hrcs.mservice;

import static java.util.Arrays.*;
import static java.util.Collections.*;
import static kd.hr.hrcs.mservice.TestData.*;
import static org.junit.Assert.*;

import java.util.*;

import kd.hr.hbp.common.model.label.*;
import kd.hr.hrcs.mservice.api.*;

import org.junit.Test;

public class HRCSLabelServiceImplTest {
    private final IHRCSLabelService service = load(IHRCSLabelService.class);

    @Test
    public void readsLabelConfiguration() {
        Object sceneId = seed("hrcs_labelscene", "number", "SC1").getPkValue();
        seed("hrcs_labelpolicy", "scene", sceneId);
        // One policy is seeded for the scene, and the list under data is expected to hold exactly
        // that one.
        assertEquals(1, ((List<?>) service.listPoliciesByScene(singletonMap("sceneId", sceneId)).get("data")).size());
    }

    @Test
    public void replacesLabelResultsOfTheSavedData() {
        Long bizObjId = (Long) seed("hrcs_labelobject", "entitynumber", "hrpi_emp").getPkValue();
        service.batchSaveLabels("hrpi_emp", 70L, asList(new BaseLabelResult(1L, 100L, "age"), new BaseLabelResult(2L, 101L, "dept")), false);
        // Saving label 1 again with the flag true is expected to replace its result rather than
        // add one, so labels 1 and 2 count 2.
        service.batchSaveLabels("hrpi_emp", 70L, asList(new BaseLabelResult(1L, 102L, "age")), true);
        assertEquals(2, service.getLabelResultCount(70L, bizObjId, new HashMap<>()));
    }

    @Test
    public void pagesDistinctLabelsOfAnEntity() {
        for (long label : new long[]{1, 1, 2}) {
            seed("hrcs_labelresult", "entitynumber", "hrpi_dep", "label", label);
        }
        assertEquals(2, service.getLabelsCount("hrpi_dep", "label", new HashMap<>()));
        // Labels 1, 1 and 2 give two distinct labels, and page 2 of size 1 holds only label 2.
        assertEquals(asList(2L), service.getLabels("hrpi_dep", "label", new HashMap<>(), 2, 1).get("data"));
    }
}
