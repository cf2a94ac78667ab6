/*
 * Keeps currency-to-ISO mapping records consistent on their edit form. Picking a value in either
 * the bd_currency or iso lookup copies the currency number into the number field and the ISO name
 * into the name field. A save is cancelled with a tip when it would duplicate a stored mapping.
 * Once data is bound, the iso lookup is locked while an existing record is being edited.
 */
package kd.ebg.aqap.formplugin.plugin.iso;

import java.util.EventObject;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.BillOperationStatus;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.AfterF7SelectEvent;
import kd.bos.form.field.events.AfterF7SelectListener;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class MappingCurrencyPlugin extends AbstractFormPlugin implements AfterF7SelectListener {

    /**
     * Both lookups share this one listener, so afterF7Select cannot tell which control fired and
     * refreshes both derived fields each time.
     */
    @Override
    public void registerListener(EventObject e) {
        BasedataEdit bd_currency = this.getView().getControl("bd_currency");
        bd_currency.addAfterF7SelectListener(this);

        BasedataEdit bd_iso = this.getView().getControl("iso");
        bd_iso.addAfterF7SelectListener(this);
    }

    @Override
    public void afterF7Select(AfterF7SelectEvent afterF7SelectEvent) {

        // Both selected values are re-read from the data entity, so picking either lookup rewrites
        // number and name from whatever is currently chosen in both.
        BasedataEdit bd_currency =  this.getControl("bd_currency");
        String number = bd_currency.getModel().getDataEntity().getString("bd_currency.number");

        BasedataEdit bd_iso =  this.getControl("iso");
        String name = bd_iso.getModel().getDataEntity().getString("iso.name");

        this.getModel().setValue("number", number);
        this.getView().updateView("number");

        this.getModel().setValue("name", name);
        this.getView().updateView("name");
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        BillOperationStatus billStatus = ((BaseShowParameter) this.getView().getFormShowParameter()).getBillStatus();
        FormOperate formOperate = (FormOperate) args.getSource();
        if (StringUtils.equals("save", formOperate.getOperateKey())) {
            BasedataEdit bd_currency =  this.getControl("bd_currency");
            String bd_currency_number = bd_currency.getModel().getDataEntity().getString("bd_currency.number");

            BasedataEdit bd_iso =  this.getControl("iso");
            String bd_iso_number = bd_iso.getModel().getDataEntity().getString("iso.number");

            // The ISO check applies only to new records: if any stored mapping already uses this
            // ISO number, the save is cancelled.
            QFilter isoFilter = QFilter.of("iso.number=?",bd_iso_number);

            if(billStatus == BillOperationStatus.ADDNEW && QueryServiceHelper.exists("aqap_mapping_currency", isoFilter.toArray())) {
                this.getView()
                        .showTipNotification(new LocaleString(ResManager.loadKDString("保存失败，已存在当前'ISO简码'映射规则。",
                                "MappingCurrencyPlugin1", "ebg-aqap-formplugin",
                                new Object[0])).getLocaleValue());
                // setCancel stops the save, and the return skips the second check so only one tip
                // is shown.
                args.setCancel(true);
                return;
            }

            // Applies in every status: a stored row with the same currency number but a different
            // ISO number blocks the save. Example: with currency A already mapped to ISO X, saving
            // A with ISO Y is cancelled, while re-saving A with X passes this check.
            QFilter currencyFilter = QFilter.of("bd_currency.number=? and iso.number<>?",bd_currency_number,bd_iso_number);

            if(QueryServiceHelper.exists("aqap_mapping_currency", currencyFilter.toArray())) {
                this.getView()
                        .showTipNotification(new LocaleString(ResManager.loadKDString("保存失败，已存在当前'货币代码'映射规则。",
                                "MappingCurrencyPlugin2", "ebg-aqap-formplugin",
                                new Object[0])).getLocaleValue());
                args.setCancel(true);
                return;
            }
        }
    }

    @Override
    public void afterBindData(EventObject e) {
        BillOperationStatus billStatus = ((BaseShowParameter) this.getView().getFormShowParameter()).getBillStatus();
        // Disabling iso in EDIT status keeps an edited record's ISO code fixed, since the ISO
        // duplicate check in beforeDoOperation runs only for ADDNEW.
        this.getView().setEnable(billStatus != BillOperationStatus.EDIT, "iso");
    }
}
