package kd.hr.hrcs.mservice.api;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.api.HrApiResponse;
import kd.hr.hbp.common.model.AuthorizedOrgResult;
import kd.hr.hbp.common.model.AuthorizedOrgResultWithSub;
import kd.hr.hbp.common.model.AuthorizedOrgTeamResult;
import kd.hr.hbp.common.model.AuthorizedStructResult;
import kd.hr.hbp.common.model.DimValueResult;
import kd.hr.hbp.common.model.DimValueResultWithSub;

/**
 * 业务数据权限服务
 *
 */
public interface IHRCSBizDataPermissionService {

    /**
     * 获取用户授权的行政组织(管理范围)，基于集合类(SetF7)
     * @param userId 用户Id
     * @param bizGroup 业务线
     * @param bizDomain 业务领域
     * @param featureNumber 应用编码
     * @param operateNumber 操作(功能点)
     * @return
     */
    AuthorizedOrgResult getAuthorizedAdminOrgSet(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber);

    /**
     * 获取用户授权的行政组织(管理范围)，基于集合类(SetF7)，带生效日期版本
     * @param userId 用户Id
     * @param bizGroup 业务线
     * @param bizDomain 业务领域
     * @param featureNumber 应用编码
     * @param operateNumber 操作(功能点)
     * @param effectiveStartDate 生效开始日期
     * @param effectiveEndDate 生效结束日期
     * @return
     */
    AuthorizedOrgResult getAuthorizedAdminOrgSetWithDate(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber, Date effectiveStartDate, Date effectiveEndDate);

    /**
     * 获取用户授权的行政组织(管理范围)，基于基础类(F7)
     * @param userId 用户Id
     * @param bizGroup 业务线
     * @param bizDomain 业务领域
     * @param featureNumber 应用编码
     * @param operateNumber 操作(功能点)
     * @return
     */
    AuthorizedOrgResult getAuthorizedAdminOrgsF7(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber);

    /**
     * 获取用户授权的行政组织(管理范围)，基于基础类(F7)，带生效日期版本
     * @param userId 用户Id
     * @param bizGroup 业务线
     * @param bizDomain 业务领域
     * @param featureNumber 应用编码
     * @param operateNumber 操作(功能点)
     * @param effectiveStartDate 生效开始日期
     * @param effectiveEndDate 生效结束日期
     * @return
     */
    AuthorizedOrgResult getAuthorizedAdminOrgsF7WithDate(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber, Date effectiveStartDate, Date effectiveEndDate);

    /**
     * 获取用户授权的行政组织(管理范围)，基于基础类(F7)，集合类(SetF7)，包含子组织标识
     * @param userId 用户Id
     * @param bizGroup 业务线
     * @param bizDomain 业务领域
     * @param featureNumber 应用编码
     * @param operateNumber 操作(功能点)
     * @return
     */
    AuthorizedOrgResultWithSub getAuthorizedAdminOrgsWithSub(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber);

    /**
     * 获取用户授权的行政组织(管理范围)，基于基础类(F7)，包含子组织标识
     * @param userId 用户Id
     * @param bizGroup 业务线
     * @param bizDomain 业务领域
     * @param featureNumber 应用编码
     * @param operateNumber 操作(功能点)
     * @return
     */
    AuthorizedOrgResultWithSub getAuthorizedAdminOrgsF7WithSubInfo(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber);

    /**
     * 获取用户授权的行政组织(管理范围)，基于基础类(F7)，不区分类型
     * @param userId 用户Id
     * @param bizGroup 业务线
     * @param featureNumber 应用编码
     * @param operateNumber 操作(功能点)
     * @param isConsiderExcept 权限分配器，false：不处理排除关系；true：处理排除关系
     * @return
     */
    @Deprecated
    AuthorizedOrgResult getAuthorizedAdminOrgs(Long userId, String bizGroup, String featureNumber, String operateNumber,
                                               boolean isConsiderExcept);

