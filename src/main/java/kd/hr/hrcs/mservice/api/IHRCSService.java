/*
 * Declares prompt-content lookups keyed by number, code, id or language, plus test entry points.
 * queryPromptContent and queryPromptForString each have a single form returning a list and a batch
 * form. The batch form takes a map of string keys to string sets together with entity data, and
 * returns nested maps.
 */
package kd.hr.hrcs.mservice.api;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.common.mservice.HRMServiceResult;

/**
 * @Description 临时服务
 */
public interface IHRCSService {

    /**
     * 根据提示信息ID消费，供paas调用
     *
     * @return
     */
    public List<String> promptServiceHelper(String nameSpace, String serviceId);


    List<String> queryPromptContent(String keyNumber, String type, DynamicObject extParams);

    /**
     * Batch form: queryMap holds sets of strings under string keys, entityData supplies
     * DynamicObjects under string keys, and the result nests string sets two map levels deep.
     */
    Map<String, Map<String, Set<String>>> queryPromptContent(Map<String, Set<String>> queryMap, Map<String, DynamicObject> entityData);

    /**
     * type HRPI_IDCARDTYPE后台判断证件类型用
     *
     * @param keyNumber
     * @param extParams
     * @return
     */
    Map<Long, String> queryPromptIdAndContent(String keyNumber, String type, DynamicObject extParams);


    public List<String> queryPromptForString(String keyNumber, String filter, DynamicObject data);


      public DynamicObject getPromptContent(Long id);

    public boolean isExists(Long propertiesId);


    public DynamicObject getPrompt(String code);

   public DynamicObject[] getPrompts(List<Long> ids);
    /**
     * getContent and getContentAndHtml both take a language id; the second returns a
     * String-to-String map.
     */
    public String getContent(Long language);

    public Map<String, String> getContentAndHtml(Long language);


    public  Map<String, Map<String, Set<String>>> queryPromptForString(Map<String, Set<String>> queryMap, Map<String, DynamicObject> data);

    String testDiyVar(String table);

    HRMServiceResult test(DynamicObject test);

    void testTask(DynamicObject testTask);
}
