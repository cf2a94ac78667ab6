/*
 * Fills and drives a read-only license summary page built from two cached tenant license records,
 * a main one and one for the note module. On new data, unless a license file is already stored for
 * the current tenant, it writes header totals, adds one entry row per license module in the enum's
 * sort order, and raises expiry and over-use warnings. The refresh button clears the cached entity
 * types before re-running the refresh operation. Clicking a used-count cell opens a modal detail
 * page for that row's module, and an operation opens an older license page in a new tab.
 */
package kd.ebg.aqap.formplugin.plugin.license;

import com.google.common.collect.Lists;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.StyleCss;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.license.api.ILicenseService;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.formplugin.util.StringUtils;
import kd.ebg.egf.common.license.EbgLicenseModuleEnum;
import kd.ebg.egf.common.license.LicenseCache;
import kd.ebg.egf.common.license.TenantInfo;
import kd.ebg.egf.common.model.license.LicenseDetail;
import kd.ebg.egf.common.model.license.LicenseFile;
import kd.ebg.egf.common.repository.license.LicenseFileRepository;

public class LicenseInfoPlugin extends AbstractFormPlugin implements HyperLinkClickListener {

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // The grid hyperlink listener feeds hyperLinkClick; the refresh button listener feeds
        // click.
        EntryGrid entryGrid=this.getView().getControl("entryentity");
        entryGrid.addHyperClickListener(this);
        addClickListeners("refresh");
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate formOperate = (FormOperate) args.getSource();
        if (StringUtils.equals("open_old_license", formOperate.getOperateKey())) {
            showListPage("aqap_old_license_page", null);
        }
    }

    @Override
    public void afterBindData(EventObject e) {
        //判断模式
        ILicenseService service = (ILicenseService) ServiceFactory.getService(ILicenseService.class);
        int modeType = service.getModeType();
        // The old-license button stays visible only while the license service reports a mode type
        // of 3 or less.
        if (modeType > 3) {
            this.getView().setVisible(false, "open_old_license");
        }
    }

    public void showListPage(String formId, Map<String, Object> customParams) {
        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId(formId);
        // Custom params are set only when non-empty; the old-license page is opened with null, so
        // it gets none.
        if (!CollectionUtils.isEmpty(customParams)) {
            showParameter.setCustomParams(customParams);
        }
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        this.getView().showForm(showParameter);
    }

    @Override
    public void click(EventObject evt) {
        String key = ((Control) evt.getSource()).getKey();
        // The lookup happens before the key check, so it runs on every click this listener
        // receives.
        LicenseFile licenseFile = this.findLinceseByCustom();
        if ("refresh".equals(key)) {
            // A stored license file means this page does not show the tenant's licenses, so
            // refresh is refused with an error.
            if (licenseFile != null) {
                this.getView().showErrorNotification(
                        ResManager.loadKDString("当前环境已导入银企云4.0的许可文件，请到银企云4.0许可信息菜单查看许可。",
                                "LicenseInfoPlugin_0", "ebg-aqap-formplugin", new Object[0]));
                return;
            }
            // Blank objects are created only to obtain the two entity types whose cached data is
            // removed, so the refresh operation invoked afterwards does not read stale cached
            // data.
            DynamicObject aqap_license_detail = BusinessDataServiceHelper.newDynamicObject("aqap_license_detail");
            DynamicObjectType dynamicObjectType = aqap_license_detail.getDynamicObjectType();
            BusinessDataServiceHelper.removeCache(dynamicObjectType);
            DynamicObject license_file = BusinessDataServiceHelper.newDynamicObject("aqap_license_file");
            DynamicObjectType licenseFileDynamicObjectType = license_file.getDynamicObjectType();
            BusinessDataServiceHelper.removeCache(licenseFileDynamicObjectType);
            this.getView().invokeOperation("refresh");
        }
    }

    /**
     * Looks up the stored license file by the current request's tenant id; a null result is the
     * only case in which this page shows data.
     */
    private LicenseFile findLinceseByCustom() {
        LicenseFileRepository licenseFileRepository = (LicenseFileRepository) SpringContextUtil
                .getBean(LicenseFileRepository.class);
        String tenantId = RequestContext.get().getTenantId();
        return licenseFileRepository.findByCustomId(tenantId);
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        this.showLicenseList();
    }

    private void showLicenseList() {
        // 4.0升级已导入自动兼容用户则隐藏当前页面数据
        LicenseFile licenseFile = this.findLinceseByCustom();
        // Leaves the entry rows and header fields unfilled when a license file exists.
        if (licenseFile != null) {
            return;
        }
        // Existing entry rows are deleted first so repeated calls do not stack rows.
        this.getModel().deleteEntryData("entryentity");
        DynamicObjectCollection entries = this.getModel().getDataEntity(true)
                .getDynamicObjectCollection("entryentity");
        TenantInfo tenantLicenseInfo = LicenseCache.getTenant();
        TenantInfo tenantForNote = LicenseCache.getTenantForNote();
        this.showBaseInfo(tenantLicenseInfo, tenantForNote);
        // Details from both tenant records are merged and grouped by module code, so each module's
        // list holds its details from both sources; a module with no details has no key in the
        // map.
        List<LicenseDetail> tempLists = Lists.newArrayList();
        List<LicenseDetail> licenseDetails = tenantLicenseInfo.getInfos();
        tempLists.addAll(licenseDetails);
        List<LicenseDetail> infos = tenantForNote.getInfos();
        tempLists.addAll(infos);
        Map<String, List<LicenseDetail>> map = tempLists.stream()
                .collect(Collectors.groupingBy(LicenseDetail::getModuleCode));
        List<EbgLicenseModuleEnum> ebgLicenseModuleEnums = Arrays.asList(EbgLicenseModuleEnum.values());
        // Rows follow the enum's getSort order, not declaration order, and every enum value gets a
        // row, including modules with no details.
        List<EbgLicenseModuleEnum> sortList = ebgLicenseModuleEnums.stream()
                .sorted(Comparator.comparing(EbgLicenseModuleEnum::getSort)).collect(Collectors.toList());

        sortList.forEach(ebgLicenseModuleEnum -> {
            String moduleCode = ebgLicenseModuleEnum.getModuleCode();
            List<LicenseDetail> lists = map.get(moduleCode);
            DynamicObject row = entries.addNew();
            this.setEntryValues(ebgLicenseModuleEnum, row, lists);
            // The note module takes its expiry date from the note tenant record; every other
            // module takes the main record's date.
            if (EbgLicenseModuleEnum.NOTE.getModuleCode().equalsIgnoreCase(moduleCode)) {
                row.set("module_expired_date", tenantForNote.getExpiredDate());
            } else {
                row.set("module_expired_date", tenantLicenseInfo.getExpiredDate());
            }
            EntryGrid grid = this.getView().getControl("entryentity");
            // Only row 0 gets the highlight color; the call is repeated on each pass with the same
            // index.
            grid.setRowBackcolor("#eff3fd", new int[]{0});
        });
        judgeLicenseCount(tenantLicenseInfo, tenantForNote);
    }

    /**
     * Fills one module row. used_license_count is the number of grouped details, or 0 when the map
     * had no entry for the module and the list is null. Only the PAY and NOTE modules get
     * license_count and module_unused_count, read from the main and note cache records
     * respectively; other modules get an empty group name and leave those counts unset.
     */
    private void setEntryValues(EbgLicenseModuleEnum licenseModuleEnum, DynamicObject row,
                                List<LicenseDetail> licenseDetailList) {
        String moduleCode = licenseModuleEnum.getModuleCode();
        String moduleName = licenseModuleEnum.getModuleName();
        row.set("license_module_name", moduleName);
        row.set("license_module_code", moduleCode);
        row.set("used_license_count", licenseDetailList != null ? licenseDetailList.size() : 0);
        String businessScope = EbgLicenseModuleEnum.getBusinessScopeWithModuleCode(moduleCode);
        row.set("business_scope", businessScope);
        if (EbgLicenseModuleEnum.PAY.getModuleCode().equalsIgnoreCase(moduleCode)) {
            row.set("module_group_name", "PRO_AQAP");
            row.set("license_count", LicenseCache.getTenant().getTotalLicenseCount());
            row.set("module_unused_count", LicenseCache.getTenant().getUnusedLicenseCount());
        } else if (EbgLicenseModuleEnum.NOTE.getModuleCode().equalsIgnoreCase(moduleCode)) {
            row.set("module_group_name", "PRO_NOTE");
            row.set("license_count", LicenseCache.getTenantForNote().getTotalLicenseCount());
            row.set("module_unused_count", LicenseCache.getTenantForNote().getUnusedLicenseCount());
        } else {
            row.set("module_group_name", "");
        }
    }

    /**
     * Header fields describe the main tenant record, except the three counts, which add both
     * records together: main total 10 and note total 5 show 15. Only the main record's deadline is
     * checked for expiry.
     */
    private void showBaseInfo(TenantInfo tenantInfo, TenantInfo tenantInfoForNote) {
        this.getModel().setValue("group_number", tenantInfo.getGroupNumber());
        this.getModel().setValue("group_name", tenantInfo.getGroupName());
        this.getModel().setValue("price_mode", tenantInfo.getCalcType());
        this.getModel().setValue("file_type", tenantInfo.getFileType());
        this.getModel().setValue("domain", tenantInfo.getRegion());
        this.getModel().setValue("total_count", tenantInfo.getTotalLicenseCount() + tenantInfoForNote.getTotalLicenseCount());
        this.getModel().setValue("used_count", tenantInfo.getUsedLicenseCount() + tenantInfoForNote.getUsedLicenseCount());
        this.getModel().setValue("unused_count", tenantInfo.getUnusedLicenseCount() + tenantInfoForNote.getUnusedLicenseCount());
        this.getModel().setValue("license_version", tenantInfo.getLicenseVersion());
        judgeLicense(tenantInfo.getDeadline());
    }

    /**
     * A negative unused count means more licenses are occupied than the group holds. At most one
     * message is built: both negative gives the combined message, otherwise the one for whichever
     * record is negative. An unused count of exactly 0 raises nothing.
     */
    public void judgeLicenseCount(TenantInfo tenantLicenseInfo, TenantInfo tenantForNote) {
        int unusedLicenseCount = tenantLicenseInfo.getUnusedLicenseCount();
        int unusedLicenseCountNote = tenantForNote.getUnusedLicenseCount();
        StringBuilder stringBuilder = new StringBuilder();
        if (unusedLicenseCount < 0 && unusedLicenseCountNote < 0) {
            stringBuilder.append(
                    ResManager.loadKDString("银企接口和银企电子商业汇票接口的许可分组数量小于已占用许可数量，已无法进行当前模块相关业务，请及时购买足够许可数量。",
                            "LicenseInfoPlugin_3", "ebg-aqap-formplugin", new Object[0])
            );
        }else if(unusedLicenseCount < 0){
            stringBuilder.append(
                    ResManager.loadKDString("银企接口的许可分组数量小于已占用许可数量，已无法进行当前模块相关业务，请及时购买足够许可数量。",
                            "LicenseInfoPlugin_4", "ebg-aqap-formplugin", new Object[0])
            );
        }else if(unusedLicenseCountNote < 0){
            stringBuilder.append(
                    ResManager.loadKDString("银企电子商业汇票接口的许可分组数量小于已占用许可数量，已无法进行当前模块相关业务，请及时购买足够许可数量。",
                            "LicenseInfoPlugin_5", "ebg-aqap-formplugin", new Object[0])
            );
        }
        if(StringUtils.isNotEmpty(stringBuilder.toString())){
            this.getView().showErrorNotification(stringBuilder.toString());
        }
    }

    /**
     * Counts whole calendar days from today to the expiry date, ignoring time of day. Example:
     * expiry 12 days ahead gives a tip showing 12; expiry today gives 0 and still a tip; one day
     * past gives -1 and an error; 31 or more days ahead shows nothing.
     */
    public void judgeLicense(LocalDateTime expiredDate) {
        LocalDate now = LocalDate.now();
        long daysBetween = expiredDate.toLocalDate().toEpochDay() - now.toEpochDay();
        // 即将到期30天内给用户提醒
        if (daysBetween <= 30) {
            if (daysBetween >= 0) {
                this.getView().showTipNotification(String.format(
                        ResManager.loadKDString("您的许可还有%s天到期，请尽快续费。",
                                "LicenseInfoPlugin_11", "ebg-aqap-formplugin", new Object[0]), daysBetween));
            } else {
                this.getView().showErrorNotification(
                        ResManager.loadKDString("您的许可已到期，已不能使用银企云，请及时购买。",
                                "LicenseInfoPlugin_9", "ebg-aqap-formplugin", new Object[0]));
            }
        }
    }

    @Override
    public void hyperLinkClick(HyperLinkClickEvent evt) {
        // Only the used_license_count column reacts, and only for a non-negative row index, which
        // is then used to fetch the clicked entry row.
        if ("used_license_count".equals(evt.getFieldName())) {
            if (evt.getRowIndex() >= 0) {
                DynamicObjectCollection collection = this.getModel().getDataEntity(true)
                        .getDynamicObjectCollection("entryentity");
                int rowIndex = evt.getRowIndex();
                DynamicObject row = collection.get(rowIndex);
                String licenseModuleCode = row.getString("license_module_code");
                // The row's module code is passed as the licenseModuleCode custom parameter for
                // the detail page to read.
                Map<String, Object> params = new HashMap<>(16);
                params.put("licenseModuleCode", licenseModuleCode);
                FormShowParameter showParameter = getFormShowParameter(this, "aqap_license_detail_page",
                        ResManager.loadKDString("许可使用详情", "LicenseInfoPlugin_10", "ebg-aqap-formplugin", new Object[0]), params,
                        null);
                StyleCss style = new StyleCss();
                style.setWidth("800");
                style.setHeight("600");
                // The detail page opens as an 800 by 600 modal.
                showParameter.getOpenStyle().setInlineStyleCss(style);

                showParameter.getOpenStyle().setShowType(ShowType.Modal);
                this.getView().showForm(showParameter);
            }

        }
    }

    /**
     * Builds the show parameter with form id, caption and params. A close callback is attached
     * only when a callback name is given, and the one caller here passes null.
     */
    private static FormShowParameter getFormShowParameter(AbstractFormPlugin form, String entity, String caption,
                                                          Map<String, Object> params, String callback) {
        FormShowParameter p = new FormShowParameter();
        p.setFormId(entity);
        p.setCustomParams(params);
        p.setCaption(caption);
        if (callback != null) {
            p.setCloseCallBack(new CloseCallBack(form, callback));
        }
        return p;
    }

}
