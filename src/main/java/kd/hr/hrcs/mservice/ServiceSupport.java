/*
 * Static helpers that build and store DynamicObject records through EntityStore, make QFilter
 * equality conditions, and wrap outcomes as an OperationResult or a map of success and data. They
 * also sort, pick and page in-memory lists of rows: newest relies on sorted, and batch folds the
 * OperationResult of a caller-given action for each id into one result. The class has no fields,
 * so calls share no state and need no order.
 */
package kd.hr.hrcs.mservice;

import java.util.*;
import java.util.function.*;
import java.util.stream.*;

import kd.bos.dataentity.entity.*;
import kd.bos.entity.operate.result.*;
import kd.bos.orm.*;
import kd.bos.orm.query.*;

final class ServiceSupport {
    static <T, R> List<R> mapToList(Collection<T> items, Function<T, R> mapper) {
        return items.stream().map(mapper).collect(Collectors.toList());
    }

    /**
     * One value map per record, in the collection's iteration order.
     */
    static List<Map<String, Object>> values(Collection<DynamicObject> records) {
        return mapToList(records, DynamicObject::getValues);
    }

    /**
     * fieldsAndValues alternates field name and value, so record("emp", "org", 9102L) sets org to
     * 9102L. An odd count throws ArrayIndexOutOfBoundsException on the last name, and a non-String
     * in a name slot throws ClassCastException.
     */
    static DynamicObject record(String entity, Object... fieldsAndValues) {
        DynamicObject record = new DynamicObject(entity);
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            record.set((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return record;
    }

    static long saved(Map<String, Object> values, String entity) {
        DynamicObject record = new DynamicObject(entity);
        record.getValues().putAll(values);
        EntityStore.save(record);
        // The id is read after the save, so an id given to the record during the save is the one
        // returned.
        return record.getLong("id");
    }

    static QFilter eq(String field, Object value) {
        return new QFilter(field, "=", value);
    }

    static QFilter optional(String field, Object value) {
        // A null value yields no filter (null), not a filter that matches a null field.
        return value == null ? null : eq(field, value);
    }

    static OperationResult succeeded(Object id) {
        OperationResult result = new OperationResult();
        // The one id becomes the result's only success id; success is left as constructed.
        result.getSuccessPkIds().add(id);
        return result;
    }

    static OperationResult failed(String message) {
        OperationResult result = new OperationResult();
        // Success is cleared explicitly and no ids are added.
        result.setSuccess(false);
        result.setMessage(message);
        return result;
    }

    /**
     * The label tests read the list back through get("data"), and the permission tests read
     * get("success").
     */
    static Map<String, Object> resultMap(boolean success, Object data) {
        Map<String, Object> result = new HashMap<>();
        result.put("success", success);
        result.put("data", data);
        return result;
    }

    static DynamicObject newest(List<DynamicObject> rows, String field) {
        // This sorts ascending by field and takes the last row, so the largest value wins:
        // versions 1 and 2 give the version-2 row. Rows with a null value sort first, and a null
        // field skips sorting, so the last row as given is returned. An empty list gives null.
        return rows.isEmpty() ? null : sorted(rows, field).get(rows.size() - 1);
    }

    /**
     * order is a field name, optionally followed by one space and desc in any case, as in "version
     * desc". Any other second word, such as asc, sorts ascending. A null order returns the same
     * list instance; otherwise a new list is returned.
     */
    static List<DynamicObject> sorted(List<DynamicObject> rows, String order) {
        if (order == null) {
            return rows;
        }
        String[] parts = order.split(" ");
        // Values compare through their own compareTo, so a field holding a Long in one row and an
        // Integer in another throws ClassCastException. Nulls come first, or last when reversed.
        Comparator<DynamicObject> comparator = Comparator.comparing(row -> row.get(parts[0]), Comparator.nullsFirst((left, right) -> ((Comparable) left).compareTo(right)));
        return rows.stream().sorted(parts.length > 1 && parts[1].equalsIgnoreCase("desc") ? comparator.reversed() : comparator).collect(Collectors.toList());
    }

    static <T> List<T> page(List<T> rows, int pageNo, int pageSize) {
        // pageNo counts from 1: page 2 of size 1 skips one row and returns the second. The long
        // cast keeps the skip from overflowing int. A page number of 0 or less gives a negative
        // skip, and a negative size gives a negative limit; the stream rejects both with
        // IllegalArgumentException.
        return rows.stream().skip((long) (pageNo - 1) * pageSize).limit(pageSize).collect(Collectors.toList());
    }

    static <T> OperationResult batch(Collection<T> ids, Function<T, OperationResult> action) {
        OperationResult batchResult = new OperationResult();
        for (T id : ids) {
            OperationResult result = action.apply(id);
            batchResult.getSuccessPkIds().addAll(result.getSuccessPkIds());
            // Only the first failure sets the message: if ids 1 and 2 both fail, the message is
            // that of id 1. Success ids of a failing action are still merged in.
            if (!result.isSuccess() && batchResult.isSuccess()) {
                batchResult.setSuccess(false);
                batchResult.setMessage(result.getMessage());
            }
        }
        return batchResult;
    }
}
