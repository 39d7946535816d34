/*
 * Computes a user's data permissions from role assignments and answers questions about admin orgs,
 * org teams, structure projects and dimension values. Grants does the work: it reads the user's
 * roles valid in a date window, keeps the roles whose permissions match the business group,
 * domain, feature and operation, and collects each matching role's org rows along with whether any
 * permission grants all orgs. Each public method builds a Grants and reads it in one of three
 * ways. It calls orgs for admin org ids, where F7 variants also add descendant orgs and exclusion
 * rows are removed unless turned off. It calls dimValues for values per dimension, or reads the
 * granted flag to decide which users belong in user lists.
 */
package kd.hr.hrcs.mservice;

import static kd.bos.orm.EntityStore.*;
import static kd.hr.hrcs.mservice.ServiceSupport.*;

import java.util.*;
import java.util.stream.*;

import kd.bos.dataentity.entity.*;
import kd.bos.orm.query.*;
import kd.hr.hbp.common.api.*;
import kd.hr.hbp.common.model.*;
import kd.hr.hrcs.mservice.api.IHRCSBizDataPermissionService;

public class HRCSBizDataPermissionServiceImpl implements IHRCSBizDataPermissionService {
    public AuthorizedOrgResult getAuthorizedAdminOrgSet(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber) {
        // Non-F7 form: each org keeps its own includesub flag and no descendants are added;
        // exclusion rows are removed.
        return new Grants(userId, bizGroup, bizDomain, featureNumber, operateNumber, null, null).orgs(false, true);
    }

    public AuthorizedOrgResult getAuthorizedAdminOrgSetWithDate(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber, Date effectiveStartDate, Date effectiveEndDate) {
        return new Grants(userId, bizGroup, bizDomain, featureNumber, operateNumber, effectiveStartDate, effectiveEndDate).orgs(false, true);
    }

    public AuthorizedOrgResult getAuthorizedAdminOrgsF7(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber) {
        // F7 form: every org flagged includesub also brings in all its descendant orgs, each
        // marked with includesub true.
        return new Grants(userId, bizGroup, bizDomain, featureNumber, operateNumber, null, null).orgs(true, true);
    }

    public AuthorizedOrgResult getAuthorizedAdminOrgsF7WithDate(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber, Date effectiveStartDate, Date effectiveEndDate) {
        return new Grants(userId, bizGroup, bizDomain, featureNumber, operateNumber, effectiveStartDate, effectiveEndDate).orgs(true, true);
    }

    public AuthorizedOrgResultWithSub getAuthorizedAdminOrgsWithSub(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber) {
        return new Grants(userId, bizGroup, bizDomain, featureNumber, operateNumber, null, null).orgs(false, true);
    }

    public AuthorizedOrgResultWithSub getAuthorizedAdminOrgsF7WithSubInfo(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber) {
        return new Grants(userId, bizGroup, bizDomain, featureNumber, operateNumber, null, null).orgs(true, true);
    }

    public AuthorizedOrgResult getAuthorizedAdminOrgs(Long userId, String bizGroup, String featureNumber, String operateNumber, boolean isConsiderExcept) {
        // No business domain filter. isConsiderExcept decides whether exclusion rows remove orgs
        // or are kept as ordinary permitted orgs.
        return new Grants(userId, bizGroup, null, featureNumber, operateNumber, null, null).orgs(true, isConsiderExcept);
    }

    public AuthorizedOrgResult getAuthorizedAdminOrgs(Long userId, String bizGroup, String featureNumber, String operateNumber, boolean isConsiderExcept, boolean includeSubInfo) {
        // includeSubInfo is not read; the result is the same as the five-argument form.
        return getAuthorizedAdminOrgs(userId, bizGroup, featureNumber, operateNumber, isConsiderExcept);
    }

    public AuthorizedOrgResult getAuthorizedAdminOrgsF7(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber, boolean isConsiderExcept, boolean includeSubInfo) {
        return getAuthorizedAdminOrgsF7WithSubInfo(userId, bizGroup, bizDomain, featureNumber, operateNumber, isConsiderExcept);
    }