    /**
     * 获取用户授权的行政组织(管理范围)，基于基础类(F7)，不区分类型
     * @param userId 用户Id
     * @param bizGroup 业务线
     * @param featureNumber 应用编码
     * @param operateNumber 操作(功能点)
     * @param isConsiderExcept 权限分配器，false：不处理排除关系；true：处理排除关系
     * @param includeSubInfo 是否带子组织
     * @return
     */
    @Deprecated
    AuthorizedOrgResult getAuthorizedAdminOrgs(Long userId, String bizGroup, String featureNumber, String operateNumber,
                                               boolean isConsiderExcept, boolean includeSubInfo);

    /**
     * 获取用户授权的行政组织(管理范围)，基于基础类(F7)
     * @param userId 用户Id
     * @param bizGroup 业务线
     * @param bizDomain 业务领域
     * @param featureNumber 应用编码
     * @param operateNumber 操作(功能点)
     * @param isConsiderExcept 权限分配器，false：不处理排除关系；true：处理排除关系
     * @param includeSubInfo 是否带子组织
     * @return
     */
    @Deprecated
    AuthorizedOrgResult getAuthorizedAdminOrgsF7(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber,
                                                 boolean isConsiderExcept, boolean includeSubInfo);

    /**
     * 获取用户授权的行政组织(管理范围)，基于基础类(F7)，包含子组织信息
     * @param userId 用户Id
     * @param bizGroup 业务线
     * @param bizDomain 业务领域
     * @param featureNumber 应用编码
     * @param operateNumber 操作(功能点)
     * @param isConsiderExcept 权限分配器，false：不处理排除关系；true：处理排除关系
     * @return
     */
    @Deprecated
    AuthorizedOrgResult getAuthorizedAdminOrgsF7(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber,
                                                 boolean isConsiderExcept);

    /**
     * 获取用户授权的行政组织(管理范围)，基于集合类(SetF7)，包含子组织信息，当含有管理员身份时不返回全部组织
     * @param userId 用户Id
     * @param bizGroup 业务线
     * @param featureNumber 应用编码
     * @param operateNumber 操作(功能点)
     * @param includeAll 是否返回全部组织
     * @return
     */
    @Deprecated
    AuthorizedOrgResultWithSub getAuthorizedAdminOrgsWithSubInfo(Long userId, String bizGroup, String featureNumber, String operateNumber,
                                                                 boolean includeAll);

    /**
     * 获取用户授权的行政组织(管理范围)，基于集合类(SetF7)，包含子组织信息，当含有管理员身份时不返回全部组织
     * @param userId 用户Id
     * @param bizGroup 业务线
     * @param featureNumber 应用编码
     * @param operateNumber 操作(功能点)
     * @return
     */
    @Deprecated
    AuthorizedOrgResultWithSub getAuthorizedAdminOrgsWithSubInfo(Long userId, String bizGroup, String featureNumber, String operateNumber);

    /**
     * 获取用户授权的行政组织(管理范围)，基于基础类(F7)，包含子组织信息
     * @param userId 用户Id
     * @param bizGroup 业务线
     * @param bizDomain 业务领域
     * @param featureNumber 应用编码
     * @param operateNumber 操作(功能点)
     * @param isConsiderExcept 权限分配器，false：不处理排除关系；true：处理排除关系
     * @return
     */
    @Deprecated
    AuthorizedOrgResultWithSub getAuthorizedAdminOrgsF7WithSubInfo(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber,
                                                                   boolean isConsiderExcept);

    /**
     * 获取全量业务单元
     * @param isContainDisabled 是否包含禁用
     * @return
     */
    @Deprecated
    List<Long> getAllAdminOrgs(Boolean isContainDisabled);

