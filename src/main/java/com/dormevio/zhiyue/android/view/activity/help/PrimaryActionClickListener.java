/*
 * Forwards a click on its view to the activity's actionHelper.onPrimaryAction, inside tracing
 * enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PrimaryActionClickListener implements View.OnClickListener {
    final HelpTougaoActivity activity;

    PrimaryActionClickListener(HelpTougaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // actionHelper is read at click time, so it only has to be set before the first tap, not
        // when this listener is built.
        activity.actionHelper.onPrimaryAction();
        NBSEventTraceEngine.onClickEventExit();
    }

}
