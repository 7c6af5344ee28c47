/*
 * Runs as one static pass: main parses the options, links the selected sources, then compares two
 * SHA-256 stamps to choose between doing nothing, reusing the last unpack, or unpacking every AAR
 * again. Unpacking sends jar contents straight to the class folders, merges service files across
 * jars, and passes each library's resource XML through fixResources while one shared set gathers
 * every id name. That set, together with the ids found in the app's res, becomes an ids.xml
 * overlay given last to aapt. The R.txt that aapt writes then supplies the values for every
 * library's R.java. The static fields are shared by all methods, so main must set them before it
 * calls anything else.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * What the Android Gradle plugin would do before javac/kotlinc, for a Maven build without the SDK:
 *  - every AAR's classes.jar (+ libs/*.jar) is unpacked into target/classes (test-only AARs: target/test-classes);
 *  - every AAR's res/ is linked together with src/main/res by aapt (v1, Debian) into target/resources.ap_;
 *  - R.java is generated for the app package and, from each AAR's R.txt, for each library package;
 *  - the manifest and assets Robolectric needs are written under target/android/.
 * Run with: java tools/AndroidPrep.java --basedir=. --target=target --package=demo.app --aapt=aapt --framework=FILE
 * Reads target/aar/main.txt and target/aar/all.txt (paths of the AARs, ':'-separated, from dependency:build-classpath).
 * Skips all work when its inputs did not change since the last run (target/android/stamp), and the unpacking
 * when only the app's own res/manifest/assets changed (target/android/stamp-aars).
 */
