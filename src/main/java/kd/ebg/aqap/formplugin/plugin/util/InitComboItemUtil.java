/*
 * Builds combo box options from the aqap_bank_version records.
 */
package kd.ebg.aqap.formplugin.plugin.util;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.field.ComboItem;
import kd.bos.servicehelper.QueryServiceHelper;

public class InitComboItemUtil {
    public List<ComboItem> initBankVersionList() {
        List<ComboItem> items = new ArrayList<>();
        // The null filter loads every bank version; each becomes an option showing its name and
        // holding its id, in query order, and no rows give an empty list.
        for (DynamicObject bankVersion : QueryServiceHelper.query("aqap_bank_version", "id,name", null)) {
            items.add(new ComboItem(new LocaleString(bankVersion.getString("name")), bankVersion.getString("id")));
        }
        return items;
    }
}
