/*
 * Checks the note condition page. It receives the selected custom notes as a JSON list of id and
 * logic, shows them as entry rows, and returns them to its parent on OK. OK is refused while a row
 * lacks a logic value or the rows mix different logic values.
 */
package kd.ebg.aqap.formplugin.plugin.paramsconfig;

import static kd.ebg.aqap.formplugin.TestData.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.servicehelper.BusinessDataServiceHelper;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DetailNoteConfigFormPluginTest {
    private DynamicObject remark;
    private DynamicObject usage;

    @BeforeEach
    void store() {
        BusinessDataServiceHelper.clear();
        remark = row("aqap_custom_note", "number", "remark", "name", "备注");
        usage = row("aqap_custom_note", "number", "usage", "name", "用途");
    }

    /**
     * The first note always uses and, and secondLogic sets the second, so passing or produces
     * mixed logic.
     */
    private FormView open(String secondLogic) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setCustomParam("bankversion", "CMB_OPA");
        parameter.setCustomParam("customnoteselectdetail", "[{\"id\":" + remark.get("id") + ",\"logic\":\"and\"},"
                + "{\"id\":" + usage.get("id") + ",\"logic\":\"" + secondLogic + "\"}]");
        return new FormView("aqap_detail_note_config", parameter);
    }

    @Test
    void rowsAreFilledFromTheSelectedCustomNotes() {
        // There is one row per selected note, in the order given.
        DynamicObjectCollection rows = open("and").getModel().getEntryEntity("entryentity");
        assertEquals(2, rows.size());
        // field_name holds the custom note object itself, not its id.
        assertEquals(usage, rows.get(1).get("field_name"));
        assertEquals("and", rows.get(1).get("logic"));
    }

    @Test
    void okReturnsTheRowsToTheParentAndCloses() {
        FormView view = open("and");
        view.getControl("btnok").click();

        // Each returned entry carries the note id as a string, the note's number as field, its
        // name, and the row's logic.
        Map<String, Object> first = new HashMap<>();
        first.put("id", remark.getString("id"));
        first.put("field", "remark");
        first.put("name", "备注");
        first.put("logic", "and");
        assertEquals(first, ((List<?>) view.returnedData).get(0));
        assertEquals(2, ((List<?>) view.returnedData).size());
        assertTrue(view.closed);
    }

    @Test
    void okStaysOpenWithAMissingFieldOrMixedLogic() {
        FormView mixed = open("or");
        mixed.getControl("btnok").click();
        assertEquals(Arrays.asList("逻辑配置只能选择相同的，请检查。"), mixed.errors);
        assertFalse(mixed.closed);

        FormView missing = open("and");
        // A logic value of a single space counts as not filled in.
        missing.getModel().getEntryEntity("entryentity").get(1).set("logic", " ");
        missing.getControl("btnok").click();
        // Either error keeps the page open.
        assertEquals(Arrays.asList("请填写必录项。"), missing.errors);
        assertFalse(missing.closed);
    }
}
