/*
 * Manages three stores. Keyword mappings are keyed by a group string and a sign object id, and
 * each holds a collection of "keyword=entity.field" entries. Keyword config rows list a keyword
 * with its entity and field. Template mappings are keyed by object type, sign id and template id.
 * Updates delete the record for a key and then save a new one instead of editing in place.
 * Replacement maps are built by resolving each keyword's field against a list of records, with ""
 * wherever nothing resolves.
 */
package kd.hr.hrcs.mservice;

import static kd.bos.orm.EntityStore.*;
import static kd.hr.hrcs.mservice.ServiceSupport.*;

import java.util.*;
import java.util.regex.*;

import kd.bos.dataentity.entity.*;
import kd.bos.orm.query.*;
import kd.hr.hbp.common.model.econtract.*;
import kd.hr.hrcs.mservice.api.IHRCSKeywordMappingService;

public class HRCSKeywordMappingServiceImpl implements IHRCSKeywordMappingService {
    private static final String MAPPING = "hrcs_keywordmapping";
    private static final String CONFIG = "hrcs_keywordconfig";
    private static final String CONTEMP = "hrcs_contempmapping";
    /**
     * An entry must match the whole pattern keyword=entity.field: "name=person.fullname" gives the
     * groups name, person and fullname. \w excludes dots and spaces, so "a=b.c.d" and "a = b.c"
     * are both malformed.
     */
    private static final Pattern ENTRY = Pattern.compile("(\\w+)=(\\w+)\\.(\\w+)");

    public int deleteKeywordMapping(String groupString, Long signObjId) {
        return delete(MAPPING, eq("groupstring", groupString), eq("signobjid", signObjId));
    }

    public DynamicObject selectKeywordMapping(String groupString, Long signObjId) {
        return queryOne(MAPPING, eq("groupstring", groupString), eq("signobjid", signObjId));
    }

    public DynamicObject selectKeywordMappingWithCondition(String objectNumber, Long signObjId) {
        // groupstring is treated as a comma-separated list, and objectNumber must equal one part
        // exactly. "a,b" matches "b", but "a, b" does not, because the space is not trimmed. The
        // first record in query order wins; if none matches, the result is null.
        return query(MAPPING, eq("signobjid", signObjId)).stream()
                .filter(mapping -> Arrays.asList(mapping.getString("groupstring").split(",")).contains(objectNumber)).findFirst().orElse(null);
    }

    public void updateKeywordMapping(Set<String> mapping, String groupString, Long signObjId) {
        // Delete comes before save. The entries are copied into a LinkedHashSet, which keeps the
        // caller's order and drops duplicates.
        deleteKeywordMapping(groupString, signObjId);
        save(record(MAPPING, "groupstring", groupString, "signobjid", signObjId, "mapping", new LinkedHashSet<>(mapping)));
    }

    public void copyKeywordMappingFromOldToNew(Set<String> newMap, String groupString, Long oldSignObjId, Long newSignObjId) {
        // A missing old record counts as having no entries, so the new id then gets just newMap.
        // Otherwise the old entries come first and the new ones follow, and any entry present in
        // both is kept once.
        Set<String> mapping = new LinkedHashSet<>(entries(selectKeywordMapping(groupString, oldSignObjId)));
        mapping.addAll(newMap);
        updateKeywordMapping(mapping, groupString, newSignObjId);
    }