    public AuthorizedOrgResult getAuthorizedAdminOrgsF7(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber, boolean isConsiderExcept) {
        return getAuthorizedAdminOrgsF7WithSubInfo(userId, bizGroup, bizDomain, featureNumber, operateNumber, isConsiderExcept);
    }

    public AuthorizedOrgResultWithSub getAuthorizedAdminOrgsWithSubInfo(Long userId, String bizGroup, String featureNumber, String operateNumber, boolean includeAll) {
        AuthorizedOrgResultWithSub orgs = new Grants(userId, bizGroup, null, featureNumber, operateNumber, null, null).orgs(false, true);
        // The all-org flag is reported only when includeAll is true, so the overload below always
        // returns false for it, even for a user who has all orgs.
        return new AuthorizedOrgResultWithSub(includeAll && orgs.isHasAllOrgPerm(), orgs.getHasPermOrgsWithSub());
    }

    public AuthorizedOrgResultWithSub getAuthorizedAdminOrgsWithSubInfo(Long userId, String bizGroup, String featureNumber, String operateNumber) {
        return getAuthorizedAdminOrgsWithSubInfo(userId, bizGroup, featureNumber, operateNumber, false);
    }

    public AuthorizedOrgResultWithSub getAuthorizedAdminOrgsF7WithSubInfo(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber, boolean isConsiderExcept) {
        return new Grants(userId, bizGroup, bizDomain, featureNumber, operateNumber, null, null).orgs(true, isConsiderExcept);
    }

    public List<Long> getAllAdminOrgs(Boolean isContainDisabled) {
        // When disabled orgs are included, no filter is passed; otherwise only rows with enable
        // true are returned.
        return mapToList(query("hrcs_adminorg", isContainDisabled ? null : eq("enable", true)), org -> org.getLong("id"));
    }

    public List<Long> getAuthorizedF7RangeLong(long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber) {
        return getAuthorizedAdminOrgsF7(userId, bizGroup, bizDomain, featureNumber, operateNumber).getHasPermOrgs();
    }

    public List<String> getAuthorizedF7RangeString(long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber) {
        return mapToList(getAuthorizedF7RangeLong(userId, bizGroup, bizDomain, featureNumber, operateNumber), String::valueOf);
    }

    public boolean isIgnoreEntityDataRule(String entityNumber, String featureNumber) {
        // Any matching hrcs_ignoredatarule row for the entity and feature is enough; its other
        // fields are not read.
        return queryOne("hrcs_ignoredatarule", eq("entitynumber", entityNumber), eq("featurenumber", featureNumber)) != null;
    }

    public QFilter getDataRule(long userId, String bizGroup, String featureNumber, String operateNumber, Map<String, Object> constraintParamsExtParams) {
        // The filter property is the admin-org property configured for the entity named in the
        // "entityNumber" entry; several configured properties arrive as one comma-joined name. The
        // values are org ids from the F7 form with exclusions applied, so descendants of
        // includesub orgs are included.
        return new QFilter(getOrgTreePermPropCfg((String) constraintParamsExtParams.get("entityNumber")), "in",
                getAuthorizedDataRangeLong(userId, bizGroup, featureNumber, operateNumber));
    }

    public List<Long> getAuthorizedDataRangeLong(long userId, String bizGroup, String featureNumber, String operateNumber) {
        return getAuthorizedAdminOrgs(userId, bizGroup, featureNumber, operateNumber, true).getHasPermOrgs();
    }

    public AuthorizedOrgTeamResult getAuthorizedOrgTeams(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber) {
        return getAuthorizedOrgTeamsWithDate(userId, bizGroup, bizDomain, featureNumber, operateNumber, null, null);
    }

    public AuthorizedOrgTeamResult getAuthorizedOrgTeamsF7(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber) {
        return getAuthorizedOrgTeams(userId, bizGroup, bizDomain, featureNumber, operateNumber);
    }

