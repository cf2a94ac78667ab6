/*
 * Builds form metadata for bank configuration pages and opens the certificate-parsing dialog.
 * createFlexPanelAp makes a collapsible, top-bordered panel whose title depends on its group type.
 * addFieldsetPanelApItems appends one field control per config item to such a panel, picking the
 * control kind from the item's source names and input type. showUploadPage opens the certificate
 * form as a modal and passes the field key to it and to the close callback. getUploadName reads
 * one name out of a comma-separated "key-name" list.
 */
package kd.ebg.aqap.formplugin.plugin.util;

import java.util.List;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.property.TextProp;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.StyleCss;
import kd.bos.form.plugin.IFormPlugin;
import kd.bos.metadata.form.Border;
import kd.bos.metadata.form.Style;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.bos.metadata.form.control.ButtonAp;
import kd.bos.metadata.form.control.FieldAp;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfigType;
import kd.ebg.aqap.formplugin.pojo.bizinfo.PropertyConfigItemInfo;
import kd.ebg.aqap.formplugin.util.FieldType;
import kd.ebg.aqap.formplugin.util.FieldUtil;
import kd.ebg.aqap.formplugin.util.StringUtil;
import kd.ebg.egf.common.constant.CertType;
import kd.ebg.egf.common.constant.ConfigInputType;
import kd.ebg.egf.common.utils.collect.CollectionUtil;

public class ControlUtil {
            public static TextProp buildTextPorp(String key, String name){
                TextProp textProp = new TextProp();
                textProp.setName(key);
                textProp.setDisplayName(new LocaleString(name));
                // The property is excluded from database mapping, so it lives only on the form;
                // the empty alias goes with that.
                textProp.setDbIgnore(true);
                textProp.setAlias("");
                return textProp;
            }

