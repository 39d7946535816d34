/*
 * Test helpers: load returns the first implementation that ServiceLoader finds, throwing
 * NoSuchElementException if none is registered, and seed stores a record built from name/value
 * pairs and returns it.
 */
package kd.hr.hrcs.mservice;

import java.util.ServiceLoader;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;

final class TestData {
    static <T> T load(Class<T> type) {
        return ServiceLoader.load(type).iterator().next();
    }

    static DynamicObject seed(String entity, Object... fieldsAndValues) {
        DynamicObject record = ServiceSupport.record(entity, fieldsAndValues);
        EntityStore.save(record);
        return record;
    }
}
