package kd.hr.hrcs.mservice;

import java.util.ServiceLoader;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;

final class TestData {
    static <T> T load(Class<T> type) {
        return ServiceLoader.load(type).iterator().next();
    }

    static DynamicObject record(String entity, Object... fieldsAndValues) {
        DynamicObject record = new DynamicObject(entity);
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            record.set((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return record;
    }

    static DynamicObject seed(String entity, Object... fieldsAndValues) {
        DynamicObject record = record(entity, fieldsAndValues);
        EntityStore.save(record);
        return record;
    }
}
