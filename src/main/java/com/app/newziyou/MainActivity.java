package com.app.newziyou;

/**
 * Main activity: hosts the navigation graph of the colouring pages.
 */
public class MainActivity extends HomeActivity {

    /**
     * Returns a fixed name; HomeActivity supplies all other behaviour.
     */
    @Override
    public String getGameName() {
        return "1";
    }
}
