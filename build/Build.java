/*
 * Turns the AARs Maven resolved into plain inputs for a build without the Android Gradle plugin.
 * main reads two path lists from target, unpacks the jars inside each AAR into the main or test
 * class directory, then hands the main AARs to compileResources. compileResources runs aapt once
 * over the app's and libraries' resources, which writes the app's R source and an app-wide symbol
 * table. writeLibraryR then turns that table into one R class per library package, so library code
 * finds its resources under the ids of the app's resource table.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * The Android part of the Maven build (run by maven-antrun in generate-sources, Java 11+ single-file launch):
 * unpacks the AARs Maven resolved
 * (classes and libs into target/classes, test AARs into target/test-classes, old support-library names
 * rewritten to androidx), compiles the resources with Debian's aapt, writes the R classes of the app and
 * of each library, and writes Robolectric's test_config.properties.
 */
public class Build {
    /**
     * A relative path, so the build must start in the project root; every other path here is
     * either under it or also relative, like src/main/res.
     */
    static final Path TARGET = Paths.get("target");
    /**
     * Passed to aapt through -I so that android: attributes and framework resources can be
     * referenced while linking.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * writeLibraryR skips any library with this package so that aapt's own app R is not
     * overwritten, and the test config names it as the custom package.
     */
    static final String PACKAGE = "com.melrirex.project628x9";

    public static void main(String[] args) throws Exception {
        // A missing or empty list file yields no AARs; unpacking then only writes its stamp, and
        // aapt still runs over the app's own resources.
        List<Path> aars = readList(TARGET.resolve("aars.txt"));
        List<Path> testAars = readList(TARGET.resolve("test-aars.txt"));
        unpackClasses(aars, TARGET.resolve("classes"), "aars");
        unpackClasses(testAars, TARGET.resolve("test-classes"), "test-aars");
        // Only the main AARs feed aapt; test AARs contribute classes and nothing else.
        compileResources(aars);
    }

