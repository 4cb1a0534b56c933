/*
 * Unpacks the AARs under target/aars in sorted name order. Jar contents go to classes, and each
 * archive's res entries and manifest package are kept in memory. Macro definitions are then
 * collected from every archive, and the resources are rewritten and written out, so a macro
 * defined in one library is substituted in any other. Next the asset directory is built, and aapt
 * runs once with the app manifest, the resource and asset directories, and the collected packages
 * as extra R packages. A non-zero aapt exit ends the process with the same code.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven in generate-sources: unpacks each AAR in target/aars (classes into
 * target/classes, resources into target/aar-res with the rewrites that aapt v1 needs), then runs
 * aapt once to make R for the app and each library, and the resource apk Robolectric loads.
 * The apk's assets are src/main/assets as they are, plus the settings in src/main/params.json and
 * the files under src/main/assets-xor, XOR-encoded in the form that app.data.AssetStore reads.
 * Usage: java tools/AndroidBuild.java <project dir>
 */
public class AndroidBuild {
    /**
     * Passed to aapt with -I as the framework resources to link against.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Finds the API-level qualifier in a folder name: "values-v31" yields 31 and
     * "drawable-v21-land" yields 21.
     */
    static final Pattern VERSION = Pattern.compile("-v(\\d+)(-|$)");
    /**
     * Matches only a macro element whose body holds no '<', capturing its name and text.
     */
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path target = base.resolve("target");
        Path classes = target.resolve("classes");
        Path resOut = target.resolve("aar-res");
        Files.createDirectories(classes);
        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            // Sorting fixes the order of the -S directories and of the extra packages across runs.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Map<String, String> macros = new HashMap<>();
        List<String> packages = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        Map<Path, Map<String, byte[]>> resFiles = new LinkedHashMap<>();
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replace(".aar", "");
            Map<String, byte[]> res = new LinkedHashMap<>();
            String pkg = null;
            try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    byte[] data = zip.readAllBytes();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(data, classes);
                    } else if (n.startsWith("res/")) {
                        // The key is the path below res/, such as "values/values.xml", and its
                        // first segment is the resource folder.
                        res.put(n.substring(4), data);
                    } else if (n.equals("AndroidManifest.xml")) {
                        // Only the first package attribute counts; without one, pkg stays null and
                        // this library adds no extra R package.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(data, "UTF-8"));
                        if (m.find()) pkg = m.group(1);
                    }
                }
            }
            // An archive with no resources gets no output directory, and its package is not
            // recorded.
            if (res.isEmpty()) continue;
            for (byte[] d : res.values()) {
                Matcher m = MACRO.matcher(new String(d, "UTF-8"));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
            Path dir = resOut.resolve(name).resolve("res");
            resFiles.put(dir, res);
            resDirs.add(dir);
            if (pkg != null && !packages.contains(pkg)) packages.add(pkg);
        }
        // Runs after the scan and before any writes, so files from earlier builds cannot linger.
        deleteTree(resOut);
        for (Map.Entry<Path, Map<String, byte[]>> r : resFiles.entrySet()) {
            for (Map.Entry<String, byte[]> f : r.getValue().entrySet()) {
                String folder = f.getKey().substring(0, f.getKey().indexOf('/'));
                Matcher v = VERSION.matcher(folder);
                // Folders qualified above API 29 are dropped entirely: "values-v31" is skipped and
                // "values-v29" is kept.
                if (v.find() && Integer.parseInt(v.group(1)) > 29) continue;
                byte[] data = f.getValue();
                // Only XML is rewritten; other resources such as images are written byte for byte.
                if (f.getKey().endsWith(".xml")) data = rewrite(new String(data, "UTF-8"), folder, macros).getBytes("UTF-8");
                Path out = r.getKey().resolve(f.getKey());
                Files.createDirectories(out.getParent());
                Files.write(out, data);
            }
        }
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -m writes R.java into package directories under -J, and --auto-add-overlay lets later -S
        // directories add resources the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString()));
        Path appRes = base.resolve("src/main/res");
        // The app's res comes first, so aapt gives its definitions precedence over the library
        // directories that follow.
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        for (Path d : resDirs) cmd.addAll(List.of("-S", d.toString()));
        Path assets = target.resolve("assets");
        // Must finish before aapt starts, since -A points at this directory.
        buildAssets(base, assets);
        cmd.addAll(List.of("-A", assets.toString()));
        cmd.addAll(List.of("-I", FRAMEWORK, "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--extra-packages", String.join(":", packages)));
        // inheritIO sends aapt's output to this process's console, and waitFor blocks until aapt
        // exits.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println("aapt failed: " + rc);
            System.exit(rc);
        }
    }

    /**
     * AssetStore reads its params from "z" + |("localParams" + key).hashCode()| + ".json", XOR-ed
     * with the key "zxophjkl"; every other encoded asset is XOR-ed with the params' localAssetsKey,
     * and the alias table sits under the name AssetStore.hashedFileName("info", localAssetsKey).
     */
    static void buildAssets(Path base, Path out) throws IOException {
        // Cleared first so that assets deleted from the sources do not survive into the apk.
        deleteTree(out);
        Files.createDirectories(out);
        copyTree(base.resolve("src/main/assets"), out, null);
        Path paramsFile = base.resolve("src/main/params.json");
        // Without params.json, only the plain assets are packed and assets-xor is not copied.
        if (!Files.exists(paramsFile)) return;
        String params = Files.readString(paramsFile);
        String paramsKey = "zxophjkl";
        Files.write(out.resolve("z" + Math.abs(("localParams" + paramsKey).hashCode()) + ".json"),
                xor(params.getBytes("UTF-8"), paramsKey));
        // The key comes from a regex over the raw text rather than a JSON parse, so it is the
        // first quoted value after "localAssetsKey" and cannot contain a quote.
        Matcher m = Pattern.compile("\"localAssetsKey\"\\s*:\\s*\"([^\"]+)\"").matcher(params);
        if (!m.find()) throw new IOException("params.json has no localAssetsKey");
        String key = m.group(1);
        // The alias table's name is the key's first character plus |("info" + key).hashCode()|,
        // and its content is an empty JSON object.
        Files.write(out.resolve(key.substring(0, 1) + Math.abs(("info" + key).hashCode()) + ".json"),
                xor("{}".getBytes("UTF-8"), key));
        copyTree(base.resolve("src/main/assets-xor"), out, key);
    }

    /**
     * Works in place and returns the same array, cycling the key: with an 8-byte key, data bytes 8
     * and 9 use key bytes 0 and 1. Applying it twice restores the input.
     */
    static byte[] xor(byte[] data, String key) throws IOException {
        byte[] k = key.getBytes("UTF-8");
        for (int i = 0; i < data.length; i++) data[i] ^= k[i % k.length];
        return data;
    }

    /**
     * Mirrors every regular file under from into to at the same relative path, overwriting
     * existing files. A missing source directory does nothing, and a null key copies bytes
     * unchanged.
     */
    static void copyTree(Path from, Path to, String key) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path dst = to.resolve(from.relativize(p).toString());
                Files.createDirectories(dst.getParent());
                byte[] data = Files.readAllBytes(p);
                Files.write(dst, key == null ? data : xor(data, key));
            }
        }
    }

    static String rewrite(String xml, String folder, Map<String, String> macros) {
        if (folder.startsWith("values")) {
            xml = xml.replaceAll("<id name=", "<item type=\"id\" name=");
            // This rule and the next drop a format from an android: attr, whether format comes
            // after or before the name.
            xml = xml.replaceAll("(<attr name=\"android:[^\"]+\") format=\"[^\"]*\"", "$1");
            xml = xml.replaceAll("<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")", "<attr $1");
            // Only this exact empty declaration is replaced, by a local float attr named
            // android_lStar.
            xml = xml.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
            // For example, <dimen name="a">50%</dimen> becomes a dimen item with format fraction.
            xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>",
                    "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            // Definitions are removed from the values file because their text was already
            // collected into macros.
            xml = MACRO.matcher(xml).replaceAll("");
        } else {
            xml = xml.replace("\"@id/", "\"@+id/");
        }
        if (xml.contains("@macro/")) {
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(xml);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            m.appendTail(sb);
            xml = sb.toString();
        }
        return xml;
    }

    static void unjar(byte[] jar, Path classes) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // The jar's manifest is skipped so that later jars' manifests do not pile up in
                // classes.
                if (e.isDirectory() || e.getName().startsWith("META-INF/MANIFEST")) continue;
                Path out = classes.resolve(e.getName()).normalize();
                // Entries such as "../x" that normalize to a path outside classes are not written,
                // and later jars overwrite same-named files.
                if (!out.startsWith(classes)) continue;
                Files.createDirectories(out.getParent());
                Files.write(out, zip.readAllBytes());
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order deletes each file before its parent directory.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
