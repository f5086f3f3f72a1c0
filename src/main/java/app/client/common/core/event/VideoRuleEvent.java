package app.client.common.core.event;

import com.dormevio.zhiyue.android.api.model.meta.VideoRuleDefineBean;

import java.util.List;

/** Sticky event: the rules a posted video must keep. */
public class VideoRuleEvent {
    private final List<VideoRuleDefineBean> rules;

    public VideoRuleEvent(List<VideoRuleDefineBean> rules) {
        this.rules = rules;
    }

    public List<VideoRuleDefineBean> getRules() {
        return rules;
    }
}
