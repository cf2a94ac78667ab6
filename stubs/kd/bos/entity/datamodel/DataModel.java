// Stand-in for Kingdee Cosmic's data model behind a form: its data entity and entries.
package kd.bos.entity.datamodel;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class DataModel {
    private final Map<String, Object> contextVariables = new HashMap<>();
    private DynamicObject dataEntity;

    public void setDataEntity(DynamicObject dataEntity) {
        this.dataEntity = dataEntity;
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    /**
     * The flag is ignored and the same entity returned either way, whereas Cosmic's model uses it
     * to decide whether entry rows are included.
     */
    public DynamicObject getDataEntity(boolean includeEntries) {
        return dataEntity;
    }

    public Object getValue(String key) {
        return dataEntity.get(key);
    }

    public void setValue(String key, Object value) {
        dataEntity.set(key, value);
    }

    public void putContextVariable(String key, Object value) {
        contextVariables.put(key, value);
    }

    public Object getContextVariable(String key) {
        return contextVariables.get(key);
    }

    public void beginInit() {
    }

    public void endInit() {
    }

    public DynamicObjectCollection getEntryEntity(String entryName) {
        return dataEntity.getDynamicObjectCollection(entryName);
    }

    public void deleteEntryData(String entryName) {
        getEntryEntity(entryName).clear();
    }

    public void batchCreateNewEntryRow(String entryName, int count) {
        for (int i = 0; i < count; i++) {
            getEntryEntity(entryName).addNew();
        }
    }
}