    /**
     * The file holds one line of paths joined by the platform path separator, e.g. "a.aar:b.aar"
     * on Unix gives [a.aar, b.aar]; trim drops the trailing newline.
     */
    static List<Path> readList(Path file) throws IOException {
        if (!Files.exists(file)) return Collections.emptyList();
        String s = Files.readString(file).trim();
        if (s.isEmpty()) return Collections.emptyList();
        return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    /** Extracts classes.jar and libs/*.jar of each AAR into dir, once per AAR list. */
    static void unpackClasses(List<Path> aars, Path dir, String name) throws IOException {
        // The stamp stores the list's toString, e.g. "[x.aar, y.aar]", and unpacking is skipped
        // when it equals the stored text; only the paths are compared, not the contents of the
        // AARs.
        Path stamp = dir.resolve("." + name + ".stamp");
        String list = aars.toString();
        if (Files.exists(stamp) && Files.readString(stamp).equals(list)) return;
        Files.createDirectories(dir);
        for (Path aar : aars) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    // Takes the AAR's classes.jar and every jar under libs/, at any depth; the
                    // resources of the AAR are read later by compileResources.
                    if (e.getName().equals("classes.jar") || (e.getName().startsWith("libs/") && e.getName().endsWith(".jar"))) {
                        unpackJar(zip.getInputStream(e), dir);
                    }
                }
            }
        }
        // Written only after every AAR is unpacked, so an exception part-way leaves the stamp
        // unchanged and the next run unpacks again.
        Files.writeString(stamp, list);
    }

    /**
     * Reads the nested jar as a stream, with no temporary file; a file of the same name from an
     * earlier jar is overwritten, so the later AAR in the list wins.
     */
    static void unpackJar(InputStream in, Path dir) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            // Kotlin finds top-level functions through the META-INF/*.kotlin_module files
            if (e.isDirectory() || (e.getName().startsWith("META-INF/") && !e.getName().endsWith(".kotlin_module"))) continue;
            // Normalizing and then checking startsWith(dir) drops entries such as "../x" that
            // would land outside dir.
            Path dest = dir.resolve(e.getName()).normalize();
            if (!dest.startsWith(dir)) continue;
            Files.createDirectories(dest.getParent());
            // Reads only the current entry, up to its end.
            byte[] bytes = jar.readAllBytes();
            // A cheap filter: the constant pool stores ASCII names as the same bytes ISO-8859-1
            // decodes, so any class that refers to an android/support/ type contains that text;
            // other classes are written unchanged.
            if (e.getName().endsWith(".class") && new String(bytes, StandardCharsets.ISO_8859_1).contains("android/support/")) {
                bytes = jetify(bytes);
            }
            Files.write(dest, bytes);
        }
    }

    /** Rewrites the old support-library class names a library was built on to their androidx names. */
    static byte[] jetify(byte[] bytes) {
        // The order matters because map returns on the first matching prefix:
        // android/support/v4/app/NavUtils becomes androidx/core/app/NavUtils, while
        // android/support/v4/app/Fragment matches none of the specific lines and falls to
        // androidx/fragment/app/Fragment.
        String[][] map = {
            {"android/support/v7/app/", "androidx/appcompat/app/"},
            {"android/support/v4/app/Activity", "androidx/core/app/Activity"},
            {"android/support/v4/app/Notification", "androidx/core/app/Notification"},
            {"android/support/v4/app/INotificationSideChannel", "androidx/core/app/INotificationSideChannel"},
            {"android/support/v4/app/AlarmManagerCompat", "androidx/core/app/AlarmManagerCompat"},
            {"android/support/v4/app/AppOpsManagerCompat", "androidx/core/app/AppOpsManagerCompat"},
            {"android/support/v4/app/BundleCompat", "androidx/core/app/BundleCompat"},
            {"android/support/v4/app/CoreComponentFactory", "androidx/core/app/CoreComponentFactory"},
            {"android/support/v4/app/FrameMetricsAggregator", "androidx/core/app/FrameMetricsAggregator"},
            {"android/support/v4/app/JobIntentService", "androidx/core/app/JobIntentService"},
            {"android/support/v4/app/NavUtils", "androidx/core/app/NavUtils"},
            {"android/support/v4/app/RemoteInput", "androidx/core/app/RemoteInput"},
            {"android/support/v4/app/ServiceCompat", "androidx/core/app/ServiceCompat"},
            {"android/support/v4/app/ShareCompat", "androidx/core/app/ShareCompat"},
            {"android/support/v4/app/SharedElementCallback", "androidx/core/app/SharedElementCallback"},
            {"android/support/v4/app/TaskStackBuilder", "androidx/core/app/TaskStackBuilder"},
            {"android/support/v4/app/", "androidx/fragment/app/"},
            {"android/support/v7/preference/", "androidx/preference/"},
            {"android/support/annotation/", "androidx/annotation/"},
        };
        ClassReader reader = new ClassReader(bytes);
        ClassWriter writer = new ClassWriter(0);
        reader.accept(new ClassRemapper(writer, new Remapper() {
            @Override
            public String map(String internalName) {
                // Names under none of the prefixes, e.g. java/lang/String, fall through and are
                // returned unchanged.
                for (String[] m : map) {
                    if (internalName.startsWith(m[0])) return m[1] + internalName.substring(m[0].length());
                }
                return internalName;
            }
        }), 0);
        return writer.toByteArray();
    }

    /**
     * Copies each AAR's res/, R.txt and manifest into its own numbered folder, adds each res
     * folder as a further -S input, runs aapt once to build resources.ap_ and the app's R, then
     * writes the library R classes and the test config.
     */
    static void compileResources(List<Path> aars) throws Exception {
        Path resDir = TARGET.resolve("aar-res");
        // Cleared first so that resources from an AAR dropped since the last run are not picked up
        // again and the folder numbers start at 0.
        deleteTree(resDir);
        // -f overwrites the output, -m puts R.java in package folders under -J, and
        // --auto-add-overlay lets the library folders add resources the app does not declare.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-S", "src/main/res"));
        Map<String, Path> libraries = new LinkedHashMap<>();
        // n is incremented as the folder is chosen, so the first AAR uses folder 0 but is keyed as
        // "pkg@1"; the suffix keeps two AARs with the same package apart in libraries.
        int n = 0;
        for (Path aar : aars) {
            Path dir = resDir.resolve(String.valueOf(n++));
            String pkg = null;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String name = e.getName();
                    if (e.isDirectory() || !(name.startsWith("res/") || name.equals("R.txt") || name.equals("AndroidManifest.xml"))) continue;
                    Path dest = dir.resolve(name);
                    Files.createDirectories(dest.getParent());
                    byte[] bytes = zip.getInputStream(e).readAllBytes();
                    // Only values XML is rewritten, as UTF-8; every other resource file is copied
                    // byte for byte.
                    if (name.startsWith("res/values") && name.endsWith(".xml")) bytes = fixValues(new String(bytes, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    Files.write(dest, bytes);
                }
            }
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // A regex on the manifest text rather than an XML parse: it takes the first
                // package="..." attribute found.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) pkg = m.group(1);
            }
            // An AAR without a res folder adds no -S argument but can still contribute its R.txt.
            if (Files.isDirectory(dir.resolve("res"))) cmd.addAll(Arrays.asList("-S", dir.resolve("res").toString()));
            // A library gets an R class only if it declares a package and ships a non-empty R.txt.
            if (pkg != null && Files.exists(dir.resolve("R.txt")) && Files.size(dir.resolve("R.txt")) > 0) libraries.put(pkg + "@" + n, dir.resolve("R.txt"));
        }
        if (Files.isDirectory(Paths.get("src/main/assets"))) cmd.addAll(Arrays.asList("-A", "src/main/assets"));
        Path rSource = TARGET.resolve("generated-sources/r");
        Path symbols = TARGET.resolve("r-symbols");
        deleteTree(rSource);
        Files.createDirectories(rSource);
        Files.createDirectories(symbols);
        // --output-text-symbols writes R.txt into the symbols folder, which writeLibraryR reads;
        // -F names the packaged resource file that the test config points to.
        cmd.addAll(Arrays.asList("-J", rSource.toString(), "--output-text-symbols", symbols.toString(), "-F", TARGET.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's output to the Maven log; waitFor blocks, and any non-zero exit
        // stops the build before the library R classes are written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // The values come from the app-wide table just written; each library's own R.txt only
        // chooses which names go into its R.
        writeLibraryR(symbols.resolve("R.txt"), libraries, rSource);
        // This is the classpath location Robolectric reads its config from; the paths are made
        // absolute so tests find them whatever their working directory.
        Path config = TARGET.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                + "android_resource_apk=" + TARGET.resolve("resources.ap_").toAbsolutePath() + "\n"
                + "android_custom_package=" + PACKAGE + "\n");
    }

    /** aapt v1 does not take two AAPT2-only forms found in library values. */
    static String fixValues(String xml) {
        // Turns <id name="x"/> into <item type="id" name="x"/>.
        xml = xml.replaceAll("<id name=", "<item type=\"id\" name=");
        // Drops the format of a redeclared framework attribute when it directly follows the name,
        // e.g. <attr name="android:textColor" format="color"/> becomes <attr
        // name="android:textColor"/>.
        xml = xml.replaceAll("(<attr name=\"android:[^\"]+\") format=\"[^\"]*\"", "$1");
        // The same for the opposite order, <attr format="color" name="android:textColor"/>;
        // attributes without the android: prefix keep their format.
        xml = xml.replaceAll("<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")", "<attr $1");
        return xml;
    }

    /** Each library's R, from its own R.txt, with the ids the app's resource table gave. */
    static void writeLibraryR(Path appSymbols, Map<String, Path> libraries, Path out) throws IOException {
        // Maps "type name" to the value of each symbol line, e.g. "int string app_name 0x7f0b0001"
        // gives "string app_name" -> "0x7f0b0001"; the limit of 4 keeps a styleable's "{ 0x...,
        // 0x... }" list whole.
        Map<String, String> ids = new HashMap<>();
        for (String line : Files.readAllLines(appSymbols)) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) ids.put(f[1] + " " + f[2], f[3]);
        }
        // TreeMaps and TreeSets give a fixed output order, and AARs that share a package merge
        // into one R class.
        Map<String, Map<String, Set<String>>> byPackage = new TreeMap<>();
        for (Map.Entry<String, Path> lib : libraries.entrySet()) {
            String pkg = lib.getKey().substring(0, lib.getKey().indexOf('@'));
            if (pkg.equals(PACKAGE)) continue;
            Map<String, Set<String>> types = byPackage.computeIfAbsent(pkg, k -> new TreeMap<>());
            for (String line : Files.readAllLines(lib.getValue())) {
                String[] f = line.split(" ", 4);
                // Library symbols missing from the app's table are left out of its R.
                if (f.length < 3 || !ids.containsKey(f[1] + " " + f[2])) continue;
                String value = ids.get(f[1] + " " + f[2]);
                // Every kind except int[] becomes int; e.g. "int[] styleable Foo { 0x7f010001,
                // 0x7f010002 }" becomes "public static int[] Foo = new int[] { 0x7f010001,
                // 0x7f010002 };".
                String type = f[0].equals("int[]") ? "int[]" : "int";
                if (type.equals("int[]")) value = "new int[] " + value;
                // Being a set, an identical field line from a second AAR of the same package is
                // kept only once.
                types.computeIfAbsent(f[1], k -> new TreeSet<>()).add("public static " + type + " " + f[2] + " = " + value + ";");
            }
        }
        for (Map.Entry<String, Map<String, Set<String>>> pkg : byPackage.entrySet()) {
            StringBuilder s = new StringBuilder("package " + pkg.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Set<String>> type : pkg.getValue().entrySet()) {
                s.append("  public static final class ").append(type.getKey()).append(" {\n");
                for (String field : type.getValue()) s.append("    ").append(field).append("\n");
                s.append("  }\n");
            }
            Path file = out.resolve(pkg.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, s.append("}\n").toString());
        }
    }

    /**
     * Reverse lexical order lists each path's children before the path itself, e.g. a/b/c, a/b, a,
     * so every directory is empty by the time it is deleted.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path f : files.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
