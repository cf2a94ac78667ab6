// Stand-in for Kingdee Cosmic's query service over the in-memory store.
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = new DynamicObjectCollection(new DynamicObjectType(entityName));
        rows.addAll(BusinessDataServiceHelper.rows(BusinessDataServiceHelper.rows(entityName), filters));
        return rows;
    }

    public static boolean exists(String entityName, QFilter[] filters) {
        return !query(entityName, "", filters).isEmpty();
    }
}
