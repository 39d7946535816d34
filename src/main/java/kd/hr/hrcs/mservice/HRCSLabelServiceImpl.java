/*
 * Reads and writes label data centred on hrcs_labelresult, plus lookups of label policies, scenes
 * and label objects. Callers that pass parameter maps have them turned into QFilters by filters().
 * Many methods wrap their rows in resultMap(true, ...). The paged variants add a "total" count
 * taken from the full result list. Sorting and paging are applied to the list after the whole
 * query result has been fetched.
 */
package kd.hr.hrcs.mservice;

import static kd.bos.orm.EntityStore.*;
import static kd.hr.hrcs.mservice.ServiceSupport.*;

import java.util.*;
import java.util.stream.*;

import kd.bos.dataentity.entity.*;
import kd.bos.orm.query.*;
import kd.hr.hbp.common.model.label.*;
import kd.hr.hrcs.mservice.api.IHRCSLabelService;

public class HRCSLabelServiceImpl implements IHRCSLabelService {
    private static final String RESULT = "hrcs_labelresult";

    public List<Map<String, Object>> getData(Long sceneId, String entityNumber, int pageNo, int pageSize) {
        // sceneId is not used. Rows come from whatever entity entityNumber names, with "name" as
        // the second query argument.
        return page(values(query(entityNumber, "name")), pageNo, pageSize);
    }

    public Map<String, Object> getLabelPolicyConfig(Long policyId) {
        return queryOne("hrcs_labelpolicy", eq("id", policyId)).getValues();
    }

    public Map<String, Object> getLabelSceneConfig(Long sceneId) {
        return queryOne("hrcs_labelscene", eq("id", sceneId)).getValues();
    }

    public Map<String, Object> listPoliciesByScene(Map<String, Object> params) {
        return resultMap(true, values(query("hrcs_labelpolicy", eq("scene", params.get("sceneId")))));
    }

    public Map<String, Object> batchGetLabel(Map<String, Object> params) {
        Map<String, Object> filters = new HashMap<>(params);
        // "fields" is taken out of a copy of params so it does not become a filter, and the
        // caller's map is left unchanged. When present, it must be a String.
        Object fields = filters.remove("fields");
        return resultMap(true, values(fields == null ? query(RESULT, filters(filters)) : query(RESULT, (String) fields, filters(filters))));
    }

    public Map<String, Object> getLabelBySceneIdAndBizObjId(Map<String, Object> params) {
        return queryResults(params);
    }

    public Map<String, Object> queryResults(Map<String, Object> params) {
        return resultMap(true, values(query(RESULT, filters(params))));
    }

    public LabelSceneInfo getLabelSceneInfo(String sceneNumber) {
        DynamicObject scene = queryOne("hrcs_labelscene", eq("number", sceneNumber));
        return new LabelSceneInfo(scene.getLong("id"), scene.getString("number"), scene.getString("name"), scene.getString("entitynumber"));
    }

    public Map<String, Object> batchSaveLabels(String entityNumber, Long sceneId, List<BaseLabelResult> labelResults, boolean isDelete) {
        if (isDelete) {
            // With isDelete set, the scene's earlier results for the data ids being saved are
            // removed first, so the new rows replace them.
            delete(RESULT, eq("scene", sceneId), new QFilter("dataid", "in", mapToList(labelResults, BaseLabelResult::getDataId)));
        }
        // The label object registered for entityNumber supplies the bizobj value for every row.
        // Rows are saved one by one, and their keys are returned in input order.
        Object bizObjId = queryOne("hrcs_labelobject", eq("entitynumber", entityNumber)).getPkValue();
        List<Object> ids = new ArrayList<>();
        for (BaseLabelResult labelResult : labelResults) {
            DynamicObject result = record(RESULT, "entitynumber", entityNumber, "scene", sceneId, "bizobj", bizObjId, "dataid", labelResult.getDataId(),
                    "label", labelResult.getLabelId(), "matchedfield", labelResult.getMatchedField());
            save(result);
            ids.add(result.getPkValue());
        }
        return resultMap(true, ids);
    }

