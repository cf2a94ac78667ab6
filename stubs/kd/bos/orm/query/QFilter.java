// Stand-in for Kingdee Cosmic's query filter: "=", "<>" and "in" on a (dotted) property, joined by and.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private static final Pattern CONDITION = Pattern.compile("([\\w.]+)\\s*(<>|=)\\s*(\\?|'[^']*')");
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public static QFilter of(String expression, Object... params) {
        Matcher matcher = CONDITION.matcher(expression);
        QFilter filter = null;
        int param = 0;
        while (matcher.find()) {
            String text = matcher.group(3);
            Object value = "?".equals(text) ? params[param++] : text.substring(1, text.length() - 1);
            QFilter condition = new QFilter(matcher.group(1), matcher.group(2), value);
            filter = filter == null ? condition : filter.and(condition);
        }
        if (filter == null) {
            throw new IllegalArgumentException("Unsupported filter: " + expression);
        }
        return filter;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public String getProperty() {
        return property;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Only "=", "<>" and "in" are honoured in this stub; any other operator, such as ">" or
     * "like", is tested here as not-equal on the values' string forms, while Kingdee applies that
     * operator.
     */
    public boolean test(DynamicObject row) {
        Object actual = row.get(property);
        boolean matches = "in".equals(cp)
                ? ((Collection<?>) value).stream().anyMatch(item -> same(actual, item))
                : same(actual, value) == "=".equals(cp);
        return matches && ands.stream().allMatch(filter -> filter.test(row));
    }

    private static boolean same(Object a, Object b) {
        return Objects.equals(a == null ? null : a.toString(), b == null ? null : b.toString());
    }
}
