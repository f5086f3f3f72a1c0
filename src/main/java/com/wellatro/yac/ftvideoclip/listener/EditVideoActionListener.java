package com.wellatro.yac.ftvideoclip.listener;

/** Told of the clip editor's actions (for statistics). */
public interface EditVideoActionListener {
    void onAction(String action);
}