    public AuthorizedOrgTeamResult getAuthorizedOrgTeamsWithDate(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber, Date effectiveStartDate, Date effectiveEndDate) {
        Grants grants = new Grants(userId, bizGroup, bizDomain, featureNumber, operateNumber, effectiveStartDate, effectiveEndDate);
        // Org teams come from the "orgteam" dimension of dimValues, so the rows' values for that
        // dimension must be numeric strings.
        return new AuthorizedOrgTeamResult(grants.allOrg, grants.ids("orgteam"));
    }

    public AuthorizedOrgTeamResult getAuthorizedOrgTeamsF7WithDate(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber, Date effectiveStartDate, Date effectiveEndDate) {
        return getAuthorizedOrgTeamsWithDate(userId, bizGroup, bizDomain, featureNumber, operateNumber, effectiveStartDate, effectiveEndDate);
    }

    public DimValueResult getEntityDimValue(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber) {
        return getEntityDimValueWithSub(userId, bizGroup, bizDomain, featureNumber, operateNumber);
    }

    public DimValueResultWithSub getEntityDimValueWithSub(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber) {
        return new Grants(userId, bizGroup, bizDomain, featureNumber, operateNumber, null, null).dimValues();
    }

    public AuthorizedStructResult getUserStructProjects(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber, Map<String, Object> extParams) {
        // Dates come from the effectiveStartDate and effectiveEndDate entries of extParams, so
        // extParams must not be null.
        Grants grants = new Grants(userId, bizGroup, bizDomain, featureNumber, operateNumber, extParams);
        return new AuthorizedStructResult(grants.allOrg, grants.ids("structproject"));
    }

    public AuthorizedStructResult getUserStructProjectsF7(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber, Map<String, Object> extParams) {
        return getUserStructProjects(userId, bizGroup, bizDomain, featureNumber, operateNumber, extParams);
    }

    public AuthorizedOrgResult getUserAdminOrgs(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber, Map<String, Object> extParams) {
        return getUserAdminOrgsWithSub(userId, bizGroup, bizDomain, featureNumber, operateNumber, extParams);
    }

    public AuthorizedOrgResult getUserAdminOrgsF7(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber, Map<String, Object> extParams) {
        return getUserAdminOrgsF7WithSub(userId, bizGroup, bizDomain, featureNumber, operateNumber, extParams);
    }

    public AuthorizedOrgResultWithSub getUserAdminOrgsWithSub(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber, Map<String, Object> extParams) {
        return new Grants(userId, bizGroup, bizDomain, featureNumber, operateNumber, extParams).orgs(false, true);
    }

    public AuthorizedOrgResultWithSub getUserAdminOrgsF7WithSub(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber, Map<String, Object> extParams) {
        return new Grants(userId, bizGroup, bizDomain, featureNumber, operateNumber, extParams).orgs(true, true);
    }

    public int getUserCount(String bizGroup, String bizDomain, String featureNumber) {
        // Counts the users who have at least one role valid now whose permissions match the group,
        // domain and feature, with no operation filter.
        return permittedUsers(bizGroup, bizDomain, featureNumber).size();
    }

    public Map<Long, DimValueResult> getUserDimValue(String bizGroup, String bizDomain, String featureNumber, String bizSet, int pageNum, int pageSize) {
        Map<Long, DimValueResult> dimValues = new LinkedHashMap<>();
        // Users are paged in the order permittedUsers returns them, and the LinkedHashMap keeps
        // that order; dimension values are computed without an operation filter.
        page(permittedUsers(bizGroup, bizDomain, featureNumber), pageNum, pageSize)
                .forEach(userId -> dimValues.put(userId, getEntityDimValue(userId, bizGroup, bizDomain, featureNumber, null)));
        return dimValues;
    }

    public HrApiResponse<Map<String, Object>> getUserListByAdminOrg(String bizGroup, String bizDomain, String featureNumber, Long adminOrgId) {
        // Returns the "data" entry of getUserListByDim's map: users whose adminorg keys contain
        // the string form of adminOrgId.
        Map<String, Object> users = getUserListByDim(bizGroup, bizDomain, featureNumber, Collections.singletonMap("adminorg", Collections.singletonList(adminOrgId)));
        return new HrApiResponse<>(true, Collections.singletonMap("userIds", users.get("data")));
    }

