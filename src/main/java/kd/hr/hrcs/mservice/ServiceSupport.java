package kd.hr.hrcs.mservice;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.query.QFilter;

final class ServiceSupport {
    private static final Comparator<Object> VALUE_ORDER = Comparator.nullsFirst((left, right) -> ((Comparable) left).compareTo(right));

    static QFilter eq(String field, Object value) {
        return new QFilter(field, "=", value);
    }

    static DynamicObject copy(DynamicObject source, String entity) {
        DynamicObject copy = new DynamicObject(entity);
        copy.getValues().putAll(source.getValues());
        return copy;
    }

    static OperationResult failed(String message) {
        OperationResult result = new OperationResult();
        result.setSuccess(false);
        result.setMessage(message);
        return result;
    }

    static Map<String, Object> resultMap(boolean success, Object data) {
        Map<String, Object> result = new HashMap<>();
        result.put("success", success);
        result.put("data", data);
        return result;
    }

    static DynamicObject newest(List<DynamicObject> rows, String field) {
        return rows.stream().reduce((older, newer) -> VALUE_ORDER.compare(newer.get(field), older.get(field)) < 0 ? older : newer).orElse(null);
    }

    static List<DynamicObject> sorted(List<DynamicObject> rows, String order) {
        if (order == null || order.isEmpty()) {
            return rows;
        }
        String[] parts = order.trim().split("\\s+");
        Comparator<DynamicObject> comparator = Comparator.comparing(row -> row.get(parts[0]), VALUE_ORDER);
        return rows.stream().sorted(parts.length > 1 && parts[1].equalsIgnoreCase("desc") ? comparator.reversed() : comparator).collect(Collectors.toList());
    }

    static <T> List<T> page(List<T> rows, int pageNo, int pageSize) {
        return rows.stream().skip((long) (pageNo - 1) * pageSize).limit(pageSize).collect(Collectors.toList());
    }

    static <T> OperationResult batch(Collection<T> ids, Function<T, OperationResult> action) {
        OperationResult batchResult = new OperationResult();
        for (T id : ids) {
            OperationResult result = action.apply(id);
            batchResult.getSuccessPkIds().addAll(result.getSuccessPkIds());
            if (!result.isSuccess() && batchResult.isSuccess()) {
                batchResult.setSuccess(false);
                batchResult.setMessage(result.getMessage());
            }
        }
        return batchResult;
    }
}