    public Map<String, Object> deleteResults(Map<String, Object> params) {
        return resultMap(true, delete(RESULT, filters(params)));
    }

    public Map<String, Object> queryLabelObjectsByEntityNumber(String entityNumber) {
        return resultMap(true, values(query("hrcs_labelobject", eq("entitynumber", entityNumber))));
    }

    public int getLabelsCount(String entityNumber, String filterField, Map<String, Object> filters) {
        return labels(entityNumber, filterField, filters).size();
    }

    public Map<String, Object> getLabels(String entityNumber, String filterField, Map<String, Object> filters, int page, int pageSize) {
        return pageResult(labels(entityNumber, filterField, filters), page, pageSize);
    }

    public int getLabelResultCount(Long sceneId, Long bizObjId, Map<String, Object> extParams) {
        return labelResults(sceneId, bizObjId, extParams).size();
    }

    public Map<String, Object> getLabelResult(Long sceneId, Long bizObjId, Map<String, Object> extParams, int pageNo, int pageSize) {
        return getLabelResult(sceneId, bizObjId, extParams, pageNo, pageSize, new Object[0]);
    }

    public Map<String, Object> getLabelResult(Long sceneId, Long bizObjId, Map<String, Object> extParams, int pageNo, int pageSize, Object[] orderByParams) {
        List<DynamicObject> results = labelResults(sceneId, bizObjId, extParams);
        // Keys are applied from last to first, so the first key is applied last. With a stable
        // sort, the first key becomes the primary order: ["dept","name"] orders by dept, with ties
        // ordered by name. An empty array leaves query order, and a non-String key throws
        // ClassCastException.
        for (int i = orderByParams.length - 1; i >= 0; i--) {
            results = sorted(results, (String) orderByParams[i]);
        }
        return pageResult(values(results), pageNo, pageSize);
    }

    private static Map<String, Object> pageResult(List<?> rows, int pageNo, int pageSize) {
        Map<String, Object> result = resultMap(true, page(rows, pageNo, pageSize));
        // total is the number of rows before paging, so callers can work out the page count.
        result.put("total", rows.size());
        return result;
    }

    public Map<String, Object> getLabelResultInfo(Long sceneId, Long bizObjId, String matchedField) {
        return resultMap(true, values(query(RESULT, eq("scene", sceneId), eq("bizobj", bizObjId), eq("matchedfield", matchedField))));
    }

    private static List<DynamicObject> labelResults(Long sceneId, Long bizObjId, Map<String, Object> extParams) {
        // The scene and bizobj filters come first, and every extParams entry is added after them
        // as an extra filter.
        return query(RESULT, filters(extParams, eq("scene", sceneId), eq("bizobj", bizObjId)));
    }

    private static List<Object> labels(String entityNumber, String filterField, Map<String, Object> filters) {
        // Returns the distinct values of filterField across matching results, in first-seen order.
        // A null value counts once as its own value, which getLabelsCount includes in its size.
        return query(RESULT, filters(filters, eq("entitynumber", entityNumber))).stream().map(result -> result.get(filterField)).distinct().collect(Collectors.toList());
    }

    private static QFilter[] filters(Map<String, Object> params, QFilter... fixed) {
        List<QFilter> filters = new ArrayList<>(Arrays.asList(fixed));
        // "sceneId" becomes scene and "bizObjId" becomes bizobj; every other key is lowercased. A
        // Collection value uses "in", anything else "=". For example, {sceneId=5, DataId=[1,2]}
        // gives scene = 5 and dataid in [1,2].
        params.forEach((key, value) -> filters.add(new QFilter(key.equals("sceneId") ? "scene" : key.equals("bizObjId") ? "bizobj" : key.toLowerCase(),
                value instanceof Collection ? "in" : "=", value)));
        return filters.toArray(new QFilter[0]);
    }
}
