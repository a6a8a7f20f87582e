package caldebex.module.iovation.private_;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Delegates are asked in list order. The list is kept as passed, not copied.
 */
final class CompositePropertyProvider implements PropertyProvider {

    private final List<PropertyProvider> delegates;

    public CompositePropertyProvider(List<PropertyProvider> delegates) {
        this.delegates = delegates;
    }

    @Override
    public Map<String, String> getMap(String key) {
        // Later delegates overwrite earlier ones on equal keys, the reverse of getProperty's
        // precedence. ConcurrentHashMap throws on any null key or value.
        final Map<String, String> result = new ConcurrentHashMap<>();
        for (PropertyProvider propertyProvider : delegates) {
            Map<String, String> map = propertyProvider.getMap(key);
            result.putAll(map);
        }
        return result;
    }

    @Override
    public String getProperty(String key) {
        // The first non-null answer wins. Null means no delegate had the key.
        for (PropertyProvider propertyProvider : delegates) {
            String property = propertyProvider.getProperty(key);
            if (property != null) {
                return property;
            }
        }
        return null;
    }

    @Override
    public Boolean getBooleanProperty(String key) {
        // The typed getters pass this, so they see the combined lookup rather than a single
        // delegate.
        return PropertyProviders.getBooleanProperty(this, key);
    }

    @Override
    public Double getDoubleProperty(String key) {
        return PropertyProviders.getDoubleProperty(this, key);
    }

    @Override
    public List getList(String key) {
        return PropertyProviders.getList(this, key);
    }

    @Override
    public Long getLongProperty(String key) {
        return PropertyProviders.getLongProperty(this, key);
    }

    @Override
    public String getProperty(String key, String defaultValue) {
        return PropertyProviders.getProperty(this, key, defaultValue);
    }
}
