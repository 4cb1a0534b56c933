package app.event;

import com.sabe.tada.aebn.Material;

import java.util.ArrayList;

/**
 * Posted when page 1 of a material list was refreshed from the server.
 * groupId holds the sort id the page was loaded for.
 */
public class DecalStateEvent {
    /**
     * A sort id despite its name, so match it against the list's sort id rather than its group id.
     */
    public int groupId;
    public int page;
    public ArrayList<Material> items;

    public DecalStateEvent(int groupId, int page, ArrayList<Material> items) {
        this.groupId = groupId;
        this.page = page;
        this.items = items;
    }
}
