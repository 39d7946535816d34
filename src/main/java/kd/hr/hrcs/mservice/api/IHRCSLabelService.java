package kd.hr.hrcs.mservice.api;

import java.util.List;
import java.util.Map;

import kd.hr.hbp.common.model.label.BaseLabelResult;
import kd.hr.hbp.common.model.label.LabelSceneInfo;

/**
 * @Description 标签
 */
public interface IHRCSLabelService {



    /**
     * 分页获取动态标签配置数据
     *
     * @param sceneId 动态标签场景Id
     * @param entityNumber 实体编码
     * @param pageNo 页码
     * @param pageSize 每页记录数
     * @return 动态标签配置数据列表，包含动态标签配置的实体的id字段和name字段
     */
    List<Map<String, Object>> getData(Long sceneId, String entityNumber, int pageNo, int pageSize);


    /**
     * 获取标签策略配置
     *
     * @param policyId 标签策略Id
     * @return 标签策略配置
     */
    Map<String, Object> getLabelPolicyConfig(Long policyId);


    /**
     * 获取标签场景配置
     *
     * @param sceneId 标签场景Id
     * @return 标签场景配置
     */
    Map<String, Object> getLabelSceneConfig(Long sceneId);

    /**
     * 根据场景Id获取标签策略
     * @param params 查询参数
     * @return
     */
    Map<String, Object> listPoliciesByScene(Map<String, Object> params);

    /**
     * 批量获取动态标签 列表模式 可以指定筛选字段
     * @param params
     * @return
     */
    public Map<String, Object> batchGetLabel(Map<String, Object> params);

    /**
     * 批量获取动态标签
     * @param params
     * @return
     */
    public Map<String, Object> getLabelBySceneIdAndBizObjId(Map<String, Object> params);


    /**
     * 查询命中情况
     * @param params
     * @return
     */
    public Map<String, Object> queryResults(Map<String, Object> params);



    /**
     * 根据场景编码获取标签场景信息
     * @param sceneNumber
     * @return
     */
    LabelSceneInfo getLabelSceneInfo(String sceneNumber);

    /**
     * 保存标签结果
     * @param entityNumber
     * @param sceneId
     * @param labelResults
     * @param isDelete 是否需要删除额外的标签，部分labelResults中只有一部分，不应该删除不在其中的标签
     * @return
     */
    Map<String, Object> batchSaveLabels(String entityNumber, Long sceneId, List<BaseLabelResult> labelResults, boolean isDelete);


    /**
     * 删除标签
     * @param params
     * @return
     */
    Map<String, Object> deleteResults(Map<String, Object> params);

    /**
     * 根据实体编码获取业务对象Id
     * @param entityNumber
     * @return
     */
    public Map<String, Object> queryLabelObjectsByEntityNumber(String entityNumber);


    /**
     * Takes the same entity, filter field and filters as getLabels. Pass identical values so the
     * count matches the pages read.
     */
    public int getLabelsCount(String entityNumber, String filterField, Map<String, Object> filters);
    /**
     * Paged by page and pageSize. Use the same filters as getLabelsCount when computing the page
     * total.
     */
    public Map<String, Object>  getLabels(String entityNumber, String filterField, Map<String, Object> filters, int page, int pageSize);


    /**
     * 获取标签结果数量
     * @param sceneId
     * @param bizObjId
     * @param extParams
     * @return
     */
    public int getLabelResultCount(Long sceneId, Long bizObjId, Map<String, Object> extParams);

    /**
     * 获取标签结果
     * @param sceneId
     * @param bizObjId
     * @param extParams
     * @param pageNo
     * @param pageSize
     * @return
     */
    public Map<String, Object> getLabelResult(Long sceneId, Long bizObjId, Map<String, Object> extParams, int pageNo, int pageSize);

    /**
     * 获取标签结果
     * @param sceneId
     * @param bizObjId
     * @param extParams 超出限定场景的一些查询参数
     * @param pageNo
     * @param pageSize
     * @return
     */
    public Map<String, Object> getLabelResult(Long sceneId, Long bizObjId, Map<String, Object> extParams, int pageNo, int pageSize, Object[] orderByParams);

    /**
     * Looks up a single result by scene and business object, narrowed by one matched field and not
     * paged.
     */
    Map<String, Object> getLabelResultInfo(Long sceneId, Long bizObjId, String matchedField);
}
