/*
 * Serves prompt texts from hrcs_prompt and hrcs_promptcontent. A prompt is found by its code, its
 * content rows are narrowed by the value of a "type" or "filter" field, and ${name} placeholders
 * in each content are filled from a DynamicObject. The map-based overloads repeat that lookup for
 * each (code, value) pair and group the filled texts by code and then by value. Two test helpers
 * save a record, and testDiyVar lists placeholder names.
 */
package kd.hr.hrcs.mservice;

import static kd.bos.orm.EntityStore.*;
import static kd.hr.hrcs.mservice.ServiceSupport.*;

import java.util.*;
import java.util.regex.*;

import kd.bos.dataentity.entity.*;
import kd.bos.orm.query.*;
import kd.hr.hbp.common.mservice.*;
import kd.hr.hrcs.mservice.api.IHRCSService;

public class HRCSServiceImpl implements IHRCSService {
    /**
     * Matches ${word}, with the name in group 1. "${a.b}" and "${ a }" do not match, because \w
     * excludes dots and spaces.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{(\\w+)}");

    public List<String> promptServiceHelper(String nameSpace, String serviceId) {
        List<Object> promptIds = mapToList(query("hrcs_prompt", eq("namespace", nameSpace), eq("serviceid", serviceId)), DynamicObject::getPkValue);
        // Two queries: first the prompt ids for the namespace and service, then every content row
        // whose prompt is one of those ids. These contents are returned raw, with placeholders
        // left as they are.
        return mapToList(query("hrcs_promptcontent", new QFilter("prompt", "in", promptIds)), content -> content.getString("content"));
    }

    public List<String> queryPromptContent(String keyNumber, String type, DynamicObject extParams) {
        // The content ids are dropped. The source map is a HashMap, so the list order is not
        // defined.
        return new ArrayList<>(queryPromptIdAndContent(keyNumber, type, extParams).values());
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

    public DynamicObject getPromptContent(Long id) {
        return queryOne("hrcs_promptcontent", eq("id", id));
    }

    public boolean isExists(Long propertiesId) {
        return queryOne("hrcs_prompt", eq("id", propertiesId)) != null;
    }

    public DynamicObject getPrompt(String code) {
        return queryOne("hrcs_prompt", eq("code", code));
    }

    public DynamicObject[] getPrompts(List<Long> ids) {
        return query("hrcs_prompt", new QFilter("id", "in", ids)).toArray(new DynamicObject[0]);
    }

    public String getContent(Long language) {
        return getContentAndHtml(language).get("content");
    }

    public Map<String, String> getContentAndHtml(Long language) {
        // Only the content row returned by queryOne for this language is used, and its html is
        // returned next to its text.
        DynamicObject content = queryOne("hrcs_promptcontent", eq("language", language));
        Map<String, String> contentAndHtml = new HashMap<>();
        contentAndHtml.put("content", content.getString("content"));
        contentAndHtml.put("html", content.getString("html"));
        return contentAndHtml;
    }

    public Map<String, Map<String, Set<String>>> queryPromptForString(Map<String, Set<String>> queryMap, Map<String, DynamicObject> data) {
        return filledContents(queryMap, data, "filter");
    }

    public String testDiyVar(String table) {
        List<String> names = new ArrayList<>();
        // Collects placeholder names in order of appearance: "x ${a} y ${b}" gives "a,b". Text
        // without placeholders gives "".
        for (Matcher matcher = PLACEHOLDER.matcher(table); matcher.find(); ) {
            names.add(matcher.group(1));
        }
        return String.join(",", names);
    }

    public HRMServiceResult test(DynamicObject test) {
        save(test);
        return new HRMServiceResult(true, test.getPkValue());
    }

    public void testTask(DynamicObject testTask) {
        save(testTask);
    }

    private Map<Long, String> filledContents(String code, String field, String value, DynamicObject data) {
        Map<Long, String> contents = new HashMap<>();
        DynamicObject prompt = getPrompt(code);
        // An unknown code passes null as the prompt key, and the content's type or filter field
        // must equal value.
        for (DynamicObject content : query("hrcs_promptcontent", eq("prompt", prompt == null ? null : prompt.getPkValue()), eq(field, value))) {
            Matcher matcher = PLACEHOLDER.matcher(content.getString("content"));
            StringBuffer filled = new StringBuffer();
            while (matcher.find()) {
                Object placeholder = data == null ? null : data.get(matcher.group(1));
                // quoteReplacement keeps a $ or \ in data literal. A missing or null field becomes
                // "", so "Team ${dept}" with dept "Sales" gives "Team Sales", and with no data
                // gives "Team ".
                matcher.appendReplacement(filled, Matcher.quoteReplacement(placeholder == null ? "" : placeholder.toString()));
            }
            // appendTail adds the text after the last placeholder. Results are keyed by content
            // id.
            contents.put(content.getLong("id"), matcher.appendTail(filled).toString());
        }
        return contents;
    }

    private Map<String, Map<String, Set<String>>> filledContents(Map<String, Set<String>> query, Map<String, DynamicObject> data, String field) {
        Map<String, Map<String, Set<String>>> result = new HashMap<>();
        // Each code's data is taken from the data map under the same code; a missing entry gives
        // null, so its placeholders become "". Identical filled texts collapse in the set, and a
        // code with an empty value set never appears in the result.
        query.forEach((code, values) -> values.forEach(value -> result.computeIfAbsent(code, key -> new HashMap<>())
                .put(value, new LinkedHashSet<>(filledContents(code, field, value, data.get(code)).values()))));
        return result;
    }
}
