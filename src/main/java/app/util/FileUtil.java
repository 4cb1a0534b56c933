/*
 * File helpers: one reads a text file into a single string, the other has SvgRenderer render an
 * SVG into a directory and then renames its line.png output to svg2png.png.
 */
package app.util;

import app.svg.SvgRenderer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class FileUtil {

    public static String readFileText(String filePath) {
        File file = new File(filePath);
        BufferedReader br = null;
        StringBuffer sb = new StringBuffer();
        try {
            br = new BufferedReader(new FileReader(file));
            String str = null;
            // readLine strips line terminators and none are added back, so the lines come back
            // joined with no separators; on an IOException the text read so far is returned.
            while ((str = br.readLine()) != null) {
                sb.append(str);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    public static void convertSvgToPng(File inputSvgFile, String outputPngFilePath) throws Exception {
        SvgRenderer svg2png = new SvgRenderer(inputSvgFile);
        svg2png.render(outputPngFilePath);

        // The output path is treated as a directory; when the renderer left no line.png there,
        // nothing is renamed.
        File inputPngFile = new File(outputPngFilePath +"/"+ "line.png");
        if (inputPngFile.exists()) {
            File outputPngFile = new File(outputPngFilePath +"/"+ "svg2png.png");
            inputPngFile.renameTo(outputPngFile);
        }
    }
}
