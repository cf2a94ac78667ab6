/*
 * Singleton telling whether a business name is multi-page: "detail", "historyBalance" or
 * "receipt", matched exactly.
 */
package kd.ebg.egf.common.framework.frame;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public enum BusinessTypeUtil {
    INSTANCE;

    private static final Set<String> MUIL_PAGE_BUSINESSES = new HashSet<>(Arrays.asList("detail", "historyBalance", "receipt"));

    public boolean isMuilPage(String bizName) {
        return MUIL_PAGE_BUSINESSES.contains(bizName);
    }
}
