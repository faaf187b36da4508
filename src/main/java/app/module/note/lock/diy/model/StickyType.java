package app.module.note.lock.diy.model;

/** A sticker category of the lock DIY: its key in StickyIndexer and whether its stickers are GIFs. */
public class StickyType {
    private final int mTypeKey;
    private final boolean mGif;

    public StickyType(int typeKey, boolean gif) {
        mTypeKey = typeKey;
        mGif = gif;
    }

    public int getTypeKey() {
        return mTypeKey;
    }

    public boolean isGif() {
        return mGif;
    }
}
