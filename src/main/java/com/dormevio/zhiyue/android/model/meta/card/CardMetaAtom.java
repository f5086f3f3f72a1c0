package com.dormevio.zhiyue.android.model.meta.card;

/** A feed card's parts; LinkParam says how a link from it was opened. */
public class CardMetaAtom {
    public static class LinkParam {
        /** Opened from a deep link from outside the app. */
        public boolean isLinkMoChuang;
    }
}
