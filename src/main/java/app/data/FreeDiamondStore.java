/*
 * Keeps a free diamond count in MmkvStore under "freeColorDiam", which reads as 0 when unset.
 * Adding and spending read the count, adjust it, write it back and report the change with item id
 * 101 and the new total.
 */
package app.data;

import app.common.MmkvStore;
import app.helper.EventReporter;
import app.util.GameEventLogger;

import com.sabe.tada.aebn.Material;

public class FreeDiamondStore {

    public static final class Holder {
        /**
         * The JVM creates this when getInstance first touches Holder, giving one lazy instance
         * without explicit locking.
         */
        public static final FreeDiamondStore instance = new FreeDiamondStore();
    }

    public FreeDiamondStore() {
    }

    public static FreeDiamondStore getInstance() {
        return Holder.instance;
    }

    public int addDiamonds(int amount, String source) {
        int total = getDiamonds() + amount;
        setDiamonds(total);
        EventReporter.reportItemGet(101, amount, total, source, null);
        return total;
    }

    public int getDiamonds() {
        return MmkvStore.getInstance().getInt("freeColorDiam", 0);
    }

    public int spendDiamonds(int amount, String source, Material colorMaterial) {
        // The total is not clamped: spending 5 from 3 stores and returns -2.
        int total = getDiamonds() - amount;
        setDiamonds(total);
        GameEventLogger.reportItemCost(colorMaterial, 101, amount, total, source);
        return total;
    }

    public int setDiamonds(int amount) {
        MmkvStore.getInstance().putInt("freeColorDiam", amount);
        return amount;
    }




}
