// Stand-in for Kingdee Cosmic's query service over the in-memory store: returns copies holding the selected fields.
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectType type = new DynamicObjectType(entityName);
        DynamicObjectCollection rows = new DynamicObjectCollection(type);
        for (DynamicObject row : BusinessDataServiceHelper.rows(BusinessDataServiceHelper.rows(entityName), filters)) {
            DynamicObject selected = new DynamicObject(type);
            for (String field : selectFields.trim().split("\\s*,\\s*")) {
                if (!field.isEmpty()) {
                    selected.set(field, row.get(field));
                }
            }
            rows.add(selected);
        }
        return rows;
    }

    public static boolean exists(String entityName, QFilter[] filters) {
        return !query(entityName, "", filters).isEmpty();
    }
}
