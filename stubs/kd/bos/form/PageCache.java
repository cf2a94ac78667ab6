// Stand-in for Kingdee Cosmic's page cache: a form's values until they expire.
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

public class PageCache implements IPageCache {
    private final Map<String, String> values = new HashMap<>();
    private long expiresAt = Long.MAX_VALUE;

    @Override
    public String get(String key) {
        if (System.currentTimeMillis() > expiresAt) {
            values.clear();
            expiresAt = Long.MAX_VALUE;
        }
        return values.get(key);
    }

    @Override
    public void put(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void remove(String key) {
        values.remove(key);
    }

    @Override
    public void expireAfter(int seconds) {
        expiresAt = System.currentTimeMillis() + seconds * 1000L;
    }
}
