/*
 * Manages activity task records: it creates them with a handler list, moves them through transfer,
 * reject, assign, consent, terminate, withdraw and rollback, and queries tasks, activity schemes
 * and operation records. Every state change goes through update, which saves the task and then
 * writes one operation record with the operation type, operator and remark; updateTaskBindBillInfo
 * and sscNotify save without writing a record. A task stays open while its taskstatus is
 * "pending": isCurrentHandler requires that status and membership in the handlers list, and
 * consent and terminate must pass that check before they close the task. Single-item operations
 * default the operator to the current request's user, and batch methods call the single-item
 * method once for each id.
 */
package kd.hr.hrcs.mservice;

import static kd.bos.orm.EntityStore.*;
import static kd.hr.hrcs.mservice.ServiceSupport.*;

import java.util.*;
import java.util.stream.*;

import kd.bos.context.*;
import kd.bos.dataentity.entity.*;
import kd.bos.entity.operate.result.*;
import kd.bos.orm.query.*;
import kd.hr.hrcs.mservice.api.IHRCSActivityService;

import org.apache.commons.lang3.tuple.*;

public class HRCSActivityServiceImpl implements IHRCSActivityService {
    /**
     * Status of an open task: new tasks get it by default, pending queries and isCurrentHandler
     * compare against it, and rejectToNode sets it again.
     */
    private static final String PENDING = "pending";

    public OperationResult generateActivityTask(Long bizBillId, String bizBillNo, String bizKey, String bindBizBillId, String bindBizBillNo,
            String bindBizKey, String themeStrByLanguage, String taskstatus, Long createTime, Long wfCurTaskId, Long wfProcessInsId,
            String wfProcessDefinitionId, String actScheme, Long actSchemeVersion, Long[] handlerIds) {
        // Each value goes to the field at the same position in the comma-separated PROPERTIES_INS
        // list, so this array must follow that list's order and the list must have at least as
        // many names as the array has values. The epoch-millisecond createTime becomes a Date; if
        // it is null, the overload below fills in the current time.
        Object[] values = {currentUserId(), bizBillId, bizBillNo, bizKey, bindBizBillId, bindBizBillNo, bindBizKey, themeStrByLanguage, taskstatus,
                createTime == null ? null : new Date(createTime), wfCurTaskId, wfProcessInsId, wfProcessDefinitionId, actScheme, bindBizBillNo, actSchemeVersion};
        String[] fields = PROPERTIES_INS.split(",");
        DynamicObject task = new DynamicObject(ENTITYNAME_INS);
        for (int i = 0; i < values.length; i++) {
            task.set(fields[i], values[i]);
        }
        return generateActivityTask(task, handlerIds);
    }

    public OperationResult generateActivityTask(DynamicObject hrcsActivityIns, Long[] taskOperatorIds) {
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList, which lets
        // transferTask and rejectTask add and remove handlers in place.
        hrcsActivityIns.set("handlers", new ArrayList<>(Arrays.asList(taskOperatorIds)));
        // Only missing values get defaults, so a status or creation time set by the caller is
        // kept.
        if (hrcsActivityIns.get("taskstatus") == null) {
            hrcsActivityIns.set("taskstatus", PENDING);
        }
        if (hrcsActivityIns.get("createtime") == null) {
            hrcsActivityIns.set("createtime", new Date());
        }
        // Recorded as a "generate" operation by the current user, with no remark.
        return update(hrcsActivityIns, "generate", currentUserId(), null);
    }

    public DynamicObjectCollection getActivityTasksByUser(Long handlerId) {
        // Returns only open tasks that list the user among their handlers.
        return tasks(eq("handlers", handlerId), eq("taskstatus", PENDING));
    }

    public DynamicObjectCollection getActivityTasks(String bindBizBillNo, QFilter filter) {
        return tasks(eq("bindbiznum", bindBizBillNo), filter);
    }

