package kd.hr.hrcs.mservice.api;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.hr.hbp.common.model.econtract.CheckVariableResp;
import kd.hr.hbp.common.model.econtract.KeyWordMappingParam;

/**
 * @Description 关键字映射
 */
public interface IHRCSKeywordMappingService {
    /**
     * 删除关键字典
     *
     * @param groupString
     * @param signObjId   签署身份
     * @return
     */
    int deleteKeywordMapping(String groupString, Long signObjId);

    /**
     * 查询关键字典
     *
     * @param groupString
     * @return
     */
    DynamicObject selectKeywordMapping(String groupString, Long signObjId);

    /**
     * 查询关键字典
     *
     * @param objectNumber
     * @param signObjId
     * @return
     */
    DynamicObject selectKeywordMappingWithCondition(String objectNumber, Long signObjId);

    /**
     * 更改关键字典
     *
     * @param mapping
     * @param groupString
     * @param signObjId
     */
    void updateKeywordMapping(Set<String> mapping, String groupString, Long signObjId);

    /**
     * 将原先的关键字映射复制给新的body
     *
     * @param newMap
     * @param groupString
     * @param oldSignObjId
     * @param newSignObjId
     */
    void copyKeywordMappingFromOldToNew(Set<String> newMap, String groupString, Long oldSignObjId, Long newSignObjId);

    /**
     * 获取实体select属性集合
     *
     * @param entity
     * @return
     */
    Map<String, String> getEntitySelectFieldMap(DynamicObject entity);

    /**
     * 检查关键字
     *
     * @param groupStrs
     * @param signObjId
     * @return 检查信息
     */
    List<String> checkKeywordMapping(String groupStrs, Long signObjId);

    /**
     * 获取关键字配置
     */
    @Deprecated
    Map<String,String> getMapFromKeywordMappingConfig();

    /**
     * 获取需要被替换的map
     *
     * @param objs
     * @param selectFields
     * @return
     */
    Map<String,String> getRealReplacedMap(List<DynamicObject> objs,DynamicObjectCollection selectFields);

    /**
     * 检查变量，获取变量映射表
     *
     * @param objs
     * @param dataObject
     * @return
     */
    Map<String,String> getKeyWordReplacedMap(List<DynamicObject> objs, DynamicObject dataObject, String realKeyWord);

    /**
     * 自定义合同关键字替换
     * @param objs
     * @param dataObject
     * @param realKeyWord
     * @param custMap
     * @return
     */
    Map<String,String> getKeyWordRepMapWithCust(List<DynamicObject> objs,DynamicObject dataObject, String realKeyWord, Map<String, String> custMap);

    /**
     * 关键字检测
     *
     * @param mapping
     * @return errCode , errmsg
     */
    CheckVariableResp keyWordCheck(String mapping, boolean parseTsVarConfig);

    /**
     * 根据值查询变量
     *
     * @param value
     * @return
     */
    KeyWordMappingParam matchingVariable(List<String> value, String needQueryEntity);

    /**
     * 获取合同设置与合同关键字的映射
     *
     * @param objectType
     * @param signId
     * @param templateId
     * @return
     */
    KeyWordMappingParam getKeyWordMapping(String objectType, Long signId, Long templateId);

    /**
     * 保存合同设置与合同关键字的映射
     *
     * @param keyWordMappingParam
     * @return
     */
    Object saveContempMapping(KeyWordMappingParam keyWordMappingParam);

    /**
     * 删除合同关键字
     *
     * @param objectType
     * @param signId
     * @param templateId
     * @return
     */
    int deleteContempMapping(String objectType, Long signId, Long templateId);
}