    public boolean hasDataPermByPropValues(long userId, String entityNumber, String featureNumber, String operNumber, Map<String, Object> dimValues) {
        Map<String, Object> dimensionValues = new HashMap<>();
        // Each entity property is translated to its dimension through its hrcs_entityctrl row;
        // when two properties map to the same dimension, the later entry replaces the earlier
        // one's values. Group and domain are not constrained for this check.
        dimValues.forEach((prop, values) -> dimensionValues.put(queryOne("hrcs_entityctrl", eq("entitynumber", entityNumber), eq("prop", prop)).getString("dimension"), values));
        return permits(getEntityDimValue(userId, null, null, featureNumber, operNumber), dimensionValues);
    }

    public Map<String, Object> getUserListByDim(String bizGroup, String bizDomain, String featureNumber, Map<String, List<Object>> dimValues) {
        // Builds dimension values once for each permitted user and keeps the users for whom
        // permits holds.
        return resultMap(true, permittedUsers(bizGroup, bizDomain, featureNumber).stream()
                .filter(userId -> permits(getEntityDimValue(userId, bizGroup, bizDomain, featureNumber, null), dimValues)).collect(Collectors.toList()));
    }

    public String getOrgTreePermPropCfg(String entityNumber) {
        // Returns every property of the entity that is controlled by the adminorg dimension,
        // comma-joined, or an empty string when none is configured.
        return query("hrcs_entityctrl", eq("entitynumber", entityNumber), eq("dimension", "adminorg")).stream()
                .map(ctrl -> ctrl.getString("prop")).collect(Collectors.joining(","));
    }

    static List<DynamicObject> validRoles(Long userId, Date start, Date end) {
        // A role counts when its range overlaps the window, meaning it starts on or before end and
        // ends on or after start. For example, a role from day 1 to day 10 matches a window from
        // day 10 to day 20 but not one from day 11 to day 20.
        return query("hrcs_userrole", optional("userid", userId), new QFilter("startdate", "<=", end), new QFilter("enddate", ">=", start));
    }

    private List<Long> permittedUsers(String bizGroup, String bizDomain, String featureNumber) {
        // Reads all roles valid today, passing a null user id to optional, and removes duplicate
        // user ids. A user is kept when a Grants built for them, with no operation and no dates,
        // finds any matching permission.
        return validRoles(null, new Date(), new Date()).stream().map(userRole -> userRole.getLong("userid")).distinct()
                .filter(userId -> new Grants(userId, bizGroup, bizDomain, featureNumber, null, null, null).granted).collect(Collectors.toList());
    }

    private static boolean permits(DimValueResult permitted, Map<String, ?> dimValues) {
        // Every requested dimension must have all its requested values among the granted keys,
        // compared as strings. A dimension that was not granted gives an empty key set and fails
        // unless its requested values are empty, and an empty request passes. For example, granted
        // adminorg {"10","11"} permits a request for adminorg [10] but not [10, 12].
        return dimValues.entrySet().stream().allMatch(entry -> permitted.getDimValues().getOrDefault(entry.getKey(), Collections.emptyMap()).keySet().containsAll(texts(entry.getValue())));
    }

    private static List<String> texts(Object values) {
        // A collection gives one string per element and any other value gives a single string, so
        // a lone id 10 becomes ["10"] and null becomes ["null"].
        return (values instanceof Collection ? ((Collection<?>) values).stream() : Stream.of(values)).map(String::valueOf).collect(Collectors.toList());
    }

    /**
     * Only the constructor fills granted, allOrg and orgs; the other methods just read them.
     */
    private static final class Grants {
        /**
         * Raw org rows from every role with a matching permission, in role order and including
         * duplicates; each row carries orgid, includesub, exclude and dimvalues.
         */
        private final List<DynamicObject> orgs = new ArrayList<>();
        private boolean granted;
        private boolean allOrg;

