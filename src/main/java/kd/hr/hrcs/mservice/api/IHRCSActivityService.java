package kd.hr.hrcs.mservice.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.query.QFilter;

import org.apache.commons.lang3.tuple.Pair;

/**
 * 待办服务
 */
public interface IHRCSActivityService {

    /**
     * 实体名称 - 待办记录
     */
    String ENTITYNAME_REC = "hrcs_actassignrec";
    /**
     * 实体名称 - 待办快照
     */
    String ENTITYNAME_INS = "hrcs_activityins";
    /**
     * 实体名称 - 待办方案
     */
    String ENTITYNAME_SCHE = "hrcs_activityscheme";

    /**
     * Comma-separated select list of 19 instance fields, joined into one compile-time constant.
     * Every continuation literal starts with its own comma. Dropping that comma glues two names
     * into one unknown field. Most names match parameters of the long generateActivityTask
     * overload in lower case (bizBillId to bizbillid, wfProcessInsId to wfprocessinsid). Adding a
     * field means putting it in this list as well, or it is not selected.
     */
    String PROPERTIES_INS = "applier,bizbillid,biznum,bizkey,bindbizbillid,bindbiznum,bindbizkey" +
            ",actthemestr,taskstatus,createtime,wfcurtaskid,wfprocessinsid" +
            ",wfprocessdefinitionid,actscheme,schemenumber,schemeversion,activity,handletime,handlers";

    /**
     * 生成待办任务
     *
     * @param bizBillId               业务主键身份证 - 关联业务的FormId
     * @param bizBillNo               业务单据编号 - 关联业务的单据编号
     * @param bizKey                  业务标识 - 处理具体业务所需的业务标识
     * @param bindBizBillId           业务单据身份证 - 绑定关联待办方案的业务FormId
     * @param bindBizBillNo           业务单据编号 - 绑定关联待办方案的业务单据编号
     * @param bindBizKey              业务标识 - 绑定关联待办方案的业务标识
     * @param themeStrByLanguage      标题内容 - 多语言，待办信息展示内容
     * @param taskstatus              任务状态 - 待办状态
     * @param createTime              创建时间 - 待办任务创建时间
     * @param wfCurTaskId             当前任务id - 业务审批轨迹需要，默认不传
     * @param wfProcessInsId          审批流实例ID - 业务审批轨迹需要，默认不传
     * @param wfProcessDefinitionId   流程定义Id - 业务审批轨迹需要，默认不传
     * @param actScheme               待办方案使用入口 , 业务审批轨迹需要，默认不传
     * @param actSchemeVersion        待办方案版本号 - 业务审批轨迹需要，默认不传
     * @param handlerIds              当前处理人id集合
     * @return 业务结果
     * @see #generateActivityTask(DynamicObject, Long[])
     */
    OperationResult generateActivityTask(Long bizBillId, String bizBillNo, String bizKey,
                                                String bindBizBillId, String bindBizBillNo, String bindBizKey,
                                                String themeStrByLanguage, String taskstatus, Long createTime,
                                                Long wfCurTaskId, Long wfProcessInsId, String wfProcessDefinitionId,
                                                String actScheme, Long actSchemeVersion, Long[] handlerIds);

    /**
     * 根据待办实例生成待办任务
     *
     * @param hrcsActivityIns         待办实例
     * @param taskOperatorIds         处理人id集合
     * @return 业务结果
     */
    OperationResult generateActivityTask(DynamicObject hrcsActivityIns, Long[] taskOperatorIds);

    /**
     * 获取个人的待办任务列表
     *
     * @param handlerId               当前处理人id
     * @return 业务结果
     */
    DynamicObjectCollection getActivityTasksByUser(Long handlerId);

    /**
     * 获取待办任务列表
     *
     * @param bindBizBillNo               待办方案编号
     * @param filter                      待办过滤条件
     * @return 业务结果
     */
    DynamicObjectCollection getActivityTasks(String bindBizBillNo, QFilter filter);

