// Stand-in for Kingdee Cosmic's business data service: one in-memory store of entity rows, with an entity cache.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
    private static final Map<String, List<DynamicObject>> ROWS = new HashMap<>();
    private static final Map<String, List<DynamicObject>> CACHE = new HashMap<>();
    private static long nextId = 1;

    static synchronized List<DynamicObject> rows(List<DynamicObject> rows, QFilter[] filters) {
        List<DynamicObject> matches = new ArrayList<>();
        for (DynamicObject row : rows) {
            boolean match = true;
            for (QFilter filter : filters == null ? new QFilter[0] : filters) {
                match &= filter.test(row);
            }
            if (match) {
                matches.add(row);
            }
        }
        return matches;
    }

    static synchronized List<DynamicObject> rows(String entityName) {
        return ROWS.getOrDefault(entityName, Collections.emptyList());
    }

    public static DynamicObject newDynamicObject(String entityName) {
        return new DynamicObject(new DynamicObjectType(entityName));
    }

    /**
     * As with load, selectProperties is ignored in this stub, so the first match comes back as the
     * stored row object itself with all its fields.
     */
    public static DynamicObject loadSingle(String entityName, String selectProperties, QFilter[] filters) {
        List<DynamicObject> matches = rows(rows(entityName), filters);
        return matches.isEmpty() ? null : matches.get(0);
    }

    /**
     * selectProperties is ignored in this stub: each match is the stored row object itself with
     * all its fields, while Kingdee loads only the named properties into new objects read from the
     * database.
     */
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        return rows(rows(entityName), filters).toArray(new DynamicObject[0]);
    }

    public static synchronized DynamicObject[] loadFromCache(String entityName, QFilter[] filters) {
        List<DynamicObject> cached = CACHE.computeIfAbsent(entityName, name -> new ArrayList<>(rows(name)));
        return rows(cached, filters).toArray(new DynamicObject[0]);
    }

    public static synchronized void removeCache(DynamicObjectType type) {
        CACHE.remove(type.getName());
    }

    /**
     * A row that already has an id is returned without being written anywhere in this stub, unlike
     * Kingdee, which saves the changes to an existing row to the database.
     */
    public static synchronized DynamicObject save(DynamicObject row) {
        if (row.get("id") == null) {
            row.set("id", nextId++);
            ROWS.computeIfAbsent(row.getDynamicObjectType().getName(), name -> new ArrayList<>()).add(row);
        }
        return row;
    }

    public static synchronized void clear() {
        ROWS.clear();
        CACHE.clear();
    }
}
