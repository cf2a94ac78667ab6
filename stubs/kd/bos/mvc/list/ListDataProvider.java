// Stand-in for Kingdee Cosmic's list data provider: copies of the list entity's rows under the list's filters.
package kd.bos.mvc.list;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class ListDataProvider {
    private String entityId;
    private List<QFilter> qFilters;

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setQFilters(List<QFilter> qFilters) {
        this.qFilters = qFilters;
    }

    public DynamicObjectCollection getData(int start, int limit) {
        DynamicObjectCollection rows = new DynamicObjectCollection(new DynamicObjectType(entityId));
        Arrays.stream(BusinessDataServiceHelper.load(entityId, "", qFilters.toArray(new QFilter[0])))
                .skip(start).limit(limit).forEach(row -> rows.add(new DynamicObject(row)));
        return rows;
    }
}