    public Map<String, String> getEntitySelectFieldMap(DynamicObject entity) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String entry : entries(entity)) {
            Matcher matcher = ENTRY.matcher(entry);
            if (matcher.matches()) {
                // Groups field names by entity and drops the keyword part. For example, entries
                // a=p.x, b=p.y and c=q.z give {p="x,y", q="z"}. Entries that do not match the
                // pattern are skipped silently here.
                fields.merge(matcher.group(2), matcher.group(3), (joined, field) -> joined + "," + field);
            }
        }
        return fields;
    }

    public List<String> checkKeywordMapping(String groupStrs, Long signObjId) {
        // A set, so the same problem found for several groups is reported once, in the order first
        // seen.
        Set<String> problems = new LinkedHashSet<>();
        // Each group is checked separately: a group with no mapping gives one message, otherwise
        // every malformed entry in its mapping is listed.
        for (String group : groupStrs.split(",")) {
            DynamicObject mapping = selectKeywordMappingWithCondition(group, signObjId);
            if (mapping == null) {
                problems.add("no keyword mapping for " + group);
            } else {
                entries(mapping).stream().filter(entry -> !ENTRY.matcher(entry).matches()).forEach(entry -> problems.add("malformed entry " + entry));
            }
        }
        return new ArrayList<>(problems);
    }

    public Map<String, String> getMapFromKeywordMappingConfig() {
        // The result maps each keyword to "entity.field". If a keyword appears on two rows, the
        // later row wins.
        return configMap(query(CONFIG));
    }

    public Map<String, String> getRealReplacedMap(List<DynamicObject> objs, DynamicObjectCollection selectFields) {
        Map<String, String> replaced = new LinkedHashMap<>();
        // A null entity lets any record supply the field. The first non-null value in list order
        // is used, and "" is used when there is none.
        selectFields.forEach(row -> replaced.put(row.getString("keyword"), value(objs, null, row.getString("field"))));
        return replaced;
    }

    public Map<String, String> getKeyWordReplacedMap(List<DynamicObject> objs, DynamicObject dataObject, String realKeyWord) {
        // dataObject goes last, so when an entity matches several records, a value from objs takes
        // precedence over one from dataObject.
        List<DynamicObject> records = new ArrayList<>(objs);
        records.add(dataObject);
        Map<String, String> replaced = new LinkedHashMap<>();
        for (String keyword : realKeyWord.split(",")) {
            DynamicObject config = queryOne(CONFIG, eq("keyword", keyword));
            // A keyword with no config row maps to "". So does one whose configured field is null
            // in every record of that entity.
            replaced.put(keyword, config == null ? "" : value(records, config.getString("entity"), config.getString("field")));
        }
        return replaced;
    }

    public Map<String, String> getKeyWordRepMapWithCust(List<DynamicObject> objs, DynamicObject dataObject, String realKeyWord, Map<String, String> custMap) {
        Map<String, String> replaced = getKeyWordReplacedMap(objs, dataObject, realKeyWord);
        // Custom values replace computed ones under the same keyword and can add keywords that
        // were not requested.
        replaced.putAll(custMap);
        return replaced;
    }

    public CheckVariableResp keyWordCheck(String mapping, boolean parseTsVarConfig) {
        Matcher matcher = ENTRY.matcher(mapping);
        // Result codes: "1" means the text does not fit keyword=entity.field; "2" means it fits
        // but has no matching config row; "0" means it passed. The config lookup only runs when
        // parseTsVarConfig is true.
        if (!matcher.matches()) {
            return new CheckVariableResp("1", "malformed " + mapping);
        }
        if (parseTsVarConfig && queryOne(CONFIG, eq("keyword", matcher.group(1)), eq("entity", matcher.group(2)), eq("field", matcher.group(3))) == null) {
            return new CheckVariableResp("2", "unknown " + mapping);
        }
        return new CheckVariableResp("0", null);
    }

    public KeyWordMappingParam matchingVariable(List<String> value, String needQueryEntity) {
        // Only the fourth constructor argument, the keyword-to-"entity.field" map, is filled; the
        // other three are null.
        return new KeyWordMappingParam(null, null, null, configMap(query(CONFIG, new QFilter("keyword", "in", value), eq("entity", needQueryEntity))));
    }

    public KeyWordMappingParam getKeyWordMapping(String objectType, Long signId, Long templateId) {
        DynamicObject mapping = queryOne(CONTEMP, eq("objecttype", objectType), eq("signid", signId), eq("templateid", templateId));
        // Returns null when no template mapping exists. The stored mapping field is cast to Map
        // without a check.
        return mapping == null ? null : new KeyWordMappingParam(objectType, signId, templateId, (Map<String, String>) mapping.get("mapping"));
    }

    public Object saveContempMapping(KeyWordMappingParam keyWordMappingParam) {
        // Delete-then-save for this key. The returned primary key is that of the newly saved
        // record.
        deleteContempMapping(keyWordMappingParam.getObjectType(), keyWordMappingParam.getSignId(), keyWordMappingParam.getTemplateId());
        DynamicObject mapping = record(CONTEMP, "objecttype", keyWordMappingParam.getObjectType(), "signid", keyWordMappingParam.getSignId(),
                "templateid", keyWordMappingParam.getTemplateId(), "mapping", new LinkedHashMap<>(keyWordMappingParam.getMapping()));
        save(mapping);
        return mapping.getPkValue();
    }

    public int deleteContempMapping(String objectType, Long signId, Long templateId) {
        return delete(CONTEMP, eq("objecttype", objectType), eq("signid", signId), eq("templateid", templateId));
    }

    private static Collection<String> entries(DynamicObject mapping) {
        // A null record is treated as having no entries, so callers can iterate the result without
        // a null check.
        return mapping == null ? new ArrayList<>() : (Collection<String>) mapping.get("mapping");
    }

    private static Map<String, String> configMap(List<DynamicObject> configs) {
        Map<String, String> map = new LinkedHashMap<>();
        configs.forEach(config -> map.put(config.getString("keyword"), config.getString("entity") + "." + config.getString("field")));
        return map;
    }

    private static String value(List<DynamicObject> records, String entity, String field) {
        // When entity is given, only records with that entity name are considered. Fields that are
        // null are skipped, the first remaining value is turned into a string, and "" is returned
        // when none is found.
        return records.stream().filter(record -> entity == null || entity.equals(record.getEntityName())).map(record -> record.get(field))
                .filter(Objects::nonNull).map(Object::toString).findFirst().orElse("");
    }
}