    /**
     * 获取待办任务列表(待处理任务)
     *
     * @param bindBizBillNo               待办方案编号(未传默认为通用版本)
     * @param actScheme                   待办方案使用入口
     * @param bindBizBillId               关联的业务FormId
     * @param isPending                   true-准备要处理 false-已经处理
     * @return 业务结果
     */
    DynamicObjectCollection getActivityTasks(String actScheme, String bindBizBillNo, Long bindBizBillId, boolean isPending);

    /**
     * 获取待办任务列表
     *
     * @param actScheme                   待办方案使用入口
     * @param bindBizBillNo               待办方案编号
     * @param bindBizBillVersion          待办方案版本号(未传默认为通用版本)
     * @param bindBizBillId               业务FormId
     * @param isPending                   true-准备要处理 false-已经处理
     * @return 业务结果
     */
    DynamicObjectCollection getActivityTasks(String actScheme, String bindBizBillNo, String bindBizBillVersion, Long bindBizBillId, boolean isPending);

    /**
     * 获取最新的待办记录
     *
     * @param bindBizBillId               业务FormId
     * @param operatorId                  操作人
     * @return 业务结果
     */
    DynamicObject getLatestActivityTask(Object bindBizBillId, Long operatorId);

    /**
     * 【加签】 参见 modifyTaskHandler
     *
     * @param taskId                  实例id
     * @param newHandlerId          目标处理人id
     * @param remark                  备注
     * @return 状态
     */
    Object transferTask(Long taskId, Long newHandlerId, String remark);

    /**
     * 【减签】 - 降低不够规范
     *
     * @param taskId                   实例id
     * @param remark                   备注
     * @return 状态
     */
    @Deprecated
    OperationResult rejectTask(Long taskId, String remark);

    /**
     * 【减签】
     *
     * @param taskId                   实例id
     * @param handlerId             减签人id
     * @param remark                   备注
     * @return 状态
     */
    OperationResult rejectTask(Long taskId, Long handlerId, String remark);

    /**
     * 【减签】
     *
     * @param taskId                   实例id
     * @param handlerId             减签人id
     * @param remark                   备注
     * @param isSkip                   如果减签的人不是当前处理人，是否可以跳过 true - 跳过 false - 不跳过 直接报错
     * @return 状态
     */
    OperationResult rejectTask(Long taskId, Long handlerId, String remark, boolean isSkip);

    /**
     * 【同意】 - 降低不够规范
     *
     * @param taskId                  实例id
     * @param remark                  备注
     * @return 状态
     */
    @Deprecated
    OperationResult consentTask(Long taskId, String remark);

    /**
     * 【同意】
     *
     * @param taskId                  实例id
     * @param handlerId          同意操作的处理人id
     * @param remark                  备注
     * @return 状态
     */
    OperationResult consentTask(Long taskId, Long handlerId, String remark);

    /**
     * 【终止/关闭】 - 降低不够规范
     *
     * @param taskId                  实例id
     * @param remark                  备注
     * @return 状态
     */
    @Deprecated
    OperationResult terminateTask(Long taskId, String remark);

    /**
     * 【终止/关闭】
     *
     * @param taskId                  实例id
     * @param handlerId          终止操作的处理人id
     * @param remark                  备注
     * @return 状态
     */
    OperationResult terminateTask(Long taskId, Long handlerId, String remark);

    /**
     * 判断当前登录用户是否为待办任务的处理人
     *
     * @param taskId 待办任务id
     * @return
     */
    boolean isCurrentHandler(Long taskId);

    /**
     * 判断操作用户是否为待办任务的处理人
     *
     * @param taskId 待办任务id
     * @param userId 操作用户id
     * @return
     */
    boolean isCurrentHandler(Long taskId, Long userId);

