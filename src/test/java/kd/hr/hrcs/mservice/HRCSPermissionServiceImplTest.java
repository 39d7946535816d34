/*
 * Tests role assignment and business-data permission lookups. The services are static and the
 * fixtures are seeded once before all tests. User 101 gets role R1 (group G, feature F, operation
 * O) over admin orgs 9101 and 9103, where 9101 is enabled, 9102 under it is disabled and 9103
 * under 9102 has no enable value. Org 9101 also carries org team 7, and entity emp is controlled
 * by admin org through field org.
 */
package kd.hr.hrcs.mservice;

import static java.util.Arrays.*;
import static java.util.Collections.*;
import static kd.hr.hrcs.mservice.ServiceSupport.record;
import static kd.hr.hrcs.mservice.TestData.*;
import static org.junit.Assert.*;

import java.util.*;

import kd.hr.hbp.common.model.perm.*;
import kd.hr.hrcs.mservice.api.*;

import org.junit.*;

public class HRCSPermissionServiceImplTest {
    private static final IHRCSPermManageService manage = load(IHRCSPermManageService.class);
    private static final IHRCSBizDataPermissionService permission = load(IHRCSBizDataPermissionService.class);
    /**
     * An end date far in the future that is still below Long.MAX_VALUE, so a query dated
     * Long.MAX_VALUE falls after it.
     */
    private static final Date TO = new Date(Long.MAX_VALUE / 2);

    @BeforeClass
    public static void seedRolesOrgsAndAssignments() {
        seed("hrcs_roleperm", "id", 9001L, "roleid", "R1", "bizgroup", "G", "featurenumber", "F", "operatenumber", "O");
        seed("hrcs_adminorg", "id", 9101L, "enable", true);
        seed("hrcs_adminorg", "id", 9102L, "parent", 9101L, "enable", false);
        seed("hrcs_adminorg", "id", 9103L, "parent", 9102L);
        seed("hrcs_entityctrl", "entitynumber", "emp", "prop", "org", "dimension", "adminorg", "bmservice", "hr");
        Map<Long, UserBucaPermDataParam> orgs = new LinkedHashMap<>();
        orgs.put(9101L, new UserBucaPermDataParam(true, false, singletonMap("orgteam", asList(7L))));
        orgs.put(9103L, new UserBucaPermDataParam(false, true, emptyMap()));
        manage.userAssignRole(101L, "R1", new Date(0), TO, false, orgs, 1L);
    }

    @Test
    public void assignsDeletesAndCopiesUserRoles() {
        // User 104 gets role "5", copyUserRole is called with 104, 105, 5 and 6, and then 105's
        // role "6" is deleted.
        manage.batchUserAssignRole(singletonList(new UserRoleBatchAssignBean(104L, "5", new Date(0), TO, true, emptyMap(), 4L)));
        assertEquals(true, manage.copyUserRole(104L, 105L, 5L, 6L, new Date(0), TO).get("success"));
        assertTrue(manage.deleteUserRole(105L, "6").isSuccess());
    }

    @Test
    public void readsPermissionConfiguration() {
        // Role permission 9001 is expected to map to user 101, who was given R1 in the fixture.
        assertEquals(singletonMap(9001L, asList(101L)), manage.syncPermFiles(asList(9001L)).getData());
    }

    @Test
    public void resolvesAuthorizedAdminOrgs() {
        assertEquals(asList(9101L), permission.getAuthorizedAdminOrgSet(101L, "G", null, "F", "O").getHasPermOrgs());
        // The plain set is expected to hold only 9101, while the F7 variant also lists 9102, the
        // disabled org between 9101 and 9103.
        assertEquals(asList(9101L, 9102L), permission.getAuthorizedAdminOrgsF7(101L, "G", null, "F", "O").getHasPermOrgs());
        // The date Long.MAX_VALUE lies after the assignment's end TO, so no orgs are expected.
        assertTrue(permission.getAuthorizedAdminOrgSetWithDate(101L, "G", null, "F", "O", new Date(Long.MAX_VALUE), null).getHasPermOrgs().isEmpty());
    }

    @Test
    public void resolvesTeamsAndDimensionValues() {
        // Team 7 comes from the orgteam values given with 9101.
        assertEquals(asList(7L), permission.getAuthorizedOrgTeams(101L, "G", null, "F", "O").getHasPermOrgs());
    }

    @Test
    public void findsUsersOfABusinessLine() {
        assertEquals(1, permission.getUserCount("G", null, "F"));
        // Only user 101 holds R1, and org 9102, under the assigned 9101, is expected to pass the
        // check on emp's org field.
        assertTrue(permission.hasDataPermByPropValues(101L, "emp", "F", "O", singletonMap("org", 9102L)));
    }

    @Test
    public void buildsDataRules() {
        // The rule built for entity emp is expected to accept an emp record whose org is 9102.
        assertTrue(permission.getDataRule(101L, "G", "F", "O", singletonMap("entityNumber", "emp")).test(record("emp", "org", 9102L)));
    }
}