        private Grants(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber, Map<String, Object> extParams) {
            this(userId, bizGroup, bizDomain, featureNumber, operateNumber, (Date) extParams.get("effectiveStartDate"), (Date) extParams.get("effectiveEndDate"));
        }

        private Grants(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber, Date start, Date end) {
            Date now = new Date();
            // Missing dates default to the current time, so a null window checks the roles valid
            // now.
            for (DynamicObject userRole : validRoles(userId, start == null ? now : start, end == null ? now : end)) {
                List<DynamicObject> perms = query("hrcs_roleperm", eq("roleid", userRole.get("roleid")), optional("bizgroup", bizGroup),
                        optional("bizdomain", bizDomain), optional("featurenumber", featureNumber), optional("operatenumber", operateNumber));
                if (!perms.isEmpty()) {
                    granted = true;
                    // Once allOrg is true it stays true: a single all-org permission on any
                    // matching role is enough.
                    allOrg |= perms.stream().anyMatch(perm -> perm.getBoolean("allorg"));
                    // Org rows are taken from the role, not from the matching permission, so all
                    // of the role's orgs count as soon as any one permission matches.
                    orgs.addAll(userRole.getDynamicObjectCollection("orgs"));
                }
            }
        }

        private AuthorizedOrgResultWithSub orgs(boolean f7, boolean isConsiderExcept) {
            Map<Long, Boolean> permitted = new LinkedHashMap<>();
            List<Long> excluded = new ArrayList<>();
            for (DynamicObject org : orgs) {
                // Exclusion rows are gathered first and removed after the loop, so an excluded org
                // is dropped even if another role grants it or it was reached as a descendant.
                if (isConsiderExcept && org.getBoolean("exclude")) {
                    excluded.add(org.getLong("orgid"));
                } else {
                    addOrg(org.getLong("orgid"), org.getBoolean("includesub"), f7, permitted);
                }
            }
            permitted.keySet().removeAll(excluded);
            return new AuthorizedOrgResultWithSub(allOrg, permitted);
        }

        private static void addOrg(long orgId, boolean includeSub, boolean f7, Map<Long, Boolean> permitted) {
            // put returns null only for a new key, so an org already present is not expanded
            // again, although a repeat still overwrites its flag. For example, with org 10 flagged
            // includesub, children 11 and 12, and 13 under 11, F7 gives 10, 11, 12 and 13, all
            // true, while non-F7 gives only 10.
            if (permitted.put(orgId, includeSub) == null && f7 && includeSub) {
                query("hrcs_adminorg", eq("parent", orgId)).forEach(child -> addOrg(child.getLong("id"), true, true, permitted));
            }
        }

        private List<Long> ids(String dimension) {
            // Dimension keys are stored as strings and parsed back with Long.valueOf, so a
            // non-numeric value fails here; a missing dimension gives an empty list.
            return mapToList(dimValues().getDimValues().getOrDefault(dimension, Collections.emptyMap()).keySet(), Long::valueOf);
        }

        private DimValueResultWithSub dimValues() {
            Map<String, Map<String, Boolean>> dimValues = new LinkedHashMap<>();
            dimValues.put("adminorg", new LinkedHashMap<>());
            // Admin orgs always come from the F7 expansion with exclusions applied.
            orgs(true, true).getHasPermOrgsWithSub().forEach((orgId, includeSub) -> dimValues.get("adminorg").put(orgId.toString(), includeSub));
            // Other dimensions come from the dimvalues maps of non-excluded rows; each value is
            // stored as a string with its row's includesub flag, and a value seen in several rows
            // keeps the last row's flag. An adminorg entry inside dimvalues is merged into the map
            // built above.
            orgs.stream().filter(org -> !org.getBoolean("exclude")).forEach(org -> ((Map<String, ?>) org.get("dimvalues")).forEach((dimension, values) ->
                    texts(values).forEach(value -> dimValues.computeIfAbsent(dimension, key -> new LinkedHashMap<>()).put(value, org.getBoolean("includesub")))));
            return new DimValueResultWithSub(dimValues);
        }
    }
}