    public DynamicObjectCollection getActivityTasks(String actScheme, String bindBizBillNo, Long bindBizBillId, boolean isPending) {
        return getActivityTasks(actScheme, bindBizBillNo, null, bindBizBillId, isPending);
    }

    public DynamicObjectCollection getActivityTasks(String actScheme, String bindBizBillNo, String bindBizBillVersion, Long bindBizBillId, boolean isPending) {
        // isPending switches the status test between equal and not equal to "pending", so false
        // returns completed, closed, revoked and any other status. The scheme version goes through
        // optional, while every other field here uses eq.
        return tasks(eq("actscheme", actScheme), eq("bindbiznum", bindBizBillNo),
                optional("schemeversion", bindBizBillVersion), eq("bindbizbillid", bindBizBillId),
                new QFilter("taskstatus", isPending ? "=" : "!=", PENDING));
    }

    public DynamicObject getLatestActivityTask(Object bindBizBillId, Long operatorId) {
        // Picks, by createtime, the newest of the user's tasks for that bound bill, whatever their
        // status.
        return newest(tasks(eq("bindbizbillid", bindBizBillId), eq("handlers", operatorId)), "createtime");
    }

    public Object transferTask(Long taskId, Long newHandlerId, String remark) {
        DynamicObject task = task(taskId);
        // Adds the new handler and keeps every existing one; assignTask is the method that
        // replaces the list.
        handlers(task).add(newHandlerId);
        return update(task, "transfer", currentUserId(), remark);
    }

    public OperationResult rejectTask(Long taskId, String remark) {
        return rejectTask(taskId, currentUserId(), remark);
    }

    public OperationResult rejectTask(Long taskId, Long handlerId, String remark) {
        return rejectTask(taskId, handlerId, remark, false);
    }

    public OperationResult rejectTask(Long taskId, Long handlerId, String remark, boolean isSkip) {
        DynamicObject task = task(taskId);
        // handlerId is a Long, so List.remove(Object) removes that value and not an index; a
        // primitive long argument would bind to remove(int). The status is not changed, so a task
        // whose last handler is removed stays pending with an empty handler list.
        if (!handlers(task).remove(handlerId)) {
            // With isSkip, a user who is not a handler gets an empty result instead of a failure,
            // and nothing is saved or recorded.
            return isSkip ? new OperationResult() : failed(handlerId + " is no handler of " + taskId);
        }
        return update(task, "reject", handlerId, remark);
    }

    public OperationResult consentTask(Long taskId, String remark) {
        return consentTask(taskId, currentUserId(), remark);
    }

    public OperationResult consentTask(Long taskId, Long handlerId, String remark) {
        // Consent sets status "completed" and records "consent"; terminate below sets "closed" and
        // records "terminate".
        return close(taskId, handlerId, remark, "completed", "consent");
    }

    public OperationResult terminateTask(Long taskId, String remark) {
        return terminateTask(taskId, currentUserId(), remark);
    }

    public OperationResult terminateTask(Long taskId, Long handlerId, String remark) {
        return close(taskId, handlerId, remark, "closed", "terminate");
    }

    public boolean isCurrentHandler(Long taskId) {
        return isCurrentHandler(taskId, currentUserId());
    }

    public boolean isCurrentHandler(Long taskId, Long userId) {
        DynamicObject task = task(taskId);
        // False for an unknown task id, for any status other than pending, or when the user is not
        // in handlers.
        return task != null && PENDING.equals(task.getString("taskstatus")) && handlers(task).contains(userId);
    }

    public DynamicObject getActivitySchemeByNumberAndVersion(String actScheme, String bindBizBillNo, String version) {
        return queryOne(ENTITYNAME_SCHE, eq("actscheme", actScheme), eq("number", bindBizBillNo), eq("version", version));
    }

    public DynamicObject getActivitySchemeByID(String actScheme, Long id) {
        return queryOne(ENTITYNAME_SCHE, eq("actscheme", actScheme), eq("id", id));
    }

