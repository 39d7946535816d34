/*
 * Maintains user-role assignments in hrcs_userrole, each with an "orgs" collection of per-org
 * permission data, and reads field control settings from hrcs_entityctrl. The batch methods loop
 * over the single-item logic and gather the results into an HrApiResponse. getRoleDims looks only
 * at the roles that HRCSBizDataPermissionServiceImpl.validRoles returns for the current time. It
 * then keeps only those that have a roleperm row for the given feature and operation.
 */
package kd.hr.hrcs.mservice;

import static kd.bos.orm.EntityStore.*;
import static kd.hr.hrcs.mservice.ServiceSupport.*;

import java.util.*;

import kd.bos.dataentity.entity.*;
import kd.hr.hbp.common.api.*;
import kd.hr.hbp.common.model.perm.*;
import kd.hr.hrcs.mservice.api.IHRCSPermManageService;

import org.apache.commons.lang3.tuple.*;

public class HRCSPermManageServiceImpl implements IHRCSPermManageService {
    private static final String USER_ROLE = "hrcs_userrole";
    private static final String ENTITY_CTRL = "hrcs_entityctrl";

    public HrApiResponse batchDeleteUserRole(List<Triple<Long, String, Long>> userRoles) {
        // Each triple is (userid, roleid, sourcepk). The data is the sum of the delete counts, and
        // the success flag is true even when nothing was deleted.
        return new HrApiResponse<>(true, userRoles.stream().mapToInt(userRole -> delete(USER_ROLE, eq("userid", userRole.getLeft()),
                eq("roleid", userRole.getMiddle()), eq("sourcepk", userRole.getRight()))).sum());
    }

    public HrApiResponse batchUserAssignRole(List<UserRoleBatchAssignBean> assignBeans) {
        // The data is the list of each new assignment's primary key, in input order.
        return new HrApiResponse<>(true, mapToList(assignBeans, bean -> userAssignRole(bean.getUserId(), bean.getRoleId(), bean.getStartDate(),
                bean.getEndDate(), bean.isOneOff(), bean.getUserOrgs(), bean.getSourcePk()).getData()));
    }

    public HrApiResponse userAssignRole(Long userId, String roleId, Date startDate, Date endDate, boolean isOneOff, Map<Long, UserBucaPermDataParam> userOrgs, Long sourcePk) {
        // This delete filters only on user and role, not on sourcepk, so existing rows for the
        // pair are cleared whatever source created them.
        deleteUserRole(userId, roleId);
        DynamicObject userRole = record(USER_ROLE, "userid", userId, "roleid", roleId, "startdate", startDate, "enddate", endDate, "isoneoff", isOneOff, "sourcepk", sourcePk);
        userOrgs.forEach((orgId, data) -> userRole.getDynamicObjectCollection("orgs")
                .add(record("orgs", "orgid", orgId, "includesub", data.isIncludeSub(), "exclude", data.isExclude(), "dimvalues", data.getDimValues())));
        save(userRole);
        return new HrApiResponse<>(true, userRole.getPkValue());
    }

    public HrApiResponse deleteUserRole(long userId, String roleId) {
        int deleted = delete(USER_ROLE, eq("userid", userId), eq("roleid", roleId));
        // Success is false when no row matched; the data is the deleted count.
        return new HrApiResponse<>(deleted > 0, deleted);
    }

    public Map<String, String> getEntityProps(String entityNumber) {
        Map<String, String> props = new LinkedHashMap<>();
        // Maps each prop to its display name. A repeated prop keeps its first position but takes
        // the later name.
        query(ENTITY_CTRL, eq("entitynumber", entityNumber)).forEach(ctrl -> props.put(ctrl.getString("prop"), ctrl.getString("name")));
        return props;
    }

    public List<String> getPermConfigFields(String entityNumber) {
        return new ArrayList<>(getEntityProps(entityNumber).keySet());
    }

    public HrApiResponse syncPermFiles(List<Long> permItemIds) {
        Map<Long, List<Long>> users = new LinkedHashMap<>();
        for (Long permItemId : permItemIds) {
            // Each permission item's role is resolved first, then the ids of all users holding
            // that role are collected under the item's id.
            Object roleId = queryOne("hrcs_roleperm", eq("id", permItemId)).get("roleid");
            users.put(permItemId, mapToList(query(USER_ROLE, eq("roleid", roleId)), userRole -> userRole.getLong("userid")));
        }
        return new HrApiResponse<>(true, users);
    }

    public Map<String, Object> copyUserRole(long sourceUserId, long targetUserId, long sourceRoleId, long targetRoleId, Date from, Date to) {
        DynamicObject source = queryOne(USER_ROLE, eq("userid", sourceUserId), eq("roleid", sourceRoleId));
        if (source == null) {
            Map<String, Object> result = resultMap(false, null);
            result.put("message", "user " + sourceUserId + " has no role " + sourceRoleId);
            return result;
        }
        // The role id is stored as a string, matching the String roleId used by userAssignRole.
        // The dates come from the arguments, and only isoneoff is taken from the source; sourcepk
        // is not carried over.
        DynamicObject copy = record(USER_ROLE, "userid", targetUserId, "roleid", String.valueOf(targetRoleId), "startdate", from, "enddate", to, "isoneoff", source.get("isoneoff"));
        // The new assignment receives the source assignment's org rows, so org scope and
        // dimensions match the source.
        copy.getDynamicObjectCollection("orgs").addAll(source.getDynamicObjectCollection("orgs"));
        save(copy);
        return resultMap(true, copy.getPkValue());
    }

    public Map<String, Object> getRoleDims(String userId, String featureNumber, String funcNumber) {
        Map<String, Object> roleDims = new LinkedHashMap<>();
        Date now = new Date();
        for (DynamicObject userRole : HRCSBizDataPermissionServiceImpl.validRoles(Long.valueOf(userId), now, now)) {
            // A role counts only if a roleperm row links it to this feature number and operation
            // number.
            if (queryOne("hrcs_roleperm", eq("roleid", userRole.get("roleid")), eq("featurenumber", featureNumber), eq("operatenumber", funcNumber)) != null) {
                Set<String> dimensions = new LinkedHashSet<>();
                // Collects the union of dimvalues keys across all of the role's orgs. dimvalues is
                // cast to Map, so each org must hold a map there, and a repeated roleid overwrites
                // the earlier set.
                userRole.getDynamicObjectCollection("orgs").forEach(org -> dimensions.addAll(((Map<String, ?>) org.get("dimvalues")).keySet()));
                roleDims.put(userRole.getString("roleid"), dimensions);
            }
        }
        return roleDims;
    }

    public List<Map<String, Object>> getCtrlDimensionByEntity(String entityNumber, String dimNumber) {
        // Only prop and dimension are selected; the dimension filter comes from optional() with
        // dimNumber.
        return values(query(ENTITY_CTRL, "prop,dimension", eq("entitynumber", entityNumber), optional("dimension", dimNumber)));
    }

    public Map<String, Map<String, Object>> getPropDimensionMappingByEntity(String bmServiceName) {
        Map<String, Map<String, Object>> mapping = new LinkedHashMap<>();
        // Groups control rows by entity number, giving entity to (prop to dimension), with a later
        // row for the same prop replacing the earlier one.
        query(ENTITY_CTRL, eq("bmservice", bmServiceName)).forEach(ctrl -> mapping.computeIfAbsent(ctrl.getString("entitynumber"), entity -> new LinkedHashMap<>())
                .put(ctrl.getString("prop"), ctrl.getString("dimension")));
        return mapping;
    }
}