    /**
     * 获取基础类型的授权范围(包含子组织信息)
     * @param userId 用户id
     * @param bizGroup 业务线
     * @param bizDomain 业务领域
     * @param featureNumber 应用编码
     * @param operateNumber 操作(功能点)
     * @return
     */
    @Deprecated
    List<Long> getAuthorizedF7RangeLong(long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber);

    /**
     * 获取基础类型的授权范围(包含子组织信息)
     * @param userId 用户id
     * @param bizGroup 业务线
     * @param bizDomain 业务领域
     * @param featureNumber 应用编码
     * @param operateNumber 操作(功能点)
     * @return
     */
    @Deprecated
    List<String> getAuthorizedF7RangeString(long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber);

    @Deprecated
    boolean isIgnoreEntityDataRule(String entityNumber, String featureNumber);

    /**
     * 获取数据权限规则（QFilter）
     * @param userId 用户id
     * @param bizGroup 业务线
     * @param featureNumber 应用编码
     * @param operateNumber 操作(功能点)
     * @param constraintParamsExtParams 相关参数
     * @return
     */
    @Deprecated
    QFilter getDataRule(long userId, String bizGroup,
                        String featureNumber, String operateNumber, Map<String, Object> constraintParamsExtParams);

    /**
     * 获取数据范围(无约束条件2.0，带意义)
     * @param userId
     * @param bizGroup
     * @param featureNumber
     * @param operateNumber
     * @return
     */
    @Deprecated
    List<Long> getAuthorizedDataRangeLong(long userId, String bizGroup, String featureNumber, String operateNumber);

    /**
     * 获取用户授权的业务团队
     * @param userId 用户Id
     * @param bizGroup 业务线
     * @param bizDomain 业务领域
     * @param featureNumber 应用编码
     * @param operateNumber 操作(功能点)
     * @return
     */
    AuthorizedOrgTeamResult getAuthorizedOrgTeams(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber);

    /**
     * 获取用户授权的业务团队
     * @param userId 用户Id
     * @param bizGroup 业务线
     * @param bizDomain 业务领域
     * @param featureNumber 应用编码
     * @param operateNumber 操作(功能点)
     * @return
     */
    AuthorizedOrgTeamResult getAuthorizedOrgTeamsF7(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber);

    /**
     * 获取用户授权的业务团队，带生效日期
     * @param userId
     * @param bizGroup
     * @param bizDomain
     * @param featureNumber
     * @param operateNumber
     * @param effectiveStartDate
     * @param effectiveEndDate
     * @return
     */
    AuthorizedOrgTeamResult getAuthorizedOrgTeamsWithDate(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber, Date effectiveStartDate, Date effectiveEndDate);

    /**
     * 获取用户授权的业务团队，带生效日期
     * @param userId
     * @param bizGroup
     * @param bizDomain
     * @param featureNumber
     * @param operateNumber
     * @param effectiveStartDate
     * @param effectiveEndDate
     * @return
     */
    AuthorizedOrgTeamResult getAuthorizedOrgTeamsF7WithDate(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber, Date effectiveStartDate, Date effectiveEndDate);

    /**
     * 获取实体的维度拥有值的数据权限
     * @param userId
     * @param bizGroup
     * @param bizDomain
     * @param featureNumber
     * @param operateNumber
     * @return
     */
    DimValueResult getEntityDimValue(Long userId, String bizGroup, String bizDomain, String featureNumber,
                                     String operateNumber);

    /**
     * 获取实体的维度拥有值的数据权限（包含子节点维度）
     * @param userId 用户id
     * @param bizGroup  业务线
     * @param bizDomain 业务领域
     * @param featureNumber 应用编码
     * @param operateNumber 操作(功能点)
     * @return
     */
    DimValueResultWithSub getEntityDimValueWithSub(Long userId, String bizGroup, String bizDomain
            , String featureNumber, String operateNumber);

