package app.common.base.core.ui.page.zhipin;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.api.model.meta.zhipin.ResumeBvo;

/** The jobs main page's content: what it holds of the job seeker (their résumé). */
public class ZhipinMainFragment extends Fragment {
    private SeekerInfo seekerInfo;

    public SeekerInfo getSeekerInfo() {
        return seekerInfo;
    }

    public static class SeekerInfo {
        private ResumeBvo resume;

        public ResumeBvo getResume() {
            return resume;
        }
    }
}
