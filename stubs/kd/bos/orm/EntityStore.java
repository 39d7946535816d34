// Stand-in for the platform's data layer: one in-memory table of records per entity name.
package kd.bos.orm;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public final class EntityStore {
    private static final Map<String, Map<Long, DynamicObject>> TABLES = new HashMap<>();
    private static long lastId;

    public static void save(DynamicObject... records) {
        for (DynamicObject record : records) {
            if (record.getPkValue() == null) {
                record.set("id", ++lastId);
            }
            lastId = Math.max(lastId, record.getLong("id"));
            TABLES.computeIfAbsent(record.getEntityName(), name -> new LinkedHashMap<>()).put(record.getLong("id"), record);
        }
    }

    public static DynamicObjectCollection query(String entity, QFilter... filters) {
        DynamicObjectCollection found = new DynamicObjectCollection();
        for (DynamicObject record : table(entity).values()) {
            boolean matches = true;
            for (QFilter filter : filters) {
                matches &= filter == null || filter.test(record);
            }
            if (matches) {
                found.add(record);
            }
        }
        return found;
    }

    public static DynamicObjectCollection query(String entity, String selectFields, QFilter... filters) {
        DynamicObjectCollection copies = new DynamicObjectCollection();
        for (DynamicObject record : query(entity, filters)) {
            DynamicObject copy = new DynamicObject(entity);
            copy.set("id", record.getPkValue());
            for (String field : selectFields.split(",")) {
                copy.set(field.trim(), record.get(field.trim()));
            }
            copies.add(copy);
        }
        return copies;
    }

    public static DynamicObject queryOne(String entity, QFilter... filters) {
        return query(entity, filters).stream().findFirst().orElse(null);
    }

    public static DynamicObject queryOne(String entity, String selectFields, QFilter... filters) {
        return query(entity, selectFields, filters).stream().findFirst().orElse(null);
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