    /**创建FlexPanelAp*/
    public static FlexPanelAp createFlexPanelAp(String type){
        FlexPanelAp flex = new FlexPanelAp();
        flex.setKey(type);
        flex.setCollapsible(true);//可折叠
        // The title comes from getFlexPanelApName, so the key doubles as the lookup for the
        // visible caption.
        flex.setName(new LocaleString(getFlexPanelApName(type)));
        // Grow 1 and shrink 0 let the panel take spare width but never squeeze below its own size.
        flex.setGrow(1);
        flex.setShrink(0);
        Style style = new Style();
        Border border = new Border();
        // The top border draws a separator line between stacked panels.
        border.setTop("10px #E2E7EF solid");
        style.setBorder(border);
        flex.setStyle(style);
        return flex;
    }
    /**
     * Only "default" and "container_fjsx" get fixed localized titles; any other type is resolved
     * through BankPropertyConfigType by its name.
     */
    static String getFlexPanelApName(String type){
        switch (type) {
            case "default":
                return ResManager.loadKDString("基础参数","BankBusinessConfigFormPlugin_1",
                        "ebg-aqap-formplugin");
            case "container_fjsx":
                return ResManager.loadKDString("附加属性","BankAcntFormPlugin_0",
                        "ebg-aqap-formplugin");
            default:
                return BankPropertyConfigType.getDescByName(type);
        }
    }
    /** 添加字段元素到FlexPanelAp */
    public static void addFieldsetPanelApItems(FlexPanelAp flex, List<PropertyConfigItemInfo> propertyConfigItemInfos){
        // Controls are appended in list order, so the item order sets the on-screen order; each
        // item adds one field, and upload parameters add a button as well.
        propertyConfigItemInfos.stream().forEach((item) -> {
            String name = FieldUtil.getName(item.getMlName(), item.getName());
            String desc = FieldUtil.getDesc(item.getMlDesc(), item.getDesc());
            List<String> sourceNames = FieldUtil.getSourceNames(item.getMlSourceNames(), item.getSourceNames());
            FieldAp fieldAp = null;
            // Branch order matters: an item with any source names becomes a combo even if its
            // input type says integer or date. Only the integer check is case-sensitive. A null
            // input type matches no branch and ends in the plain text field.
            if (CollectionUtil.isNotEmpty(sourceNames) || ConfigInputType.SELECT.getInputType().equalsIgnoreCase(item.getInputType())) {
                fieldAp = FieldUtil.createComboField(name, item.getKey(), item.isReadonly(), item.isHide(), item.isMustInput(), desc, item.getSourceValues(), sourceNames);
            } else if (ConfigInputType.INTEGER.getInputType().equals(item.getInputType())) {
                fieldAp = FieldUtil.createDynamicFieldBase(name, item.getKey(), item.isMustInput(), item.isReadonly(), FieldType.INTEGER, desc);
                // The item's min and max values bound what the integer field accepts.
                FieldUtil.setIntegerFieldApDataScope(fieldAp, item.getMinValueNum(), item.getMaxValueNum());
            } else if (ConfigInputType.DATE.getInputType().equalsIgnoreCase(item.getInputType())) {
                fieldAp = FieldUtil.createDynamicFieldBase(name, item.getKey(), item.isMustInput(), item.isReadonly(), FieldType.DATE, desc);
            } else if (ConfigInputType.TEXTAREA.getInputType().equalsIgnoreCase(item.getInputType())) {
                // This factory takes only name, key and max value, so read-only state and the
                // description tip are applied by the next two calls.
                fieldAp = FieldUtil.createMultiTextField(name, item.getKey(),item.getMaxValueNum());
                FieldUtil.setFieldApReadOnly(fieldAp, item.isReadonly());
                FieldUtil.setFieldApTips(fieldAp, desc);
            } else if (ConfigInputType.CLICK_TEXT.getInputType().equalsIgnoreCase(item.getInputType())) {
                fieldAp = FieldUtil.createClickTextField(name, item.getKey());
                FieldUtil.setFieldApReadOnly(fieldAp, item.isReadonly());
                FieldUtil.setFieldApMustInput(fieldAp,item.isMustInput());
                FieldUtil.setFieldApTips(fieldAp,desc);
            } else {
                // Fallback for every other input type. Read-only is set again after creation in
                // the same way as the other branches.
                fieldAp = FieldUtil.createTextField(name, item.getKey(), item.isMustInput(), item.isReadonly(), "", false);
                FieldUtil.setFieldApReadOnly(fieldAp, item.isReadonly());
                FieldUtil.setFieldApTips(fieldAp,desc);
            }
            // Keys that BankPropertyConfig marks read-only on bill edit are locked in the edit,
            // view, submit and audit states, whatever the item's own readonly flag says.
            if (BankPropertyConfig.isReadOnlyWhenBillEdit(fieldAp.getKey())) {
                fieldAp.setLock("edit,view,submit,audit");
            }
            flex.getItems().add(fieldAp);
            // For upload parameters the button is added straight after its field and shares the
            // item key.
            if (BankPropertyConfigType.UPLOAD_PARAM.getName().equals(item.getType())) {
                ButtonAp buttonAp = FieldUtil.createButtonAp(item.getKey());
                flex.getItems().add(buttonAp);
            }
        });
    }

    /**
     * When isUpload is false, the dialog opens in view status and is told the bank-login
     * certificate type. bankVersionID and fieldKey are always passed. The close callback uses
     * fieldKey as its action id, so the plugin can tell which field the dialog returns for.
     */
    public static void showUploadPage(String pageCaption, String fieldKey, boolean isUpload, IFormPlugin plugin, IFormView view, String bankVersion) {
        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("aqap_cert_parse");
        StyleCss style = new StyleCss();
        showParameter.getOpenStyle().setShowType(ShowType.Modal); // 弹框
        if (!isUpload) {
            showParameter.setStatus(OperationStatus.VIEW);
            showParameter.setCustomParam("type", CertType.BANKLOGIN_CER.getType());
        }
        showParameter.setCustomParam("bankVersionID", bankVersion);
        showParameter.getOpenStyle().setInlineStyleCss(style);// 添加样式

        showParameter.setCaption(pageCaption);
        showParameter.setCustomParam("fieldKey", fieldKey);
        showParameter.setCloseCallBack(new CloseCallBack(plugin, fieldKey));
        view.showForm(showParameter);
    }

    /**
     * Matching is case-insensitive and the first match wins; for example "a-x,b-y" with key "B"
     * gives "y". Null or empty input, or no match, gives "".
     */
    public static String getUploadName(String uploadNames, String key) {
        if (StringUtil.isNil(uploadNames)) {
            return "";
        }
        String[] arr = uploadNames.split(",");
        for (String item : arr) {
            String[] pair = item.split("-");
            if (pair[0].equalsIgnoreCase(key)) {
                return pair[1];
            }
        }
        return "";
    }
}
