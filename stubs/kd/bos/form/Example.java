// The start: plays the Kingdee Cosmic host's part, puts a few rows into the stand-in store, opens each registered
// form and prints what its plugin put on it.
package kd.bos.form;

import java.math.BigDecimal;

import kd.bos.base.BaseShowParameter;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.form.field.BasedataEdit;
import kd.bos.list.ListShowParameter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.ebg.gateway.BankGateway;

public class Example {
    public static void main(String[] args) {
        RequestContext.get().setUid("1001");
        RequestContext.get().setTenantId("tenant1");
        DynamicObject bankVersion = row("aqap_bank_version", "number", "CMBC_OPA", "name", "民生银行");
        DynamicObject account = row("aqap_bankacnt", "number", "6226000001", "custom_id", "tenant1", "enable", "1", "group", bankVersion);
        BankGateway.setBalance("6226000001", new BigDecimal("1234567.891"), new BigDecimal("1000000"));
        DynamicObject currency = row("bd_currency", "number", "CNY", "name", "人民币");
        DynamicObject iso = row("aqap_iso", "number", "156", "name", "CNY");
        DynamicObject note = row("aqap_custom_note", "number", "remark", "name", "备注");
        row("aqap_license_detail", "custom_id", "tenant1", "module_code", "PAY");

        FormView accounts = new FormView("aqap_bankacnt", new ListShowParameter());
        accounts.selectedRows.add(new ListSelectedRow(account.get("id"), "6226000001"));
        accounts.invokeOperation("donothing");
        System.out.println(accounts + "\n  list " + accounts.listData());

        FormView logs = new FormView("aqap_new_log", new ListShowParameter());
        DynamicObject log = logs.listData().get(0);
        logs.selectedRows.add(new ListSelectedRow(log.get("id"), null));
        logs.invokeOperation("donothing");
        System.out.println(logs + "\n  list " + logs.listData());

        FormView cert = new FormView("aqap_platform_cert_page", new BaseShowParameter());
        cert.<BasedataEdit>getControl("bank_version").select(bankVersion);
        cert.invokeOperation("upload_private_cert");
        System.out.println(cert);

        FormView mapping = new FormView("aqap_mapping_currency", new BaseShowParameter());
        mapping.<BasedataEdit>getControl("bd_currency").select(currency);
        mapping.<BasedataEdit>getControl("iso").select(iso);
        mapping.invokeOperation("save");
        System.out.println(mapping);

        System.out.println(new FormView("aqap_license_info", new FormShowParameter()));

        FormShowParameter noteParameter = new FormShowParameter();
        noteParameter.setCustomParam("customnoteselectdetail", "[{\"id\":" + note.get("id") + ",\"logic\":\"and\"}]");
        FormView noteConfig = new FormView("aqap_detail_note_config", noteParameter);
        noteConfig.getControl("btnok").click();
        System.out.println(noteConfig);
    }

    private static DynamicObject row(String entityName, Object... namesAndValues) {
        DynamicObject row = BusinessDataServiceHelper.newDynamicObject(entityName);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            row.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return BusinessDataServiceHelper.save(row);
    }
}
