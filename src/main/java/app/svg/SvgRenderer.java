package app.svg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded picture pack (a zip of the region JSON and the line/mask/share images) into
 * a folder. Entries are written flat under their own names; folders inside the zip are created.
 */
public class SvgRenderer {

    public final File packFile;

    public SvgRenderer(File packFile) {
        this.packFile = packFile;
    }

    /**
     * outputDir need not exist, since parents are created as entries arrive. Existing files of the
     * same name are overwritten.
     */
    public void render(String outputDir) throws IOException {
        File dir = new File(outputDir);
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(packFile))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    int length;
                    // This read ends at the end of the current entry, not of the whole zip. The
                    // buffer is reused for every entry.
                    while ((length = zis.read(buffer)) != -1) {
                        os.write(buffer, 0, length);
                    }
                }
            }
        }
    }
}
