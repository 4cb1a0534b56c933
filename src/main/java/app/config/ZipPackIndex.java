package app.config;

/**
 * Names of the packs and covers bundled under assets/unline, filled from unline/zips.txt and
 * unline/covers.txt at start. Form: ",name1.zip,name2.zip," (leading and trailing comma).
 */
public class ZipPackIndex {
    /**
     * Look a name up as ",name.zip," so it cannot match part of a longer name.
     */
    public static String zipList = "";
    public static String coverList = "";
}
