// Stand-in for the platform's query filter: a field compared with a value (numbers by value), joined with and/or in order.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> joined = new ArrayList<>();
    private final List<Boolean> joinedByAnd = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        return join(filter, true);
    }

    public QFilter or(QFilter filter) {
        return join(filter, false);
    }

    private QFilter join(QFilter filter, boolean byAnd) {
        joined.add(filter);
        joinedByAnd.add(byAnd);
        return this;
    }

    public boolean test(DynamicObject record) {
        boolean result = matches(record.get(property));
        for (int i = 0; i < joined.size(); i++) {
            result = joinedByAnd.get(i) ? result && joined.get(i).test(record) : result || joined.get(i).test(record);
        }
        return result;
    }

    private boolean matches(Object field) {
        switch (cp) {
            case "=":
                return field instanceof Collection ? contains((Collection<?>) field, value) : same(field, value);
            case "!=":
                return !same(field, value);
            case "in":
                return contains(value instanceof Object[] ? Arrays.asList((Object[]) value) : (Collection<?>) value, field);
            default:
                if (field == null || value == null) {
                    return false;
                }
                int order = compare(field, value);
                return cp.equals(">=") ? order >= 0 : cp.equals("<=") ? order <= 0 : cp.equals(">") ? order > 0 : order < 0;
        }
    }

    private static boolean contains(Collection<?> values, Object wanted) {
        return values.stream().anyMatch(item -> same(item, wanted));
    }

    private static boolean same(Object left, Object right) {
        if (left != null && right != null && (left instanceof Number || right instanceof Number)) {
            return compare(left, right) == 0;
        }
        return left == null ? right == null : left.equals(right);
    }

    private static int compare(Object left, Object right) {
        if (left instanceof Number || right instanceof Number) {
            return new BigDecimal(left.toString()).compareTo(new BigDecimal(right.toString()));
        }
        return ((Comparable) left).compareTo(right);
    }
}
