/*
 * Turns JSON array text into lists of design or decal objects, using one Gson instance that is
 * created on first use and shared by both parse methods.
 */
package app.util;

import com.app.newziyou.aebn.DecalDesign;
import com.app.newziyou.aebn.BeautifyItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class DesignJsonParser {

    public static Gson gson;

    public static Gson getGson(){
        if(gson == null) gson = new Gson();
        return gson;
    }

    public static ArrayList<DecalDesign> parseDesigns(String response){
        return getGson().fromJson(response, new TypeToken<ArrayList<DecalDesign>>(){}.getType());
    }

    /**
     * Unlike parseDesigns, any parse failure is logged and returned as null, so callers must check
     * for null.
     */
    public static ArrayList<BeautifyItem> parseDecals(String s) {
        try {
            return getGson().fromJson(s, new TypeToken<ArrayList<BeautifyItem>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
