package app.base.common.core.feature.template;

import java.util.LinkedHashMap;
import java.util.Map;

/** Template ids with the most pictures each takes; picks a template for a number of pictures. */
public final class TemplateMatcher {
    private static final Map<Integer, Integer> MAX_NUMS = new LinkedHashMap<>();

    private TemplateMatcher() {
    }

    public static void register(Integer id, Integer maxNum) {
        MAX_NUMS.put(id, maxNum == null ? 0 : maxNum);
    }

    /** The template taking the fewest pictures that still takes count of them; else the largest; -1 if none. */
    public static int findTemplateId(int count) {
        int best = -1;
        int bestMax = 0;
        int largest = -1;
        int largestMax = -1;
        for (Map.Entry<Integer, Integer> e : MAX_NUMS.entrySet()) {
            int max = e.getValue();
            if (max >= count && (best == -1 || max < bestMax)) {
                best = e.getKey();
                bestMax = max;
            }
            if (max > largestMax) {
                largest = e.getKey();
                largestMax = max;
            }
        }
        return best != -1 ? best : largest;
    }
}