    /**
     * 获取结构类数据权限拥有的项目
     * @param userId 用户Id
     * @param bizGroup 业务线
     * @param bizDomain 业务领域
     * @param featureNumber 应用编码
     * @param operateNumber 操作(功能点)
     * @param extParams 业务参数
     * @return
     */
    AuthorizedStructResult getUserStructProjects(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber,
                                                 Map<String, Object> extParams);

    /**
     * 获取结构类数据权限拥有的项目
     * @param userId 用户Id
     * @param bizGroup 业务线
     * @param bizDomain 业务领域
     * @param featureNumber 应用编码
     * @param operateNumber 操作(功能点)
     * @param extParams 业务参数
     * @return
     */
    AuthorizedStructResult getUserStructProjectsF7(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber,
                                                   Map<String, Object> extParams);

    /**
     * 获取用户授权的行政组织
     * @param userId
     * @param bizGroup
     * @param bizDomain
     * @param featureNumber
     * @param operateNumber
     * @param extParams
     * @return
     */
    AuthorizedOrgResult getUserAdminOrgs(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber, Map<String, Object> extParams);

    /**
     * 获取用户授权的行政组织
     * @param userId
     * @param bizGroup
     * @param bizDomain
     * @param featureNumber
     * @param operateNumber
     * @param extParams
     * @return
     */
    AuthorizedOrgResult getUserAdminOrgsF7(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber, Map<String, Object> extParams);

    /**
     * 获取用户授权的行政组织，携带子节点维度
     * @param userId
     * @param bizGroup
     * @param bizDomain
     * @param featureNumber
     * @param operateNumber
     * @param extParams
     * @return
     */
    AuthorizedOrgResultWithSub getUserAdminOrgsWithSub(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber, Map<String, Object> extParams);

    /**
     * 获取用户授权的行政组织，携带子节点维度
     * @param userId
     * @param bizGroup
     * @param bizDomain
     * @param featureNumber
     * @param operateNumber
     * @param extParams
     * @return
     */
    AuthorizedOrgResultWithSub getUserAdminOrgsF7WithSub(Long userId, String bizGroup, String bizDomain, String featureNumber, String operateNumber, Map<String, Object> extParams);

    /**
     * 按业务线/业务领域获取用户数量
     * @param bizGroup 业务线
     * @param bizDomain 业务领域
     * @param featureNumber 应用编号
     * @return 用户数量
     */
    int getUserCount(String bizGroup, String bizDomain, String featureNumber);

    /**
     * 按业务线/业务领域获取用户维度拥有值
     * @param bizGroup
     * @param bizDomain
     * @param featureNumber
     * @param bizSet
     * @return
     */
    Map<Long, DimValueResult> getUserDimValue(String bizGroup, String bizDomain, String featureNumber, String bizSet, int pageNum, int pageSize);

    /**
     * 根据业务单元获取其下人员
     *
     * @param bizGroup      业务线
     * @param bizDomain 业务领域
     * @param featureNumber 应用编码
     * @param adminOrgId    业务单元
     * @return 人员 id集合
     */
    HrApiResponse<Map<String, Object>> getUserListByAdminOrg(String bizGroup, String bizDomain, String featureNumber, Long adminOrgId);

    /**
     * 根据属性值匹配判定是否存在权限
     * @param userId 用户ID
     * @param featureNumber 应用code
     * @param operNumber 功能操作
     * @param dimValues 维度权限拥有值
     * @return
     */
    boolean hasDataPermByPropValues(long userId, String entityNumber, String featureNumber, String operNumber, Map<String, Object> dimValues);

    /**
     * 根据业务子类型和维度值获取用户Id
     * @param bizGroup
     * @param bizDomain
     * @param featureNumber
     * @param dimValues
     * @return
     */
    Map<String, Object> getUserListByDim(String bizGroup, String bizDomain, String featureNumber, Map<String, List<Object>> dimValues);

    /**
     * 获取实体带数据权限树mporg，mportxtbgk属性配置
     * @param entityNumber
     * @return
     */
    String getOrgTreePermPropCfg(String entityNumber);
}
