package kd.hr.hrcs.mservice;

import static kd.bos.orm.EntityStore.query;
import static kd.bos.orm.EntityStore.queryOne;
import static kd.hr.hrcs.mservice.ServiceSupport.eq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.mservice.HRMServiceResult;
import kd.hr.hrcs.mservice.api.IHRCSService;

public class HRCSServiceImpl implements IHRCSService {
    private static final String PROMPT = "hrcs_prompt";
    private static final String CONTENT = "hrcs_promptcontent";
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{(\\w+)}");

    public List<String> promptServiceHelper(String nameSpace, String serviceId) {
        List<Object> promptIds = query(PROMPT, eq("namespace", nameSpace), eq("serviceid", serviceId)).stream().map(DynamicObject::getPkValue).collect(Collectors.toList());
        return query(CONTENT, new QFilter("prompt", "in", promptIds)).stream().map(content -> content.getString("content")).collect(Collectors.toList());
    }

    public List<String> queryPromptContent(String keyNumber, String type, DynamicObject extParams) {
        return new ArrayList<>(filledContents(keyNumber, "type", type, extParams).values());
    }

    public Map<String, Map<String, Set<String>>> queryPromptContent(Map<String, Set<String>> queryMap, Map<String, DynamicObject> entityData) {
        return filledContents(queryMap, entityData, "type");
    }

    public Map<Long, String> queryPromptIdAndContent(String keyNumber, String type, DynamicObject extParams) {
        return filledContents(keyNumber, "type", type, extParams);
    }

    public List<String> queryPromptForString(String keyNumber, String filter, DynamicObject data) {
        return new ArrayList<>(filledContents(keyNumber, "filter", filter, data).values());
    }

    public DynamicObject getPromptContent(Long keyNumber) {
        return queryOne(CONTENT, eq("id", keyNumber));
    }

    public boolean isExists(Long propertiesId) {
        return queryOne(PROMPT, eq("id", propertiesId)) != null;
    }

    public DynamicObject getPrompt(String code) {
        return queryOne(PROMPT, eq("code", code));
    }

    public DynamicObject[] getPrompts(List<Long> ids) {
        return query(PROMPT, new QFilter("id", "in", ids)).toArray(new DynamicObject[0]);
    }

    public String getContent(Long language) {
        return getContentAndHtml(language).get("content");
    }

    public Map<String, String> getContentAndHtml(Long language) {
        DynamicObject content = queryOne(CONTENT, eq("language", language));
        Map<String, String> contentAndHtml = new HashMap<>();
        contentAndHtml.put("content", content.getString("content"));
        contentAndHtml.put("html", content.getString("html"));
        return contentAndHtml;
    }

    public Map<String, Map<String, Set<String>>> queryPromptForString(Map<String, Set<String>> map_in, Map<String, DynamicObject> data) {
        return filledContents(map_in, data, "filter");
    }

    public String testDiyVar(String table) {
        Matcher matcher = PLACEHOLDER.matcher(table);
        StringBuilder names = new StringBuilder();
        while (matcher.find()) {
            names.append(names.length() == 0 ? "" : ",").append(matcher.group(1));
        }
        return names.toString();
    }

    public HRMServiceResult test(DynamicObject test) {
        EntityStore.save(test);
        return new HRMServiceResult(true, null, test.getPkValue());
    }

    public void testTask(DynamicObject testTask) {
        EntityStore.save(testTask);
    }

    private Map<Long, String> filledContents(String code, String field, String value, DynamicObject data) {
        Map<Long, String> contents = new HashMap<>();
        DynamicObject prompt = getPrompt(code);
        for (DynamicObject content : query(CONTENT, eq("prompt", prompt == null ? null : prompt.getPkValue()), eq(field, value))) {
            Matcher matcher = PLACEHOLDER.matcher(content.getString("content"));
            StringBuffer filled = new StringBuffer();
            while (matcher.find()) {
                Object placeholderValue = data == null ? null : data.get(matcher.group(1));
                matcher.appendReplacement(filled, Matcher.quoteReplacement(placeholderValue == null ? "" : placeholderValue.toString()));
            }
            contents.put(content.getLong("id"), matcher.appendTail(filled).toString());
        }
        return contents;
    }

    private Map<String, Map<String, Set<String>>> filledContents(Map<String, Set<String>> query, Map<String, DynamicObject> data, String field) {
        Map<String, Map<String, Set<String>>> result = new HashMap<>();
        query.forEach((code, values) -> {
            Map<String, Set<String>> byValue = new HashMap<>();
            for (String value : values) {
                byValue.put(value, new LinkedHashSet<>(filledContents(code, field, value, data.get(code)).values()));
            }
            result.put(code, byValue);
        });
        return result;
    }
}
