package i.app.core.common.ui.template;

import java.util.LinkedHashMap;
import java.util.Map;

import app.base.common.core.feature.template.TemplateMatcher;

/** Template ids with their resource addresses; picks a template for a number of items. */
public final class TemplateRegistry {
    private static final Map<Integer, String> RESOURCES = new LinkedHashMap<>();

    private TemplateRegistry() {
    }

    public static void register(Integer id, String resourceUrl) {
        RESOURCES.put(id, resourceUrl);
    }

    /** TemplateMatcher's pick among the registered ids when it knows one, else the first registered; -1 if none. */
    public static int findTemplateId(int count) {
        int id = TemplateMatcher.findTemplateId(count);
        if (RESOURCES.containsKey(id)) {
            return id;
        }
        return RESOURCES.isEmpty() ? -1 : RESOURCES.keySet().iterator().next();
    }
}
