// Stand-in for Kingdee Cosmic's filter container initialisation event.
package kd.bos.form.events;

import java.util.List;

import kd.bos.filter.FilterColumn;

public class FilterContainerInitArgs {
    private final FilterContainerInitEvent filterContainerInitEvent;

    public FilterContainerInitArgs(List<FilterColumn> commonFilterColumns) {
        this.filterContainerInitEvent = new FilterContainerInitEvent(commonFilterColumns);
    }

    public FilterContainerInitEvent getFilterContainerInitEvent() {
        return filterContainerInitEvent;
    }

    public FilterColumn getFilterColumn(String fieldName) {
        return filterContainerInitEvent.getCommonFilterColumns().stream()
                .filter(column -> column.getFieldName().equals(fieldName)).findFirst().orElse(null);
    }
}
