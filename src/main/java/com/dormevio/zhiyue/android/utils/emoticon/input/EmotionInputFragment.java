package com.dormevio.zhiyue.android.utils.emoticon.input;

import android.view.View;

import androidx.fragment.app.Fragment;

/** The emoticon panel; its backspace key reaches the screen through EmoticonListener. */
public class EmotionInputFragment extends Fragment {
    public interface EmoticonListener {
        void onEmoticonBackspaceClicked(View disabledView);
    }
}