    public DynamicObject getActivitySchemeByNumberAndVersion(String actScheme, String bindBizBillNo) {
        return getActivitySchemeByNumberAndVersion(actScheme, bindBizBillNo, null);
    }

    public DynamicObject getLatestActivitySchemeByNumber(String actScheme, String bindBizBillNo) {
        return newest(query(ENTITYNAME_SCHE, eq("actscheme", actScheme), eq("number", bindBizBillNo)), "version");
    }

    public DynamicObject getLatestActivitySchemeByNumber(String actScheme) {
        return newest(query(ENTITYNAME_SCHE, eq("actscheme", actScheme)), "version");
    }

    public List<DynamicObject> getActivitySchemeDomainParams(Long activitySchemeId, Long paramsId) {
        // The QFilter's test method serves as the predicate over the scheme's domainparams rows
        // and keeps the rows whose paramsid matches.
        return queryOne(ENTITYNAME_SCHE, eq("id", activitySchemeId)).getDynamicObjectCollection("domainparams").stream().filter(eq("paramsid", paramsId)::test).collect(Collectors.toList());
    }

    public OperationResult assignTask(Long taskId, List<Long> handlerIds, String remark) {
        DynamicObject task = task(taskId);
        // Replaces the whole handler list with a copy of handlerIds, so later adds and removes on
        // the task do not touch the caller's list.
        task.set("handlers", new ArrayList<>(handlerIds));
        return update(task, "assign", currentUserId(), remark);
    }

    public void updateTaskBindBillInfo(Long bizBillId, Object procInstId, String procInstNo) {
        // Each task is saved directly rather than through update, so no operation record is
        // written for the rebinding.
        for (DynamicObject task : tasks(eq("bizbillid", bizBillId))) {
            task.set("bindbizbillid", procInstId);
            task.set("bindbiznum", procInstNo);
            save(task);
        }
    }

    public DynamicObject getActivitySchemeByBindBizBillId(Object bindBizBillId) {
        // Needs at least one task bound to that id, because firstTask returns null otherwise and
        // schemeOf reads fields from what it gets.
        return schemeOf(firstTask(eq("bindbizbillid", bindBizBillId)));
    }

    public OperationResult batchConsentTask(List<Long> taskIds, String remark) {
        return batchConsentTask(taskIds, currentUserId(), remark);
    }

    public OperationResult batchConsentTask(List<Long> taskIds, Long handlerId, String remark) {
        return batch(taskIds, taskId -> consentTask(taskId, handlerId, remark));
    }

    public OperationResult batchRejectTask(List<Long> taskIds, String remark) {
        return batchRejectTask(taskIds, currentUserId(), remark);
    }

    public OperationResult batchRejectTask(List<Long> taskIds, Long handlerId, String remark) {
        return batch(taskIds, taskId -> rejectTask(taskId, handlerId, remark));
    }

    public OperationResult batchTerminateTask(List<Long> taskIds, String remark) {
        return batchTerminateTask(taskIds, currentUserId(), remark);
    }

    public OperationResult batchTerminateTask(List<Long> taskIds, Long handlerId, String remark) {
        return batch(taskIds, taskId -> terminateTask(taskId, handlerId, remark));
    }

    public OperationResult batchAssignTask(List<Long> taskIds, List<Long> handlerIds, String remark) {
        return batch(taskIds, taskId -> assignTask(taskId, handlerIds, remark));
    }

    public OperationResult batchTransferTask(List<Long> taskIds, Long handlerId, String remark) {
        // The cast holds because transferTask returns the OperationResult built by update.
        return batch(taskIds, taskId -> (OperationResult) transferTask(taskId, handlerId, remark));
    }

    public Pair<String, String> getSchemeFromWorkflow(DynamicObject hrcsWorkflowInfo) {
        // The pair comes from the first task the query returns for that process instance.
        DynamicObject task = firstTask(eq("wfprocessinsid", hrcsWorkflowInfo.get("wfprocessinsid")));
        return Pair.of(task.getString("actscheme"), task.getString("schemenumber"));
    }

