/*
 * A click less than 200 ms after the last accepted one counts as rapid and leaves the stored time
 * unchanged; a gap of 0 ms is accepted.
 */
package app.util;

public class ClickGuard {
    public static long lastInsideClickTime;

    //    true 快速点击
    public static boolean isRapidClick() {
        long curTime = System.currentTimeMillis();
        long dTime = curTime - lastInsideClickTime;
        boolean result = (0 < dTime && dTime < 200);
        if (result == false) {
            lastInsideClickTime = curTime;
        }
        return result;
    }
}
