// Stand-in for the platform's data layer: one in-memory table of records per entity name.
package kd.bos.orm;

import java.util.*;

import kd.bos.dataentity.entity.*;
import kd.bos.orm.query.*;

public final class EntityStore {
    private static final Map<String, Map<Long, DynamicObject>> TABLES = new HashMap<>();
    private static long lastId;

    public static void save(DynamicObject record) {
        if (record.getPkValue() == null) {
            record.set("id", ++lastId);
        }
        lastId = Math.max(lastId, record.getLong("id"));
        TABLES.computeIfAbsent(record.getEntityName(), name -> new LinkedHashMap<>()).put(record.getLong("id"), record);
    }

    public static DynamicObjectCollection query(String entity, QFilter... filters) {
        DynamicObjectCollection found = new DynamicObjectCollection();
        table(entity).values().stream().filter(record -> Arrays.stream(filters).allMatch(filter -> filter == null || filter.test(record))).forEach(found::add);
        return found;
    }

    public static DynamicObjectCollection query(String entity, String selectFields, QFilter... filters) {
        DynamicObjectCollection copies = new DynamicObjectCollection();
        for (DynamicObject record : query(entity, filters)) {
            DynamicObject copy = new DynamicObject(entity);
            copy.set("id", record.getPkValue());
            for (String field : selectFields.split(",")) {
                copy.set(field, record.get(field));
            }
            copies.add(copy);
        }
        return copies;
    }

    public static DynamicObject queryOne(String entity, QFilter... filters) {
        return query(entity, filters).stream().findFirst().orElse(null);
    }

    public static int delete(String entity, QFilter... filters) {
        DynamicObjectCollection found = query(entity, filters);
        table(entity).values().removeAll(found);
        return found.size();
    }

    private static Map<Long, DynamicObject> table(String entity) {
        return TABLES.getOrDefault(entity, Collections.emptyMap());
    }
}
