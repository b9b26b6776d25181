package com.gs.cloudstorage.model;

/**
 * One cloud archive slot as the manager shows it: its state (2000 ready, 2001 empty, 2002 busy,
 * 2003 deletable) and the archive it holds.
 */
public class CloudArchiveItemBean {

    public static final int STATE_READY = 2000;
    public static final int STATE_EMPTY = 2001;
    public static final int STATE_BUSY = 2002;
    public static final int STATE_DELETABLE = 2003;

    private int state;
    private final String archiveSlot;
    private String archiveId;
    private String archiveDesc;
    private long archiveTime;
    private long archiveSize;
    private boolean load;

    public CloudArchiveItemBean(String archiveSlot) {
        this.archiveSlot = archiveSlot;
        this.state = STATE_EMPTY;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getArchiveSlot() {
        return archiveSlot;
    }

    public String getArchiveId() {
        return archiveId;
    }

    public String getArchiveDesc() {
        return archiveDesc;
    }

    public long getArchiveTime() {
        return archiveTime;
    }

    public long getArchiveSize() {
        return archiveSize;
    }

    /** Fills the slot with an archive; the slot is then ready. */
    public void setArchive(String archiveId, String archiveDesc, long archiveTime, long archiveSize) {
        this.archiveId = archiveId;
        this.archiveDesc = archiveDesc;
        this.archiveTime = archiveTime;
        this.archiveSize = archiveSize;
        this.state = STATE_READY;
    }

    /** True while the busy slot downloads, false while it uploads. */
    public boolean isLoad() {
        return load;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }
}
