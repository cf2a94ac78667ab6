// Stand-in for Kingdee Cosmic's resource manager: answers the text itself (one language here).
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String app, Object... params) {
        return text;
    }
}
