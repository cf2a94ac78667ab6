// Stand-in for Kingdee Cosmic's text property: a plain bean.
package kd.bos.entity.property;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;

public class TextProp implements IDataEntityProperty {
    private String name;
    private LocaleString displayName;
    private boolean dbIgnore;
    private String alias;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LocaleString getDisplayName() {
        return displayName;
    }

    public void setDisplayName(LocaleString displayName) {
        this.displayName = displayName;
    }

    public void setDbIgnore(boolean dbIgnore) {
        this.dbIgnore = dbIgnore;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
