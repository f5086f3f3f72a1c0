package com.dormevio.zhiyue.android.api.model.meta.zhipin;

import java.util.List;

/** The job form's options per job type (full or part time): the benefits to pick from. */
public class FormJobBvo {
    private FormJobType full;
    private FormJobType part;

    public FormJobType getFull() {
        return full;
    }

    public FormJobType getPart() {
        return part;
    }

    public static class FormJobType {
        private Options benefits;

        public Options getBenefits() {
            return benefits;
        }
    }

    public static class Options {
        private List<String> values;

        public List<String> getValues() {
            return values;
        }
    }
}
