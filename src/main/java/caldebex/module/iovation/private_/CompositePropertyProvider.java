/*
 * Combines several Sentry PropertiesProvider delegates into one and consults them in list order.
 * getProperty returns the first non-null value, so earlier delegates take precedence, while getMap
 * merges every delegate's map. The typed getters and the two-argument getProperty use the
 * interface's default implementations.
 */
package caldebex.module.iovation.private_;

import io.sentry.config.PropertiesProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class CompositePropertyProvider implements PropertiesProvider {

    private final List<PropertiesProvider> delegates;

    public CompositePropertyProvider(List<PropertiesProvider> delegates) {
        this.delegates = delegates;
    }

    @Override
    public Map<String, String> getMap(String key) {
        // ConcurrentHashMap rejects null keys and values, so putAll throws NullPointerException if
        // a delegate's map holds one.
        final Map<String, String> result = new ConcurrentHashMap<>();
        for (PropertiesProvider propertyProvider : delegates) {
            Map<String, String> map = propertyProvider.getMap(key);
            // Later delegates overwrite earlier ones on equal keys: if A maps k to 1 and B maps k
            // to 2, the merged map holds k to 2.
            result.putAll(map);
        }
        return result;
    }

    @Override
    public String getProperty(String key) {
        // First match wins: if A returns "x" and B returns "y", the result is "x"; null only when
        // no delegate has the key or the list is empty.
        for (PropertiesProvider propertyProvider : delegates) {
            String property = propertyProvider.getProperty(key);
            if (property != null) {
                return property;
            }
        }
        return null;
    }

    @Override
    public Boolean getBooleanProperty(String key) {
        return PropertiesProvider.super.getBooleanProperty(key);
    }

    @Override
    public Double getDoubleProperty(String key) {
        return PropertiesProvider.super.getDoubleProperty(key);
    }

    @Override
    public List getList(String key) {
        return PropertiesProvider.super.getList(key);
    }

    @Override
    public Long getLongProperty(String key) {
        return PropertiesProvider.super.getLongProperty(key);
    }

    @Override
    public String getProperty(String key, String defaultValue) {
        return PropertiesProvider.super.getProperty(key, defaultValue);
    }
}
