/*
 * Declares user-role and permission administration: assigning, copying and deleting user roles
 * singly or in batches, and reading permission metadata for entities such as properties, config
 * fields and control dimensions. Most write calls report through HrApiResponse, while reads return
 * plain maps and lists.
 */
package kd.hr.hrcs.mservice.api;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.hr.hbp.common.api.HrApiResponse;
import kd.hr.hbp.common.model.perm.UserBucaPermDataParam;
import kd.hr.hbp.common.model.perm.UserRoleBatchAssignBean;

import org.apache.commons.lang3.tuple.Triple;

/**
 * @Description 用户权限管理服务
 */
public interface IHRCSPermManageService {

    /**
     * Each triple is a user id, a role id and a source pk.
     */
    public HrApiResponse batchDeleteUserRole(List<Triple<Long, String, Long>> userRoles);

    public HrApiResponse batchUserAssignRole(List<UserRoleBatchAssignBean> assignBeans);

    /**
     * Role ids are strings while user and source ids are Long. userOrgs maps a Long key to a
     * UserBucaPermDataParam, and isOneOff comes with a start and end date.
     */
    public HrApiResponse userAssignRole(Long userId, String roleId, Date startDate, Date endDate, boolean isOneOff, Map<Long, UserBucaPermDataParam> userOrgs, Long sourcePk);

    public HrApiResponse deleteUserRole(long userId, String roleId);

    public Map<String, String> getEntityProps(String entityNumber);

    public List<String> getPermConfigFields(String entityNumber);

    public HrApiResponse syncPermFiles(List<Long> permItemIds);

    /**
     * Copies from a source to a target user and role over a from-to date range. Role ids here are
     * long, unlike the String role ids of the assign and delete calls.
     */
    public Map<String, Object> copyUserRole(long sourceUserId, long targetUserId, long sourceRoleId, long targetRoleId, Date from, Date to);

    public Map<String, Object> getRoleDims(String userId, String featureNumber, String funcNumber);

    public List<Map<String, Object>> getCtrlDimensionByEntity(String entityNumber, String dimNumber);

    public Map<String, Map<String, Object>> getPropDimensionMappingByEntity(String bmServiceName);

}