    /**
     * 获取待办方案信息
     *
     * @param actScheme              待办方案使用入口
     * @param bindBizBillNo             业务编号
     * @return 待办方案信息
     */
    DynamicObject getActivitySchemeByNumberAndVersion(String actScheme, String bindBizBillNo, String version);

    /**
     * 获取待办方案信息
     *
     * @param actScheme              待办方案使用入口
     * @param id 待办方案 id
     * @return 待办方案信息
     */
    DynamicObject getActivitySchemeByID(String actScheme, Long id);

    /**
     * 获取待办方案信息
     *
     * @param actScheme             待办方案使用入口
     * @param bindBizBillNo             业务编号(未传默认为通用版本)
     * @return 待办方案信息
     */
    DynamicObject getActivitySchemeByNumberAndVersion(String actScheme, String bindBizBillNo);

    /**
     * 获取最新待办方案信息
     *
     * @param actScheme             待办方案使用入口
     * @param bindBizBillNo             业务编号
     * @return 待办方案信息
     */
    DynamicObject getLatestActivitySchemeByNumber(String actScheme, String bindBizBillNo);

    /**
     * 获取最新待办方案信息
     *
     * @param actScheme             待办方案使用入口
     * @return 待办方案信息
     */
    DynamicObject getLatestActivitySchemeByNumber(String actScheme);

    /**
     * 获取待办方案控制字段
     *
     * @param activitySchemeId          待办方案ID
     * @param paramsId                  控制字段Id
     * @return
     */
    List<DynamicObject> getActivitySchemeDomainParams(Long activitySchemeId, Long paramsId);

    /**
     * 指定任务给其他人处理
     *
     * @param taskId                  实例id
     * @param handlerIds         处理人id集合
     * @param remark                  备注
     * @return
     */
    OperationResult assignTask(Long taskId, List<Long> handlerIds, String remark);

    /**
     * 更新待办任务关联的审批流信息
     *
     * @param bizBillId       业务FormId
     * @param procInstId              流程实例id
     * @param procInstNo              流程编号
     */
    void updateTaskBindBillInfo(Long bizBillId, Object procInstId, String procInstNo);

    /**
     * 根据申请单id查询待办方案Id
     *
     * @param bindBizBillId
     * @return 待办方案信息
     */
    DynamicObject getActivitySchemeByBindBizBillId(Object bindBizBillId);

    /**
     * 【批量同意】
     *
     * @param taskIds   待办任务id
     * @param remark    备注信息
     * @return
     */
    @Deprecated
    OperationResult batchConsentTask(List<Long> taskIds, String remark);

    /**
     * 【批量同意】
     *
     * @param taskIds   待办任务id
     * @param handlerId 处理人ID
     * @param remark    备注信息
     * @return
     */
    OperationResult batchConsentTask(List<Long> taskIds, Long handlerId, String remark);

    /**
     * 【批量驳回】
     *
     * @param taskIds   待办任务id
     * @param remark    备注信息
     * @return
     */
    @Deprecated
    OperationResult batchRejectTask(List<Long> taskIds, String remark);

    /**
     * 【批量驳回】
     *
     * @param taskIds   待办任务id
     * @param handlerId 处理人ID
     * @param remark    备注信息
     * @return
     */
    OperationResult batchRejectTask(List<Long> taskIds, Long handlerId, String remark);

    /**
     * 【批量关闭】
     *
     * @param taskIds   待办任务id
     * @param remark    备注信息
     * @return
     */
    @Deprecated
    OperationResult batchTerminateTask(List<Long> taskIds, String remark);

    /**
     * 【批量关闭】
     *
     * @param taskIds   待办任务id
     * @param handlerId 处理人ID
     * @param remark    备注信息
     * @return
     */
    OperationResult batchTerminateTask(List<Long> taskIds, Long handlerId, String remark);

    /**
     * 【批量分派】
     *
     * @param taskIds   待办任务id
     * @param handlerIds   分派人id
     * @param remark    备注信息
     * @return
     */
    OperationResult batchAssignTask(List<Long> taskIds, List<Long> handlerIds, String remark);

