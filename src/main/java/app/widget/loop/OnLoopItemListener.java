package app.widget.loop;

/** Told the index and text of the item a LoopView wheel settles on. */
public interface OnLoopItemListener {
    void onItemSelected(int index, String item);
}
