/*
 * Manages platform-level private and public certificates for a chosen bank version on a form page,
 * from picking the bank version through upload, preview and saving. registerListener wires the
 * toolbar, four buttons and the bank_version picker to this plugin, and beforeF7Select narrows
 * that picker to a fixed set of versions. beforeDoOperation opens the aqap_cert_parse modal for
 * upload or view operations and checks the rules on save. closedCallBack parks each returned
 * certificate in the page cache. When bar_save is clicked and the updOrAdd_cancel context variable
 * is false, itemClick writes the cached certificates through CertRepository as new or updated
 * records.
 */
package kd.ebg.aqap.formplugin.plugin.cacert;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.StyleCss;
import kd.bos.form.control.Button;
import kd.bos.form.control.Toolbar;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.ebg.aqap.common.model.CertInfo;
import kd.ebg.aqap.common.model.constant.CertSource;
import kd.ebg.aqap.common.model.constant.CertTypeEnum;
import kd.ebg.aqap.common.model.repository.CertRepository;
import kd.ebg.aqap.common.utils.CMBCCertificateUtil;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.formplugin.util.StringUtils;
import kd.ebg.egf.common.constant.CertType;
import kd.ebg.egf.common.utils.collect.CollectionUtil;

public class BankPlateFormCertPlugin extends AbstractListPlugin implements BeforeF7SelectListener {

    /**
     * Entity queried on save to find an existing platform certificate record for the same bank
     * version number.
     */
    private static String ENTITY_KEY = "aqap_platform_cert_page";
    private static String ENTITY_KEY_BASE = "aqap_bd_cert";

    /**
     * Page cache keys holding the JSON of a certificate returned by the modal and not yet
     * persisted.
     */
    private String PRIVATE_CERTINFO = "eb_private_certInfo";
    private String PUBLIC_CERTINFO = "eb_public_certInfo";

    /**
     * Used both as model field keys, which show the uploaded file name, and as close-callback
     * action ids, so the callback knows which slot the result belongs to.
     */
    private String PRIVATE_KEY = "private_key";
    private String PUBLIC_KEY = "public_key";

    /**
     * bank_config_id values that tell the stored private and public platform certificates apart
     * within one bank version.
     */
    private String PLATEFORM_PRIVATE_CERTINFO = "plateForm_private_certInfo";
    private String PLATEFORM_PUBLIC_CERTINFO = "plateForm_public_certInfo";

    /**
     * Fetched from the Spring context once per plugin instance, when the field initialiser runs.
     */
    private CertRepository certRepository = SpringContextUtil.getBean(CertRepository.class);

    @Override
    public void beforeF7Select(BeforeF7SelectEvent e) {
        String fieldKey = e.getProperty().getName();
        // Only the bank_version picker is filtered, and its list is limited to versions whose
        // number is in the list below. setQFilters replaces any filters already on the list rather
        // than adding to them.
        if ("bank_version".equalsIgnoreCase(fieldKey)) {
            List<QFilter> qFilters = new ArrayList(1);
            List<String> bankVersionIdList = new ArrayList<>(0);
            bankVersionIdList.add("CMB_OPA");
            bankVersionIdList.add("PAB_OPA");
            bankVersionIdList.add("GDB_OPB");
            bankVersionIdList.add("GDB_OPA");
            bankVersionIdList.add("CMBC_OPA");
            bankVersionIdList.add("BOCOM_OPA");
            bankVersionIdList.add("CMBC_OPENBANK");
            bankVersionIdList.add("BOC_OPA");
            bankVersionIdList.add("CIB_OPA");
            QFilter qFilter = new QFilter("number", "in", bankVersionIdList);
            qFilters.add(qFilter);
            ListShowParameter showParameter = (ListShowParameter) e.getFormShowParameter();
            showParameter.getListFilterParameter().setQFilters(qFilters);
        }

    }

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // Each control is null-checked because getControl can return null when the layout has no
        // control with that key, and registering on null would throw.
        Toolbar toolbar = this.getView().getControl("tbmain");
        if (toolbar != null) {
            toolbar.addItemClickListener(this);
        }
        Button privateUploadButton = this.getView().getControl("button_private_upload");
        if (privateUploadButton != null) {
            privateUploadButton.addClickListener(this);
        }

        Button publicUploadButton = this.getView().getControl("button_public_upload");
        if (publicUploadButton != null) {
            publicUploadButton.addClickListener(this);
        }

        Button privateViewButton = this.getView().getControl("button_private_view");
        if (privateViewButton != null) {
            privateViewButton.addClickListener(this);
        }