    public DynamicObject getByNumberAndVersionAndActivityId(String actScheme, String bindBizBillNo, String actThemeStr, Long activityId) {
        return queryOne(ENTITYNAME_SCHE, eq("actscheme", actScheme), eq("number", bindBizBillNo), eq("name", actThemeStr), eq("activity", activityId));
    }

    public DynamicObjectCollection getActivityInsOPRecByInsId(Long hrcsActivityInsId) {
        return query(ENTITYNAME_REC, eq("activityins", hrcsActivityInsId));
    }

    public DynamicObjectCollection getActivityInsOPRecColl(String entityName, QFilter filter, String order, int limit) {
        DynamicObjectCollection records = new DynamicObjectCollection();
        // Sorts by order, keeps page 1 with a page size of limit, and copies those rows into a new
        // collection.
        records.addAll(page(sorted(query(entityName, filter), order), 1, limit));
        return records;
    }

    public DynamicObject[] getActivityInsOPRecArr(String entityName, QFilter filter, String order, int limit) {
        return getActivityInsOPRecColl(entityName, filter, order, limit).toArray(new DynamicObject[0]);
    }

    public List<Long> getActivityInsOPRecIdsByInsId(Long hrcsActivityInsId) {
        return mapToList(getActivityInsOPRecByInsId(hrcsActivityInsId), record -> record.getLong("id"));
    }

    public DynamicObject[] getActivityInsByBizBillId(String bizBillNo, String bindBizKey) {
        return tasks(eq("bizbillid", bizBillNo), eq("bindbizkey", bindBizKey)).toArray(new DynamicObject[0]);
    }

    public DynamicObject getActivityInsById(String entityName, Long id) {
        // Ids of activity tasks are loaded through task, which passes the PROPERTIES_INS field
        // list; ids of any other entity are read with queryOne.
        return ENTITYNAME_INS.equals(entityName) ? task(id) : queryOne(entityName, eq("id", id));
    }

    public Integer getFlowParam(Long hrcsActivitySchemeId) {
        // flowparam is read as a long and narrowed to int.
        return (int) queryOne(ENTITYNAME_SCHE, eq("id", hrcsActivitySchemeId)).getLong("flowparam");
    }

    public Map<String, Object> getActivitySchemeFromWorkflow(DynamicObject hrcsActivityIns, String handler) {
        int flowParam = (int) schemeOf(hrcsActivityIns).getLong("flowparam");
        // The first value is true only when flowparam is 1 and the task's applier text equals
        // handler. For example, flowparam 1 with applier "42" and handler "42" gives true, while
        // flowparam 2 gives false whatever the applier is. flowParam is passed along as the second
        // value.
        return resultMap(flowParam == 1 && hrcsActivityIns.getString("applier").equals(handler), flowParam);
    }

    public OperationResult batchRevocation(List<String> hrcsActivityInsIds, Long hrcsActivityInsHandlerId) {
        return batch(hrcsActivityInsIds, taskId -> {
            DynamicObject task = task(taskId);
            // Each id is checked separately through getActivitySchemeFromWorkflow, with the
            // handler id as a string; an id that fails gets a failure result and its task is left
            // unchanged.
            if (!(Boolean) getActivitySchemeFromWorkflow(task, String.valueOf(hrcsActivityInsHandlerId)).get("success")) {
                return failed(taskId + " cannot be withdrawn");
            }
            // The status is set before update, so the saved row carries "revoked" when the
            // "withdraw" record is written.
            task.set("taskstatus", "revoked");
            return update(task, "withdraw", hrcsActivityInsHandlerId, null);
        });
    }

