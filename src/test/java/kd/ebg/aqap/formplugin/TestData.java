/*
 * Creates a row of the named entity, sets its fields from alternating name and value arguments,
 * and returns the saved row.
 */
package kd.ebg.aqap.formplugin;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class TestData {
    public static DynamicObject row(String entityName, Object... namesAndValues) {
        DynamicObject row = BusinessDataServiceHelper.newDynamicObject(entityName);
        // Arguments must come in pairs; an odd count throws.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            row.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return BusinessDataServiceHelper.save(row);
    }
}
