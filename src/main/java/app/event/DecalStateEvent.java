package app.event;

import com.sabe.tada.aebn.Titnelairetamy;

import java.util.ArrayList;

/**
 * Posted when page 1 of a material list was refreshed from the server.
 * groupId holds the sort id the page was loaded for.
 */
public class DecalStateEvent {
    public int groupId;
    public int page;
    public ArrayList<Titnelairetamy> items;

    public DecalStateEvent(int groupId, int page, ArrayList<Titnelairetamy> items) {
        this.groupId = groupId;
        this.page = page;
        this.items = items;
    }
}