    public OperationResult rejectToNode(Long hrcsActivityInsId, Long bizBillId, String bindTaskName, String remark, boolean ignoreHandlerStatus) {
        DynamicObject task = firstTask(eq("id", hrcsActivityInsId), eq("bizbillid", bizBillId));
        // Because && binds tighter than ||, this fails when no task matches both the id and the
        // bill, or when the task is not pending and ignoreHandlerStatus is false. With
        // ignoreHandlerStatus true, a task in any status is accepted and reopened.
        if (task == null || !ignoreHandlerStatus && !PENDING.equals(task.getString("taskstatus"))) {
            return failed(hrcsActivityInsId + " cannot go back to " + bindTaskName);
        }
        task.set("taskstatus", PENDING);
        // The target node name is stored as the record's operation type.
        return update(task, bindTaskName, currentUserId(), remark);
    }

    public DynamicObject beforeInvoke(HashMap<String, Object> obj) {
        // Only keys that name fields in PROPERTIES_INS are copied. The "handlers" entry must be a
        // List of Long, and generateActivityTask then fills in the default status and creation
        // time and saves the task.
        DynamicObject task = copyProperties(obj, new DynamicObject(ENTITYNAME_INS));
        generateActivityTask(task, ((List<Long>) obj.get("handlers")).toArray(new Long[0]));
        return task;
    }

    public DynamicObject afterInvoke(HashMap<String, Object> obj) {
        // Reads the user id from the "credentials" entry and returns that user's newest pending
        // task.
        return newest(getActivityTasksByUser((Long) obj.get("credentials")), "createtime");
    }

    public Map<String, Object> sscNotify(Map<String, Object> obj) {
        // The map's "id" entry selects the task, whose fields are overwritten by those present in
        // the map; the task is saved without an operation record.
        save(copyProperties(obj, task(obj.get("id"))));
        return resultMap(true, obj.get("id"));
    }

    private static long currentUserId() {
        return RequestContext.get().getCurrUserId();
    }

    private static DynamicObjectCollection tasks(QFilter... filters) {
        return query(ENTITYNAME_INS, PROPERTIES_INS, filters);
    }

    private static DynamicObject firstTask(QFilter... filters) {
        // Returns null when nothing matches; isCurrentHandler and rejectToNode check for that.
        return tasks(filters).stream().findFirst().orElse(null);
    }

    private static DynamicObject task(Object taskId) {
        return firstTask(eq("id", taskId));
    }

    private DynamicObject schemeOf(DynamicObject task) {
        return getActivitySchemeByNumberAndVersion(task.getString("actscheme"), task.getString("schemenumber"), task.getString("schemeversion"));
    }

    private static List<Long> handlers(DynamicObject task) {
        // Unchecked cast. Callers add to or remove from this list and then save the task without
        // setting handlers again.
        return (List<Long>) task.get("handlers");
    }

    private static DynamicObject copyProperties(Map<String, Object> values, DynamicObject task) {
        for (String field : PROPERTIES_INS.split(",")) {
            // Uses containsKey rather than a null check, so a key present with a null value sets
            // that field to null, while an absent key leaves the field as it is.
            if (values.containsKey(field)) {
                task.set(field, values.get(field));
            }
        }
        return task;
    }

    private OperationResult close(Long taskId, Long handlerId, String remark, String status, String assignType) {
        // Only a handler of a pending task may close it, so a task that is already completed or
        // closed cannot be closed a second time.
        if (!isCurrentHandler(taskId, handlerId)) {
            return failed(handlerId + " is no current handler of " + taskId);
        }
        DynamicObject task = task(taskId);
        task.set("taskstatus", status);
        // handletime records when the task was closed; reject and transfer do not set it.
        task.set("handletime", new Date());
        return update(task, assignType, handlerId, remark);
    }

    private static OperationResult update(DynamicObject task, String assignType, Long operatorId, String remark) {
        // The task is saved before its record, and the record points to it by storing the task's
        // primary key in activityins; assigntype names the operation and createtime holds the time
        // of the record.
        save(task);
        save(record(ENTITYNAME_REC, "activityins", task.getPkValue(), "assigntype", assignType, "operator", operatorId, "remark", remark, "createtime", new Date()));
        return succeeded(task.getPkValue());
    }
}
