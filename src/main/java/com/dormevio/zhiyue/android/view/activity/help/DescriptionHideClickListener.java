/*
 * Click handler that hides whatever view it is attached to and reveals the activity's ll_lhut_desc
 * layout in its place.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DescriptionHideClickListener implements View.OnClickListener {
    final HelpTougaoActivity activity;

    DescriptionHideClickListener(HelpTougaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tracing enter and exit calls bracket the handler body, so any new work belongs
        // between them.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        v.setVisibility(View.GONE);
        activity.findViewById(R.id.ll_lhut_desc).setVisibility(View.VISIBLE);
        NBSEventTraceEngine.onClickEventExit();
    }

}
