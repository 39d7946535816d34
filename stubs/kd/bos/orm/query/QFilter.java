// Stand-in for the platform's query filter: a field compared with a value, numbers by value.
package kd.bos.orm.query;

import java.math.*;
import java.util.*;

import kd.bos.dataentity.entity.*;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public boolean test(DynamicObject record) {
        Object field = record.get(property);
        if (cp.equals("in")) {
            return contains((Collection<?>) value, field);
        }
        if (cp.equals("=")) {
            return field instanceof Collection ? contains((Collection<?>) field, value) : same(field, value);
        }
        if (cp.equals("!=")) {
            return !same(field, value);
        }
        return field != null && (cp.equals(">=") ? compare(field, value) >= 0 : compare(field, value) <= 0);
    }

    private static boolean contains(Collection<?> values, Object wanted) {
        return values.stream().anyMatch(item -> same(item, wanted));
    }

    private static boolean same(Object left, Object right) {
        return Objects.equals(canonical(left), canonical(right));
    }

    private static Object canonical(Object value) {
        return value instanceof Number ? new BigDecimal(value.toString()).stripTrailingZeros().toPlainString() : value;
    }

    private static int compare(Object left, Object right) {
        if (left instanceof Number || right instanceof Number) {
            return new BigDecimal(left.toString()).compareTo(new BigDecimal(right.toString()));
        }
        return ((Comparable) left).compareTo(right);
    }
}