        Button publicViewButton = this.getView().getControl("button_public_view");
        if (publicViewButton != null) {
            publicViewButton.addClickListener(this);
        }
        BasedataEdit bankVersionFieldEdit = this.getView().getControl("bank_version");
        if (bankVersionFieldEdit != null) {
            bankVersionFieldEdit.addBeforeF7SelectListener(this);
        }
    }

    /**
     * Returns false and shows a tip when no bank version is set, so an upload page is never opened
     * without a bankVersionID to pass along.
     */
    private boolean checkBankVer() {
        Object bank = this.getModel().getValue("bank_version");
        if (bank == null) {
            this.getView().showTipNotification(
                    ResManager.loadKDString("请先设置银行版本",
                            "BankPlateFormCertPlugin_14",
                            "ebg-aqap-formplugin", new Object[0]));
            return false;
        }
        return true;
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate formOperate = (FormOperate) args.getSource();
        // Upload operations need a bank version first, while view operations open the modal in
        // read-only mode without that check.
        if (StringUtils.equals("upload_private_cert", formOperate.getOperateKey())) {
            if (this.checkBankVer()) {
                this.showUploadPage(ResManager.loadKDString("上传私钥证书",
                        "BankPlateFormCertPlugin_0",
                        "ebg-aqap-formplugin", new Object[0]), this.PRIVATE_KEY, true);
            }
        } else if (StringUtils.equals("upload_public_cert", formOperate.getOperateKey())) {
            if (this.checkBankVer()) {
                this.showUploadPage(ResManager.loadKDString("上传公钥证书",
                        "BankPlateFormCertPlugin_1",
                        "ebg-aqap-formplugin", new Object[0]), this.PUBLIC_KEY, true);
            }
        } else if (StringUtils.equals("view_private_cert", formOperate.getOperateKey())) {
            this.showUploadPage(ResManager.loadKDString("查看私钥证书",
                    "BankPlateFormCertPlugin_2",
                    "ebg-aqap-formplugin", new Object[0]), this.PRIVATE_KEY, false);
        } else if (StringUtils.equals("view_public_cert", formOperate.getOperateKey())) {
            this.showUploadPage(ResManager.loadKDString("查看公钥证书",
                    "BankPlateFormCertPlugin_3",
                    "ebg-aqap-formplugin", new Object[0]), this.PUBLIC_KEY, false);
        } else if (StringUtils.equals("save", formOperate.getOperateKey())) {
            /**
             * 校验证书多传
             */
            String statusName = ((BaseShowParameter) this.getView().getFormShowParameter()).getBillStatus().name();
            // Matches on the bank version number of the record being edited, so only one platform
            // certificate record per bank version is allowed.
            QFilter[] qFilters = new QFilter[]{
                    new QFilter("bank_version.number", "=", this.getModel().getDataEntity().getString("bank_version.number"))
            };
            DynamicObjectCollection bankBusinessDatas = QueryServiceHelper.query(this.ENTITY_KEY, "", qFilters);
            // Blocks only in ADDNEW status, so saving an existing record that already matches its
            // own version still goes through.
            if ("ADDNEW".equalsIgnoreCase(statusName) && CollectionUtil.isNotEmpty(bankBusinessDatas)) {
                this.cancel(
                        ResManager.loadKDString("当前银行版本已经存在平台证书记录，请勿重复新增。",
                                "BankPlateFormCertPlugin_4",
                                "ebg-aqap-formplugin", new Object[0]), args);
                return;
            }

            String privateKeyName = (String)this.getModel().getValue("private_key");

            String bankVersionID = this.getModel().getDataEntity().getString("bank_version.number");
            String bankVersionName = this.getModel().getDataEntity().getString("bank_version.name");
            // A missing private key is rejected always for PAB_OPA, and for CMB_OPA unless the
            // ebg.server.type system property equals "private" ignoring case. For example, CMB_OPA
            // with the property unset is rejected, because equalsIgnoreCase(null) is false.
            if (StringUtils.isEmpty(privateKeyName)) {
                if ("PAB_OPA".equalsIgnoreCase(bankVersionID)) {
                    this.cancel(String.format(
                            ResManager.loadKDString("%s私钥证书必填。",
                                    "BankPlateFormCertPlugin_11",
                                    "ebg-aqap-formplugin", new Object[0]), bankVersionName), args);
                    return;

                } else if ("CMB_OPA".equalsIgnoreCase(bankVersionID)
                        && !"private".equalsIgnoreCase(System.getProperty("ebg.server.type"))) {
                    this.cancel(String.format(
                            ResManager.loadKDString("SAAS模式%s私钥证书（平台级别RSA私钥）必填。",
                                    "BankPlateFormCertPlugin_12",
                                    "ebg-aqap-formplugin", new Object[0]), bankVersionName), args);
                    return;
                }
            }

            String publicKeyName = (String) this.getModel().getValue("public_key");
            // CMB_OPA is the only version whose save is rejected for a missing public key.
            if (StringUtils.isEmpty(publicKeyName)) {
                if ("CMB_OPA".equalsIgnoreCase(bankVersionID)) {
                    this.cancel(String.format(
                            ResManager.loadKDString("%s公钥证书（银行公钥证书）必填。",
                                    "BankPlateFormCertPlugin_13",
                                    "ebg-aqap-formplugin", new Object[0]), bankVersionName), args);
                    return;
                }
            }
        }
        // Reached only by operations that were not cancelled, since each cancel returns early. It
        // resets the flag so a cancel from an earlier save does not block the next one.
        this.getModel().putContextVariable("updOrAdd_cancel", false);
    }

    /**
     * Shows the message, cancels the running operation and sets the updOrAdd_cancel flag that
     * itemClick checks before it persists anything.
     */
    void cancel(String message, BeforeDoOperationEventArgs args) {
        this.getView().showTipNotification(message);
        args.setCancel(true);
        this.getModel().putContextVariable("updOrAdd_cancel", true);
    }

    /**
     * Opens aqap_cert_parse as a modal and passes the current bank version number. In view mode it
     * also passes the certificate type and the bank_config_id of the stored record to show.
     */
    void showUploadPage(String pageCaption, String fieldKey, boolean isUpload) {
        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("aqap_cert_parse");
        // An empty style object is attached as the inline CSS of the modal.
        StyleCss style = new StyleCss();
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        showParameter.setCustomParam("bankVersionID", this.getModel().getDataEntity().getString("bank_version.number"));
        if (!isUpload) {
            showParameter.setStatus(OperationStatus.VIEW);
            showParameter.setCustomParam("type", CertType.PLATEFORM_CER.getType());
            // "private_key".endsWith("private_key") is true, which selects the private record.
            // Passing "public_key" gives false and selects the public record.
            showParameter.setCustomParam("bank_config_id", PRIVATE_KEY.endsWith(fieldKey) ? PLATEFORM_PRIVATE_CERTINFO : PLATEFORM_PUBLIC_CERTINFO);
        }
        showParameter.getOpenStyle().setInlineStyleCss(style);
        showParameter.setCaption(pageCaption);
        showParameter.setCustomParam("fieldKey", fieldKey);
        // The action id is the field key, which closedCallBack uses to route the returned
        // certificate.
        showParameter.setCloseCallBack(new CloseCallBack(this, fieldKey));
        this.getView().showForm(showParameter);
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        // When the modal closes with no return data, nothing is cached or changed. Otherwise the
        // data is read as a JSON string of CertInfo.
        if (closedCallBackEvent.getReturnData() != null) {
            CertInfo certInfo = JSONObject.parseObject((String) closedCallBackEvent.getReturnData(), CertInfo.class);
            if (this.PRIVATE_KEY.equalsIgnoreCase(closedCallBackEvent.getActionId())) {
                // The full certificate is kept in the page cache until bar_save persists it, and
                // the field only shows its file name.
                this.getPageCache().put(this.PRIVATE_CERTINFO, JSONObject.toJSONString(certInfo));
                this.getModel().setValue(this.PRIVATE_KEY, certInfo.getFileName());
            } else if (this.PUBLIC_KEY.equalsIgnoreCase(closedCallBackEvent.getActionId())) {
                this.getPageCache().put(this.PUBLIC_CERTINFO, JSONObject.toJSONString(certInfo));
                this.getModel().setValue(this.PUBLIC_KEY, certInfo.getFileName());
            }
        }
    }

    @Override
    public void itemClick(ItemClickEvent evt) {
        super.itemClick(evt);
        // Persistence runs here, not in beforeDoOperation, and only when the updOrAdd_cancel flag
        // written by beforeDoOperation and cancel is false.
        if (StringUtils.equals("bar_save", evt.getItemKey())) {
            if (!(boolean) this.getModel().getContextVariable("updOrAdd_cancel")) {
                String statusName = ((BaseShowParameter) this.getView().getFormShowParameter()).getBillStatus().name();
                String bankVersionID = this.getModel().getDataEntity().getString("bank_version.number");
                //保存未被取消，则添加或更新私钥和公钥证书
                Map<String, DynamicObject> cerMap = this.getCerDataMap();
                // Only certificates uploaded in this page session are written. A slot with nothing
                // cached leaves its stored record as it was.
                if (this.getPageCache().get(this.PRIVATE_CERTINFO) != null) {
                    if (cerMap.get(this.PLATEFORM_PRIVATE_CERTINFO) != null) {
                        this.updateCert(cerMap.get(this.PLATEFORM_PRIVATE_CERTINFO), this.PLATEFORM_PRIVATE_CERTINFO,
                                ResManager.loadKDString("私钥证书", "BankPlateFormCertPlugin_9", "ebg-aqap-formplugin", new Object[0]), bankVersionID,
                                JSONObject.parseObject(this.getPageCache().get(this.PRIVATE_CERTINFO), CertInfo.class));
                    } else {
                        this.addCert(this.PLATEFORM_PRIVATE_CERTINFO,
                                ResManager.loadKDString("私钥证书", "BankPlateFormCertPlugin_9", "ebg-aqap-formplugin", new Object[0]), bankVersionID,
                                JSONObject.parseObject(this.getPageCache().get(this.PRIVATE_CERTINFO), CertInfo.class));
                    }
                }
                if (this.getPageCache().get(this.PUBLIC_CERTINFO) != null) {
                    if (cerMap.get(this.PLATEFORM_PUBLIC_CERTINFO) != null) {
                        this.updateCert(cerMap.get(this.PLATEFORM_PUBLIC_CERTINFO), this.PLATEFORM_PUBLIC_CERTINFO,
                                ResManager.loadKDString("公钥证书", "BankPlateFormCertPlugin_10", "ebg-aqap-formplugin", new Object[0]), bankVersionID,
                                JSONObject.parseObject(this.getPageCache().get(this.PUBLIC_CERTINFO), CertInfo.class));
                    } else {
                        this.addCert(this.PLATEFORM_PUBLIC_CERTINFO,
                                ResManager.loadKDString("公钥证书", "BankPlateFormCertPlugin_10", "ebg-aqap-formplugin", new Object[0]), bankVersionID,
                                JSONObject.parseObject(this.getPageCache().get(this.PUBLIC_CERTINFO), CertInfo.class));
                    }
                }

                /**
                 * CMBC_OPA、CIB_OPA 版本保存后检查或创建证书文件
                 */
                if ("CMBC_OPA".equals(bankVersionID) || "CIB_OPA".equals(bankVersionID)) {
                    // Runs only for the CMBC_OPA and CIB_OPA versions, after both certificate
                    // slots have been handled.
                    CMBCCertificateUtil.checkOrCreateFile(false);
                }
            }
        }
    }

    /**
     * Returns an empty map when nothing is stored. If two records share a bank_config_id, the one
     * put last wins.
     */
    Map<String, DynamicObject> getCerDataMap() {
        DynamicObject[] cerDatas = this.getCerDatas();
        Map<String, DynamicObject> map = new HashMap(16);
        if (cerDatas != null && cerDatas.length > 0) {
            for (DynamicObject cerData : cerDatas) {
                map.put((String) cerData.get("bank_config_id"), cerData);
            }
        }
        return map;
    }

    /**
     * Loads all platform-type certificates stored for the bank version number currently on the
     * form.
     */
    DynamicObject[] getCerDatas() {
        String bankVersionID = this.getModel().getDataEntity().getString("bank_version.number");
        return certRepository.loadCertByTypeAndBankVersion(CertType.PLATEFORM_CER.getType(), bankVersionID);
    }

    /**
     * Marks the certificate as platform type and system source, stored as strings. It copies
     * is_alert and alert_day from the existing record, so uploading a replacement keeps the alert
     * settings, then hands the record to the repository to update.
     */
    void updateCert(
            DynamicObject cerData
            , String key
            , String name
            , String bankVersionID
            , CertInfo certInfo) {
        certInfo.setCertType(CertTypeEnum.PLATEFORM.getType() + "");
        certInfo.setCertSource(CertSource.SYSTEM.getSource() + "");
        certInfo.setAlert(cerData.getBoolean("is_alert"));
        certInfo.setAlertDay(cerData.getString("alert_day"));
        certRepository.updateCert(cerData, key, name, bankVersionID, certInfo, CertType.PLATEFORM_CER.getType());
    }

    /**
     * Sets the same platform type and system source as updateCert but has no existing alert
     * settings to carry over, then asks the repository to create the record.
     */
    void addCert(
             String key
            , String name
            , String bankVersionID
            , CertInfo certInfo) {
        certInfo.setCertType(CertTypeEnum.PLATEFORM.getType() + "");
        certInfo.setCertSource(CertSource.SYSTEM.getSource()+"");
        certRepository.addCert( key, name, bankVersionID, certInfo, CertType.PLATEFORM_CER.getType());
    }

}