public class AndroidPrep {
    /**
     * Keys are the argument minus its first two characters, up to '=': "--basedir=." gives basedir
     * -> ".". Every key not starting with "sources" is also hashed into each stamp, so changing
     * such an option forces a full rerun.
     */
    static Map<String, String> opt = new HashMap<>();
    static Path base, target, out;
    /**
     * Counts resource files that fixResources rewrote; the summary line prints it as "fixes".
     */
    static int warnings;

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            // An argument with no '=' gives -1 here, and the substring below then throws and stops
            // the run.
            int i = a.indexOf('=');
            opt.put(a.substring(2, i), a.substring(i + 1));
        }
        // Made absolute so the symlinks from selectSources carry absolute targets, and the paths
        // hashed into the stamps are the same however the directory was given.
        base = Paths.get(opt.get("basedir")).toAbsolutePath();
        target = Paths.get(opt.get("target")).toAbsolutePath();
        out = target.resolve("android");
        // Runs before the up-to-date check, so the source links are rebuilt on every run, even
        // when everything else is skipped.
        selectSources();
        long t0 = System.currentTimeMillis();
        List<Path> main = readList(target.resolve("aar/main.txt"));
        List<Path> all = readList(target.resolve("aar/all.txt"));
        Set<Path> mainSet = new HashSet<>(main);
        Path appRes = base.resolve("src/main/res"), appManifest = base.resolve("src/main/AndroidManifest.xml");
        Path appAssets = base.resolve("src/main/assets");

        // two stamps: the AARs (unpacking is the slow part) and, on top, the app's own res/manifest/assets
        String stampAars = stamp(all, base.resolve("tools/AndroidPrep.java")) + stamp(main);
        // Hex strings are concatenated, so the full stamp matches only when the AAR part matches
        // too.
        String stamp = stampAars + stamp(List.of(), appRes, appManifest, appAssets);
        Path stampFile = out.resolve("stamp"), stampAarsFile = out.resolve("stamp-aars");
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        // A matching stamp is not enough: if target/classes has lost its androidx folder, as
        // happens after a clean, the AARs are unpacked again.
        boolean unpacked = Files.exists(classes.resolve("androidx")) && Files.exists(stampAarsFile)
                && Files.readString(stampAarsFile).equals(stampAars);
        // The generated R sources must still exist as well, because a clean of generated-sources
        // alone would otherwise leave nothing to compile.
        if (unpacked && Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
                && Files.exists(target.resolve("generated-sources/r"))) {
            System.out.println("[android-prep] up to date");
            return;
        }
        // Old R sources and the full stamp go first, so a run that fails later, for example in
        // aapt, leaves no stamp and the next run starts over.
        deleteTree(target.resolve("generated-sources/r"));
        Files.deleteIfExists(stampFile);
        List<Lib> libs = new ArrayList<>();
        Set<String> ids = new TreeSet<>();
        Path libIds = out.resolve("library-ids.txt");
        if (unpacked) {
            // 1'. AARs unchanged: reuse what the last run unpacked
            try (Stream<Path> st = Files.list(out.resolve("aars"))) {
                // The "%03d-" prefix that unpack gives each folder makes this sorted listing
                // return the libraries in their classpath order.
                for (Path d : st.sorted().collect(Collectors.toList())) {
                    Properties meta = new Properties();
                    try (Reader r = Files.newBufferedReader(d.resolve("meta.properties"))) { meta.load(r); }
                    Lib lib = new Lib();
                    lib.dir = d;
                    lib.pkg = meta.getProperty("package");
                    lib.test = Boolean.parseBoolean(meta.getProperty("test"));
                    lib.hasRes = Boolean.parseBoolean(meta.getProperty("res"));
                    lib.hasAssets = Boolean.parseBoolean(meta.getProperty("assets"));
                    if (Files.exists(d.resolve("R.txt"))) lib.rtxt = Files.readString(d.resolve("R.txt"));
                    libs.add(lib);
                }
            }
            // Holds only the ids collected from library XML. The app's own ids are gathered again
            // below on every run, because app res can change while the AARs stay the same.
            ids.addAll(Files.readAllLines(libIds));
        } else {
            // Wiping target/android also removes stamp-aars and the folders of AARs that have left
            // the classpath.
            deleteTree(out);
            Files.createDirectories(out);
            unpack(all, mainSet, classes, testClasses, libs, ids);
            Files.write(libIds, ids);
            // Written only after every AAR has been unpacked, so an interrupted unpack is redone
            // next time.
            Files.writeString(stampAarsFile, stampAars);
        }
        long t1 = System.currentTimeMillis();

        // 2. manifest (the app's own; library manifests are not merged) and assets
        Path manifest = out.resolve("AndroidManifest.xml");
        // REPLACE_EXISTING is needed because target/android survives from the last run when the
        // AARs are reused.
        Files.copy(appManifest, manifest, StandardCopyOption.REPLACE_EXISTING);
        Path assets = out.resolve("assets");
        Files.createDirectories(assets);
        if (Files.isDirectory(appAssets)) copyTree(appAssets, assets);
        // copyTree replaces existing files, so a library asset at the same path as an app asset
        // overwrites it, and a later library overwrites an earlier one.
        for (Lib l : libs) if (l.hasAssets) copyTree(l.dir.resolve("assets"), assets);

        // every id referenced anywhere, declared in a last overlay (aapt v1 wants @+id/x before @id/x)
        if (Files.isDirectory(appRes)) try (Stream<Path> st = Files.walk(appRes)) {
            for (Path f : st.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) collectIds(Files.readString(f), ids);
        }
        Path idsRes = out.resolve("ids/res/values");
        Files.createDirectories(idsRes);
        // The TreeSet keeps the items sorted and unique. A reference such as @+id/a.b arrives here
        // as a_b.
        Files.writeString(idsRes.resolve("ids.xml"), "<resources>\n" + ids.stream().map(i -> "  <item type=\"id\" name=\"" + i + "\"/>\n").collect(Collectors.joining()) + "</resources>\n");

        // 3. aapt: app res first (it wins), then each library as an overlay
        Path rdir = target.resolve("generated-sources/r");
        Files.createDirectories(rdir);
        // -m creates package folders under the -J output, and --output-text-symbols writes the
        // R.txt that step 4 reads into target/android. --auto-add-overlay lets the overlay folders
        // add new resources, not only override existing ones. minSdk and targetSdk default to 21
        // and 35 unless given as options.
        List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
                "--auto-add-overlay", "--no-version-vectors", "--min-sdk-version", opt.getOrDefault("minSdk", "21"),
                "--target-sdk-version", opt.getOrDefault("targetSdk", "35"),
                "-M", manifest.toString(), "-I", opt.get("framework"), "-A", assets.toString(),
                "-J", rdir.toString(), "--output-text-symbols", out.toString(), "-F", target.resolve("resources.ap_").toString()));
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Lib l : libs) if (l.hasRes) { cmd.add("-S"); cmd.add(l.dir.resolve("res").toString()); }
        // The ids overlay always comes last, after the app and all library folders.
        cmd.add("-S"); cmd.add(out.resolve("ids/res").toString());
        // A plain space-joined copy of the command, kept next to aapt.log; arguments that contain
        // spaces are not quoted in it.
        Files.write(out.resolve("aapt-command.txt"), String.join(" ", cmd).getBytes());
        Process p;
        try {
            // Merging stderr into stdout leaves one pipe to drain, so aapt cannot block on a full
            // stderr while this side reads only stdout.
            p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        } catch (IOException e) {
            throw new RuntimeException("cannot run '" + cmd.get(0) + "': install Debian's aapt (apt-get install -y aapt)", e);
        }
        // The whole output is read before waitFor; waiting first could hang once aapt fills the
        // pipe buffer.
        String log = new String(p.getInputStream().readAllBytes());
        int rc = p.waitFor();
        Files.writeString(out.resolve("aapt.log"), log);
        if (rc != 0) {
            // Only the first 20000 characters are printed; the full log stays in aapt.log.
            System.err.println(log.length() > 20000 ? log.substring(0, 20000) : log);
            throw new RuntimeException("aapt failed (" + rc + "), see " + out.resolve("aapt.log"));
        }
        long t2 = System.currentTimeMillis();

        // 4. R classes of the library packages, from their R.txt, with the app's final values
        Map<String, String> values = new HashMap<>();   // "styleable/Foo" -> "int[]|{ ... }" or "int|0x7f..."
        for (String line : Files.readAllLines(out.resolve("R.txt"))) {
            // A line such as "int id foo 0x7f0a0001" gives "id/foo" -> "int|0x7f0a0001". The limit
            // of 4 keeps a styleable's "{ 0x.., 0x.. }" array in one field, and shorter lines are
            // skipped.
            String[] f = line.split(" ", 4);
            if (f.length == 4) values.put(f[1] + "/" + f[2], f[0] + "|" + f[3]);
        }
        String appPkg = opt.get("package");
        Map<String, Set<String>> perPkg = new TreeMap<>();
        for (Lib l : libs) {
            // Libraries without a known package, or with the app's package, are skipped. Libraries
            // that share a package are merged into one R class through computeIfAbsent.
            if (l.pkg == null || l.pkg.equals(appPkg)) continue;
            Set<String> syms = perPkg.computeIfAbsent(l.pkg, k -> new TreeSet<>());
            // With no R.txt, the library's R gets every symbol of the app.
            if (l.rtxt == null) { syms.addAll(values.keySet()); continue; }
            for (String line : l.rtxt.split("\n")) {
                String[] f = line.trim().split(" ", 4);
                // Only type and name are taken from the library's R.txt. The value always comes
                // from the app's R.txt, so library code compiled against this R sees the ids aapt
                // actually assigned.
                if (f.length == 4) syms.add(f[1] + "/" + f[2]);
            }
        }
        // packages besides the app's that the code imports R from: every symbol of the app
        for (String extra : opt.getOrDefault("extraPackages", "").split(","))
            if (!extra.isBlank()) perPkg.put(extra.trim(), new TreeSet<>(values.keySet()));
        int missing = 0;
        for (Map.Entry<String, Set<String>> e : perPkg.entrySet()) {
            Map<String, StringBuilder> byType = new TreeMap<>();
            for (String sym : e.getValue()) {
                String type = sym.substring(0, sym.indexOf('/')), name = sym.substring(sym.indexOf('/') + 1);
                String v = values.get(sym);
                StringBuilder sb = byType.computeIfAbsent(type, k -> new StringBuilder());
                // A symbol listed in a library's R.txt but absent from the app's is counted and
                // left out. Its type's entry is still created, so the nested class may end up
                // empty.
                if (v == null) {
                    missing++;
                    continue;
                }
                String jt = v.substring(0, v.indexOf('|')), jv = v.substring(v.indexOf('|') + 1);
                // Both kinds are final. An int with a literal initializer becomes a compile-time
                // constant, so javac copies the value into every class compiled against it.
                sb.append("    public static ").append(jt.equals("int[]") ? "final int[] " : "final int ").append(name)
                  .append(" = ").append(jv).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n  private R() {}\n");
            for (Map.Entry<String, StringBuilder> t : byType.entrySet())
                src.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey())
                   .append("() {}\n").append(t.getValue()).append("  }\n");
            src.append("}\n");
            // The package name becomes folders: "a.b.c" is written to
            // generated-sources/r/a/b/c/R.java.
            Path f = rdir.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, src);
        }
        // The full stamp is written only here, after aapt and every R class have succeeded.
        Files.writeString(stampFile, stamp);
        System.out.printf("[android-prep] %d AARs (%d test-only), %d library R classes, %d symbols missing, %d fixes; unpack %.1fs, aapt %.1fs, R %.1fs%n",
                libs.size(), libs.stream().filter(l -> l.test).count(), perPkg.size(), missing, warnings,
                (t1 - t0) / 1000.0, (t2 - t1) / 1000.0, (System.currentTimeMillis() - t2) / 1000.0);
    }

    /** 1. every AAR: classes into target/classes (test-only AARs: target/test-classes), res/assets under target/android/aars. */
    static void unpack(List<Path> all, Set<Path> mainSet, Path classes, Path testClasses, List<Lib> libs, Set<String> ids) throws IOException {
        // The counter numbers the folders in classpath order (000-, 001-, ...) so the reuse branch
        // in main can restore that order by sorting.
        int idx = 0;
        // Keyed by entry path, such as META-INF/services/X, so the same service file from several
        // jars is collected into one buffer.
        Map<String, ByteArrayOutputStream> services = new TreeMap<>();
        for (Path aar : all) {
            Lib lib = new Lib();
            lib.aar = aar;
            // Test-only means listed in all.txt but not in main.txt.
            lib.test = !mainSet.contains(aar);
            // The tenth AAR, /repo/foo.aar, goes to aars/009-foo.
            lib.dir = out.resolve("aars/" + String.format("%03d-", idx++) + aar.getFileName().toString().replaceAll("\\.aar$", ""));
            Path dest = lib.test ? testClasses : classes;
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("AndroidManifest.xml")) {
                        lib.manifest = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(lib.manifest);
                        // Takes the first package="..." anywhere in the manifest text. If there is
                        // none, pkg stays null and step 4 skips the library.
                        if (m.find()) lib.pkg = m.group(1);
                    } else if (n.equals("R.txt")) {
                        lib.rtxt = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                    } else if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        // Jars are unpacked in entry order, and a class with the same path in a
                        // later jar or AAR overwrites the earlier one.
                        unjar(z.getInputStream(e), dest, services);
                    } else if (n.startsWith("res/") || n.startsWith("assets/")) {
                        // Kept in memory so fixResources can rewrite them before anything is
                        // written to disk.
                        lib.files.put(n, z.getInputStream(e).readAllBytes());
                        if (n.startsWith("res/")) lib.hasRes = true;
                        if (n.startsWith("assets/")) lib.hasAssets = true;
                    }
                }
            }
            // Must run before collectIds: ID_ITEM only sees <id name="x"/> after it has been
            // rewritten as <item type="id">, and ids used inside macros only after expansion.
            fixResources(lib);
            for (Map.Entry<String, byte[]> f : lib.files.entrySet())
                if (f.getKey().endsWith(".xml")) collectIds(new String(f.getValue(), StandardCharsets.UTF_8), ids);
            for (Map.Entry<String, byte[]> f : lib.files.entrySet()) {
                Path p = lib.dir.resolve(f.getKey());
                Files.createDirectories(p.getParent());
                Files.write(p, f.getValue());
            }
            // The bytes are now on disk, and keeping every AAR's resources in memory is no longer
            // needed.
            lib.files = null;
            Properties meta = new Properties();
            meta.setProperty("aar", aar.toString());
            // These keys are exactly what the reuse branch in main reads back; an unknown package
            // is left out, so it reads back as null.
            if (lib.pkg != null) meta.setProperty("package", lib.pkg);
            meta.setProperty("test", "" + lib.test);
            meta.setProperty("res", "" + lib.hasRes);
            meta.setProperty("assets", "" + lib.hasAssets);
            Files.createDirectories(lib.dir);
            try (Writer w = Files.newBufferedWriter(lib.dir.resolve("meta.properties"))) { meta.store(w, null); }
            if (lib.rtxt != null) Files.writeString(lib.dir.resolve("R.txt"), lib.rtxt);
            libs.add(lib);
        }
        // Merged service files always go to the main class folder, including entries from
        // test-only jars.
        for (Map.Entry<String, ByteArrayOutputStream> s : services.entrySet()) {
            Path p = classes.resolve(s.getKey());
            Files.createDirectories(p.getParent());
            Files.write(p, s.getValue().toByteArray());
        }
    }

    /**
     * One AAR. dir holds its unpacked res and assets, meta.properties and R.txt. files is filled
     * only during unpack, and aar and manifest are set only there, not when main reuses a previous
     * unpack.
     */
    static class Lib {
        Path aar, dir;
        String pkg, manifest, rtxt;
        boolean test, hasRes, hasAssets;
        Map<String, byte[]> files = new TreeMap<>();
    }

    /**
     * Non-greedy and DOTALL so a multi-line value ends at the first </macro>; the trailing
     * whitespace is matched too, so removing a definition leaves no blank line.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);
    /**
     * Matches both the self-closing form and an empty <id></id> pair.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    /**
     * Accepts digits, '.' and '-' followed by % or %p, as in 30% or -12.5%p.
     */
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>");
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    /**
     * Leading whitespace is part of the match, so a dropped repeat takes its indentation with it.
     * A body runs to the first </attr>.
     */
    static final Pattern ATTR = Pattern.compile("\\s*<attr\\b([^>]*?)(/>|>.*?</attr>)", Pattern.DOTALL);
    /**
     * Takes the first name attribute in the tag, whatever its position.
     */
    static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");

    /**
     * aapt v1 does not know some aapt2 syntax that AARs use:
     *  - <macro name="x">value</macro> (Material 1.6+): expanded at each @macro/x reference, then removed;
     *  - <id name="x"/> shorthand: rewritten as <item type="id" name="x"/>;
     *  - <dimen name="x">30%</dimen> (a fraction in a dimen): rewritten as <item type="dimen" format="fraction">;
     *  - the same <attr> twice in one <declare-styleable>: the repeat is dropped; a framework attr given a
     *    format there (ConstraintLayout: <attr format="dimension" name="android:translationX"/>) loses it;
     *  - @id/x used before any @+id/x (Material layouts): every id named anywhere is declared up front.
     */
    static void fixResources(Lib lib) {
        // Gathered from every values file before any rewriting, since a reference can sit in a
        // layout or another values file. With duplicate names, the file that comes later in path
        // order wins.
        Map<String, String> macros = new HashMap<>();
        for (Map.Entry<String, byte[]> f : lib.files.entrySet()) {
            if (!f.getKey().startsWith("res/values") || !f.getKey().endsWith(".xml")) continue;
            Matcher m = MACRO.matcher(new String(f.getValue(), StandardCharsets.UTF_8));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Map.Entry<String, byte[]> f : lib.files.entrySet()) {
            String n = f.getKey();
            if (!n.startsWith("res/") || !n.endsWith(".xml")) continue;
            String x = new String(f.getValue(), StandardCharsets.UTF_8), x0 = x;
            if (!macros.isEmpty() && x.contains("@macro/")) {
                // At most five passes expand macros that point to other macros: if a is @macro/b
                // and b is ?attr/x, pass one gives @macro/b and pass two gives ?attr/x. Unknown
                // names are kept as written, so they only end the loop after five passes.
                for (int pass = 0; pass < 5 && x.contains("@macro/"); pass++) {
                    Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(x);
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                    m.appendTail(sb);
                    x = sb.toString();
                }
            }
            // Only values files hold definitions, ids, dimens and styleables, so these rewrites
            // are limited to them.
            if (n.startsWith("res/values")) {
                x = MACRO.matcher(x).replaceAll("");
                x = ID_TAG.matcher(x).replaceAll("<item type=\"id\" name=\"$1\"/>");
                x = FRACTION_DIMEN.matcher(x).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                Matcher m = STYLEABLE.matcher(x);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    // Duplicates are tracked per styleable, so the same attr in two different
                    // styleables is kept in both.
                    Set<String> seen = new HashSet<>();
                    Matcher a = ATTR.matcher(m.group(2));
                    StringBuilder body = new StringBuilder();
                    while (a.find()) {
                        Matcher nm = NAME.matcher(a.group(1));
                        String name = nm.find() ? nm.group(1) : "";
                        // A repeat becomes empty. An android: attr that is anything more than a
                        // bare <attr name="..."/> is replaced by the bare tag, dropping its format
                        // and any children. Example: <attr format="dimension"
                        // name="android:translationX"/> becomes <attr
                        // name="android:translationX"/>. Every other attr is kept unchanged. A tag
                        // with no name counts as "", so a second unnamed one is dropped.
                        String rep = !seen.add(name) ? ""
                                : name.startsWith("android:") && !a.group().trim().matches("<attr\\s+name=\"[^\"]+\"\\s*/>")
                                ? "\n        <attr name=\"" + name + "\"/>" : a.group();
                        a.appendReplacement(body, Matcher.quoteReplacement(rep));
                    }
                    a.appendTail(body);
                    m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + body + m.group(3)));
                }
                m.appendTail(sb);
                x = sb.toString();
            }
            // Counts changed files, not single rewrites, and stores bytes only when the text
            // actually differs.
            if (!x.equals(x0)) {
                warnings++;
                f.setValue(x.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static final Pattern ID_REF = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
    /**
     * Accepts either order of the two attributes, but only when they come first in the tag.
     */
    static final Pattern ID_ITEM = Pattern.compile("<item\\s+(?:type=\"id\"\\s+name=\"([^\"]+)\"|name=\"([^\"]+)\"\\s+type=\"id\")");

    static void collectIds(String xml, Set<String> ids) {
        Matcher m = ID_REF.matcher(xml);
        while (m.find()) ids.add(m.group(1).replace('.', '_'));
        m = ID_ITEM.matcher(xml);
        while (m.find()) ids.add(m.group(1) != null ? m.group(1) : m.group(2));
    }

    static void unjar(InputStream in, Path dest, Map<String, ByteArrayOutputStream> services) throws IOException {
        // Reads the nested jar straight from the AAR entry stream, with no temporary file.
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Skips module descriptors, jar signature and manifest files, and multi-release
            // version folders, which would otherwise collide across jars in one class folder.
            if (e.isDirectory() || n.endsWith("module-info.class") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|MF)")
                    || n.startsWith("META-INF/versions/")) continue;
            if (n.startsWith("META-INF/services/")) {
                ByteArrayOutputStream b = services.computeIfAbsent(n, k -> new ByteArrayOutputStream());
                b.write(zin.readAllBytes());
                // The newline ensures the last line from one jar is not joined to the first line
                // from the next.
                b.write('\n');
                continue;
            }
            Path p = dest.resolve(n);
            Files.createDirectories(p.getParent());
            // Copies only the current entry, since ZipInputStream ends each entry's data at its
            // boundary.
            Files.copy(zin, p, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * The first-commit sources that are in the build: every file under --sourcesDir matched by a glob of
     * --sourcesIn and by none of --sourcesOut (globs separated by white space, relative to --sourcesDir),
     * linked into target/generated-sources/app, which is the build's source root.
     */
    static void selectSources() throws IOException {
        if (!opt.containsKey("sourcesDir")) return;
        Path src = base.resolve(opt.get("sourcesDir")), dest = target.resolve("generated-sources/app");
        // Globs are matched against paths relative to sourcesDir; "*.kt" matches only top-level
        // files, while "**" matches every depth. An empty sourcesOut gives no matchers, so nothing
        // is excluded.
        List<PathMatcher> in = matchers(opt.getOrDefault("sourcesIn", "**")), outs = matchers(opt.getOrDefault("sourcesOut", ""));
        // Files.walk does not follow links, so this deletes the old links and never the source
        // files they point to.
        deleteTree(dest);
        int n = 0, left = 0;
        try (Stream<Path> st = Files.walk(src)) {
            for (Path f : st.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path rel = src.relativize(f);
                if (in.stream().noneMatch(m -> m.matches(rel)) || outs.stream().anyMatch(m -> m.matches(rel))) { left++; continue; }
                Path d = dest.resolve(rel.toString());
                Files.createDirectories(d.getParent());
                Files.createSymbolicLink(d, f);
                n++;
            }
        }
        System.out.printf("[android-prep] sources: %d in the build, %d left out%n", n, left);
    }

    static List<PathMatcher> matchers(String globs) {
        List<PathMatcher> l = new ArrayList<>();
        // Splitting a blank string yields one empty string, which is skipped here, so no option
        // means no globs.
        for (String g : globs.trim().split("\\s+")) if (!g.isEmpty()) l.add(FileSystems.getDefault().getPathMatcher("glob:" + g));
        return l;
    }

    static List<Path> readList(Path f) throws IOException {
        String s = Files.readString(f).trim();
        // An empty or whitespace-only list file gives no AARs instead of one empty path.
        if (s.isEmpty()) return new ArrayList<>();
        return Arrays.stream(s.split(":")).map(Paths::get).collect(Collectors.toList());
    }

    static String stamp(List<Path> aars, Path... more) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // AARs count by path and byte size only.
        for (Path a : aars) md.update((a + "|" + Files.size(a) + "\n").getBytes());
        for (Path m : more) {
            if (!Files.exists(m)) continue;
            try (Stream<Path> s = Files.walk(m)) {
                // Sorting makes the hash independent of walk order. Every file and folder counts
                // by path and modification time, and paths that do not exist add nothing.
                for (Path f : s.sorted().collect(Collectors.toList()))
                    md.update((f + "|" + Files.getLastModifiedTime(f).toMillis() + "\n").getBytes());
            }
        }
        for (String k : new TreeSet<>(opt.keySet())) if (!k.startsWith("sources")) md.update((k + "=" + opt.get(k)).getBytes());
        // Gives 64 hex characters, so main's two-part stamp is 128 characters long.
        return HexFormat.of().formatHex(md.digest());
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            // Files.walk lists a folder before its contents, so each target folder exists before
            // its files are copied into it.
            for (Path f : s.collect(Collectors.toList())) {
                Path d = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(d);
                else Files.copy(f, d, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts "a/b" before "a", so every folder is already empty when it is
            // deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