    /**
     * 【批量加签】
     *
     * @param taskIds   待办任务id
     * @param handlerId 处理人ID
     * @param remark    备注信息
     * @return
     */
    OperationResult batchTransferTask(List<Long> taskIds, Long handlerId, String remark);

    /**
     * Derives the activity scheme from a workflow info record and returns it as two strings in a
     * commons-lang3 Pair.
     */
    Pair<String, String> getSchemeFromWorkflow(DynamicObject hrcsWorkflowInfo);

    /**
     * 获取待办方案信息
     *
     * @param actScheme              待办方案使用入口
     * @param bindBizBillNo             绑定待办方案的业务编号
     * @param actThemeStr               待办方案名称
     * @return 待办方案信息
     */
    DynamicObject getByNumberAndVersionAndActivityId(String actScheme, String bindBizBillNo, String actThemeStr, Long activityId);

    /**
     * 根据业务对象Id查询待办实例OP记录
     *
     * @param hrcsActivityInsId
     * @return 业务结果
     */
    DynamicObjectCollection getActivityInsOPRecByInsId(Long hrcsActivityInsId);

    /**
     * 查询待办实例OP记录
     *
     * @param entityName
     * @param filter
     *
     * @return 业务结果
     */
    DynamicObjectCollection getActivityInsOPRecColl(String entityName, QFilter filter, String order, int limit);

    /**
     * 查询待办实例OP记录
     *
     * @param entityName
     * @param filter
     *
     * @return 业务结果
     */
    DynamicObject[] getActivityInsOPRecArr(String entityName, QFilter filter, String order, int limit);

    /**
     * 根据业务对象Id查询待办实例OP记录Ids
     *
     * @param hrcsActivityInsId
     * @return 业务结果
     */
    List<Long> getActivityInsOPRecIdsByInsId(Long hrcsActivityInsId);

    /**
     * 查询业务数据已生成待办实例
     *
     * @param bizBillNo
     * @param bindBizKey
     * @return 待办
     */
    DynamicObject[] getActivityInsByBizBillId(String bizBillNo, String bindBizKey);

    /**
     * 查询待办方案信息
     *
     * @param entityName  待办方案实体
     * @param id          待办方案ID
     * @return
     */
    DynamicObject getActivityInsById(String entityName, Long id);

    /**
     * 获取业务配置的允许撤回参数
     *
     * @param hrcsActivitySchemeId 业务配置的允许撤回参数
     * @return
     */
    Integer getFlowParam(Long hrcsActivitySchemeId);

    /**
     * 获取业务配置的允许撤回参数
     *
     * @param hrcsActivityIns 待办实例
     * @return
     */
    Map<String,Object> getActivitySchemeFromWorkflow(DynamicObject hrcsActivityIns, String handler);

    /**
     * 批量撤回人事业务流程
     *
     * @param hrcsActivityInsIds
     * @return
     */
    OperationResult batchRevocation(List<String> hrcsActivityInsIds, Long hrcsActivityInsHandlerId);

    /**
     * 根据业务编号撤回人事业务流程
     *
     * @param hrcsActivityInsId
     * @param bizBillId
     * @return
     */
    OperationResult rejectToNode(Long hrcsActivityInsId, Long bizBillId, String bindTaskName, String remark, boolean ignoreHandlerStatus);


    /**
     * 待办生成接口,不要直接使用
     *
     * @param obj                数据对象
     * @return 待办集合
     */
    DynamicObject beforeInvoke(HashMap<String, Object> obj);

    /**
     * @param obj key-> credentials        处理人
     * @return 待办集合
     */
    DynamicObject afterInvoke(HashMap<String, Object> obj);

    /**
     * 事项中心插件
     *
     * @param obj                数据对象
     * @return
     */
    Map<String, Object> sscNotify(Map<String, Object> obj);
}
