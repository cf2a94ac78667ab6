/*
 * Checks the currency mapping form, which pairs a bd_currency with an aqap_iso code. Each test
 * stores two currencies and two ISO codes, maps them through the map helper, and reads the form
 * values, tips and stored rows.
 */
package kd.ebg.aqap.formplugin.plugin.iso;

import static kd.ebg.aqap.formplugin.TestData.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.BillOperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormView;
import kd.bos.form.field.BasedataEdit;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MappingCurrencyPluginTest {
    private DynamicObject cny;
    private DynamicObject usd;
    private DynamicObject iso156;
    private DynamicObject iso840;

    @BeforeEach
    void store() {
        BusinessDataServiceHelper.clear();
        cny = row("bd_currency", "number", "CNY", "name", "人民币");
        usd = row("bd_currency", "number", "USD", "name", "美元");
        iso156 = row("aqap_iso", "number", "156", "name", "CNY");
        iso840 = row("aqap_iso", "number", "840", "name", "USD");
    }

    /**
     * Picks both base data fields and saves. The view is returned so that its tips show whether
     * the save was refused.
     */
    private static FormView map(DynamicObject currency, DynamicObject iso) {
        FormView view = new FormView("aqap_mapping_currency", new BaseShowParameter());
        view.<BasedataEdit>getControl("bd_currency").select(currency);
        view.<BasedataEdit>getControl("iso").select(iso);
        view.invokeOperation("save");
        return view;
    }

    @Test
    void pickingCurrencyAndIsoFillsNumberAndName() {
        // Number and name are filled from the picks; here both come out as CNY.
        FormView view = map(cny, iso156);
        assertEquals("CNY", view.getModel().getValue("number"));
        assertEquals("CNY", view.getModel().getValue("name"));
        assertTrue(view.tips.isEmpty());
        assertTrue(QueryServiceHelper.exists("aqap_mapping_currency", null));
    }

    @Test
    void saveRefusesAMappedIsoCodeOrACurrencyMappedElsewhere() {
        map(cny, iso156);
        // Reusing iso156 gets the ISO-code tip, and reusing cny gets the currency tip; neither
        // save adds a row.
        assertEquals(Arrays.asList("保存失败，已存在当前'ISO简码'映射规则。"), map(usd, iso156).tips);
        assertEquals(Arrays.asList("保存失败，已存在当前'货币代码'映射规则。"), map(cny, iso840).tips);
        assertEquals(1, QueryServiceHelper.query("aqap_mapping_currency", "", null).size());
    }

    @Test
    void isoIsLockedWhenEditing() {
        FormView created = map(cny, iso156);
        // The iso field stays editable on a new record.
        assertEquals(true, created.enabled.get("iso"));

        BaseShowParameter parameter = new BaseShowParameter();
        parameter.setBillStatus(BillOperationStatus.EDIT);
        // Reopening the saved record by id in EDIT status locks iso, and saving it again is not
        // treated as a duplicate of itself.
        parameter.setPkId(created.getModel().getValue("id"));
        FormView edit = new FormView("aqap_mapping_currency", parameter);
        assertEquals(false, edit.enabled.get("iso"));
        edit.invokeOperation("save");
        assertTrue(edit.tips.isEmpty());
    }
}
