/*
 * main runs the steps in a fixed order, and the order matters. copySources first clears
 * target/sources, and the R files are later written into that same directory. unpackAars collects
 * the library package names and fills droppedStyleableAttrs through rewrite, and writeRClasses
 * later reads both. writePublicIds pins aapt's ids to the checked-in R.java before aapt runs.
 * aapt's R output is then post-processed into the merged R and the per-package R classes. base and
 * target are static and set at the top of main, so every other method depends on main having set
 * them first.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The build's Android step, run by Maven (exec-maven-plugin) before the compilers:
 * unpacks the AARs (classes into target/classes, res into target/aar-res), copies the sources that
 * the pom's exclusion list lets in to target/sources, pins the ids of R.java with a generated
 * public.xml, runs Debian's aapt into target/resources.ap_, writes the merged R and one R per
 * library package, and the test_config.properties through which Robolectric finds the app.
 *
 * Arguments: basedir, the exclusion list (one path a line, relative to its source root; "# ..." is a comment).
 */
public class AndroidBuild {
    /**
     * Names the checked-in R.java that writePublicIds reads. It is the one package writeRClasses
     * skips, and it goes to Robolectric as android_custom_package.
     */
    static final String APP_PACKAGE = "com.dravelor.videorecorder.capture";
    /**
     * aapt writes the single R into this package through --custom-package, and every library R's
     * nested classes extend its nested classes.
     */
    static final String MERGED_PACKAGE = "resources.merged";
    /**
     * Given to aapt with -I, so the app and AAR resources are resolved against this framework-res.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /** Packages whose R the code uses but that no AAR names: the after-call module and the stand-ins. */
    static final List<String> EXTRA_R_PACKAGES = List.of("com.demo.aftercall", "com.custom.rateusdialog");

    /**
     * Set only at the start of main; every step resolves its paths against them.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Set<String> excluded = new HashSet<>();
        // A missing second argument gives an empty list, and everything from # to the end of a
        // line is dropped. For example, "Foo/Bar.java  # note" becomes "Foo/Bar.java", and a line
        // holding only a comment adds nothing.
        for (String line : (args.length > 1 ? args[1] : "").split("\n")) {
            String path = line.replaceAll("#.*", "").trim();
            if (!path.isEmpty()) excluded.add(path);
        }
        // Must come before writeRClasses: copySources deletes target/sources, which is also where
        // the generated R classes go.
        copySources(excluded);
        // A TreeSet, so a package named by several AARs, or by an AAR and this list, still gets a
        // single R.
        Set<String> packages = new TreeSet<>(EXTRA_R_PACKAGES);
        // Must run before writeRClasses, because rewrite fills droppedStyleableAttrs while the AAR
        // res is unpacked.
        List<Path> aarRes = unpackAars(packages);
        Path publicRes = writePublicIds();
        Path gen = target.resolve("sources");
        // aapt takes the first match among -S directories, so public.xml comes first and the app's
        // res overrides stubs and AARs. --auto-add-overlay lets the later directories add
        // resources the earlier ones lack. --non-constant-id gives the non-final "public static
        // int" fields that restoreDroppedAttrs matches.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--non-constant-id", "--no-version-vectors", "-M", aaptManifest().toString(),
                "-I", FRAMEWORK, "-S", publicRes.toString(), "-S", base.resolve("src/main/res").toString()));
        if (Files.isDirectory(base.resolve("stubs/res"))) cmd.addAll(List.of("-S", base.resolve("stubs/res").toString()));
        for (Path res : aarRes) cmd.addAll(List.of("-S", res.toString()));
        if (Files.isDirectory(base.resolve("src/main/assets"))) cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        Path rDir = target.resolve("aapt-r");
        // Cleared so an R from an earlier run, in a package aapt no longer writes, is not left
        // behind.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // With --custom-package, aapt writes a single R under rDir at the path that writeRClasses
        // is given next. -F writes the resource package that test_config.properties points to.
        cmd.addAll(List.of("--custom-package", MERGED_PACKAGE, "-J", rDir.toString(), "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO puts aapt's messages in the build log, and a non-zero exit stops the build
        // before any R is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        writeRClasses(rDir.resolve(MERGED_PACKAGE.replace('.', '/') + "/R.java"), gen, packages);
        Path config = target.resolve("classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /**
     * The manifest for aapt: foreground-service types newer than framework-res 29 (microphone, API 30)
     * left out, as aapt v1 can't read them. Robolectric reads src/main/AndroidManifest.xml whole.
     */
    static Path aaptManifest() throws IOException {
        // Removes microphone only where it ends a list after another type: "camera|microphone"
        // becomes "camera", while "microphone" alone or "microphone|camera" is left unchanged.
        String xml = Files.readString(base.resolve("src/main/AndroidManifest.xml")).replace("|microphone\"", "\"");
        Path out = target.resolve("aapt/AndroidManifest.xml");
        Files.createDirectories(out.getParent());
        Files.writeString(out, xml);
        return out;
    }

    /** target/sources: src/main/java and stubs/ (their .java and .kt files), less the excluded ones. */
    static void copySources(Set<String> excluded) throws IOException {
        Path out = target.resolve("sources");
        deleteTree(out);
        // Collects the exclusion entries that matched a real file, so any entry left over after
        // the walk names no file and fails the build.
        Set<String> used = new HashSet<>();
        for (Path root : List.of(base.resolve("src/main/java"), base.resolve("stubs"))) {
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> files = Files.walk(root)) {
                for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    // Backslashes become slashes, so entries written with / match on every
                    // platform.
                    String rel = root.relativize(f).toString().replace('\\', '/');
                    // Only source files are copied; anything else under the roots is ignored.
                    if (!rel.endsWith(".java") && !rel.endsWith(".kt")) continue;
                    if (excluded.contains(rel)) { used.add(rel); continue; }
                    Path dest = out.resolve(rel);
                    Files.createDirectories(dest.getParent());
                    // Files.copy has no REPLACE_EXISTING here, so a path present in both
                    // src/main/java and stubs throws. A stub can only stand in for a source file
                    // that is also on the exclusion list.
                    Files.copy(f, dest);
                }
            }
        }
        excluded.removeAll(used);
        if (!excluded.isEmpty()) throw new IllegalStateException("excluded files that don't exist: " + excluded);
    }

    /** Unpacks target/aars: classes.jar and libs/*.jar into target/classes, res (rewritten for aapt v1) into target/aar-res. */
    static List<Path> unpackAars(Set<String> packages) throws IOException {
        Path classes = target.resolve("classes");
        Path resOut = target.resolve("aar-res");
        // Only aar-res is cleared; target/classes keeps other classes and has the jars' classes
        // written over it.
        deleteTree(resOut);
        List<Path> result = new ArrayList<>();
        List<Path> aars;
        // Files.list throws if target/aars is missing, and this method deletes that directory at
        // its end.
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            // Sorted, so the AARs are always handled in name order, and a class path found in two
            // jars ends up with the last one's file.
            aars = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            // Each AAR gets its own res directory, named after the file; for example, core.aar
            // goes to aar-res/core/res.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path res = resOut.resolve(name);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) { unzipJar(in, classes); }
                    } else if (n.equals("AndroidManifest.xml")) {
                        // The first package="..." in the manifest text is taken; a manifest
                        // without one adds no package.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes()));
                        if (m.find()) packages.add(m.group(1));
                    } else if (n.startsWith("res/") && keepResDir(n.split("/")[1])) {
                        byte[] bytes = zip.getInputStream(e).readAllBytes();
                        // Only XML is rewritten; images and other binary files are copied byte for
                        // byte.
                        if (n.endsWith(".xml")) bytes = rewrite(n, new String(bytes, "UTF-8")).getBytes("UTF-8");
                        Path dest = res.resolve(n);
                        Files.createDirectories(dest.getParent());
                        Files.write(dest, bytes);
                    }
                }
            }
            // An AAR whose kept res is empty, or that has none, adds no -S directory.
            if (Files.isDirectory(res.resolve("res"))) result.add(res.resolve("res"));
        }
        // Copied anew by each build, so an AAR the pom no longer names doesn't linger.
        deleteTree(target.resolve("aars"));
        return result;
    }

    /** aapt v1 reads framework-res of API 29: directories for newer API levels go. */
    static boolean keepResDir(String dir) {
        // For example, "values-v31" gives 31 and is dropped, "drawable-v21" is kept, and
        // "values-night" has no -vN and is kept.
        Matcher m = Pattern.compile("-v(\\d+)").matcher(dir);
        return !m.find() || Integer.parseInt(m.group(1)) <= 29;
    }

    /** Android attributes newer than framework-res 29, with their ids: aapt v1 can't read them. */
    static final Map<String, Integer> NEWER_ANDROID_ATTRS = Map.of("android:lStar", 0x01010647);
    /** The styleables that lost one of those attributes, to have it back in R (library code reads its index). */
    static final Map<String, Set<String>> droppedStyleableAttrs = new TreeMap<>();

    /** The aapt v1 rejections met in AAR res: id tags, formats and duplicates of android: attributes in a styleable, forward @id references, newer android: attributes. */
    static String rewrite(String name, String xml) {
        // For example, <id name="foo"/> becomes <item type="id" name="foo"/>.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // In layouts, each "@id/x" value becomes "@+id/x", so aapt defines the id even when the
        // reference comes before the id's declaration.
        if (name.contains("/layout")) xml = xml.replace("\"@id/", "\"@+id/");
        // Removes every occurrence of these attributes together with their value, for example '
        // android:lStar="0.5"', anywhere in the file.
        for (String attr : NEWER_ANDROID_ATTRS.keySet()) xml = xml.replaceAll("\\s" + attr + "=\"[^\"]*\"", "");
        // (?s) lets the lazy .*? span lines, so each styleable is matched on its own up to its
        // closing tag.
        Matcher m = Pattern.compile("(?s)<declare-styleable name=\"([^\"]+)\"[^>]*>.*?</declare-styleable>").matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            Set<String> seen = new HashSet<>();
            // Only self-closing attr elements naming an android: attribute match, and the
            // whitespace after them is swallowed so removed entries leave no blank line.
            Matcher a = Pattern.compile("<attr\\s[^>]*name=\"(android:[^\"]+)\"[^>]*/>\\s*").matcher(m.group());
            StringBuilder s = new StringBuilder();
            while (a.find()) {
                String attr = a.group(1);
                boolean newer = NEWER_ANDROID_ATTRS.containsKey(attr);
                if (newer) droppedStyleableAttrs.computeIfAbsent(m.group(1), k -> new TreeSet<>()).add(attr);
                // The first occurrence of each android: attribute is kept as a bare reference,
                // without its format; later duplicates and newer attributes become empty. For
                // example, two <attr name="android:textColor" format="color"/> lines become one
                // <attr name="android:textColor"/>.
                a.appendReplacement(s, !newer && seen.add(attr) ? Matcher.quoteReplacement("<attr name=\"" + attr + "\"/>\n") : "");
            }
            a.appendTail(s);
            // quoteReplacement stops any $ or \ in the rebuilt styleable from being read as a
            // group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(s.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Puts each dropped android: attribute back into its styleable's array (kept sorted, as obtainStyledAttributes needs) and index fields. */
    static String restoreDroppedAttrs(String r) {
        for (Map.Entry<String, Set<String>> e : droppedStyleableAttrs.entrySet()) {
            String styleable = e.getKey();
            // If aapt wrote no array for this styleable, it is skipped and its dropped attributes
            // are not restored.
            Matcher arr = Pattern.compile("(public static final int\\[\\] " + styleable + " = \\{)([^}]*)(\\};)").matcher(r);
            if (!arr.find()) continue;
            List<Integer> ids = new ArrayList<>();
            // Integer.decode reads aapt's 0x hex values.
            for (String v : arr.group(2).split(",")) if (!v.isBlank()) ids.add(Integer.decode(v.trim()));
            Map<String, Integer> fieldIds = new LinkedHashMap<>();
            // Records each index field's attribute id before re-sorting, so each field can be
            // pointed at its new position afterwards.
            Matcher f = Pattern.compile("public static int " + styleable + "_(\\w+) = (\\d+);").matcher(r);
            while (f.find()) fieldIds.put(f.group(1), ids.get(Integer.parseInt(f.group(2))));
            for (String attr : e.getValue()) {
                ids.add(NEWER_ANDROID_ATTRS.get(attr));
                // The field name follows aapt's pattern, so for a styleable Foo the attribute
                // android:lStar becomes Foo_android_lStar.
                fieldIds.put(attr.replace(':', '_'), NEWER_ANDROID_ATTRS.get(attr));
            }
            // For example, [0x0101009a, 0x7f040001] plus 0x01010647 sorts to [0x0101009a,
            // 0x01010647, 0x7f040001], which moves the app attribute's index from 1 to 2.
            Collections.sort(ids);
            String list = ids.stream().map(i -> String.format("0x%08x", i)).collect(Collectors.joining(", "));
            r = r.substring(0, arr.start()) + arr.group(1) + "\n            " + list + "\n        " + arr.group(3) + r.substring(arr.end());
            // Removes every old index field of this styleable, so the only index fields left are
            // the ones appended below.
            r = r.replaceAll("\\s*public static int " + styleable + "_\\w+ = \\d+;", "");
            StringBuilder fields = new StringBuilder();
            // Each field's index is its id's position in the sorted array, so a field keeps
            // pointing at the same attribute after the re-sort.
            fieldIds.forEach((field, id) -> fields.append("\n        public static int ").append(styleable).append('_').append(field)
                    .append(" = ").append(ids.indexOf(id)).append(';'));
            // The new fields are inserted right after the array's closing "};", which is found by
            // searching from the array's header.
            int at = r.indexOf(arr.group(1)) + arr.group(1).length();
            at = r.indexOf("};", at) + 2;
            r = r.substring(0, at) + fields + r.substring(at);
        }
        return r;
    }

    static void unzipJar(InputStream in, Path dir) throws IOException {
        // Not closed here, since that would close the caller's stream too; it reads the nested jar
        // entry by entry.
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            // Each jar's manifest is skipped, so the manifests of several jars don't overwrite one
            // another.
            if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
            Path dest = dir.resolve(e.getName());
            Files.createDirectories(dest.getParent());
            Files.copy(zin, dest, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** public.xml pinning every resource that res/ defines to the id that R.java gives it. */
    static Path writePublicIds() throws IOException {
        // Maps each R nested class to its fields and decimal ids, in file order.
        Map<String, Map<String, String>> ids = new LinkedHashMap<>();
        String type = null;
        // Only lines of the form "public static int name = <decimal>;" are read, so hex values or
        // final fields in R.java are not pinned.
        for (String line : Files.readAllLines(base.resolve("src/main/java/" + APP_PACKAGE.replace('.', '/') + "/R.java"))) {
            Matcher c = Pattern.compile("class (\\w+) \\{").matcher(line);
            Matcher f = Pattern.compile("public static int (\\w+) = (\\d+);").matcher(line);
            // Fields go under the most recently opened class, so R.java must list each nested
            // class header before its fields.
            if (c.find()) type = c.group(1);
            else if (f.find()) ids.computeIfAbsent(type, k -> new LinkedHashMap<>()).put(f.group(1), f.group(2));
        }
        Map<String, Set<String>> defined = definedResources(base.resolve("src/main/res"));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        ids.forEach((t, fields) -> {
            // Styleable fields are array indices, not resource ids, so they get no public entry.
            if (t.equals("styleable")) return;
            Set<String> names = defined.getOrDefault(t, Set.of());
            Map<String, String> byField = new HashMap<>();
            // R replaces dots with underscores, so a style "Theme.App" appears as the field
            // Theme_App; this maps the field back to the resource name.
            for (String n : names) byField.put(n.replace('.', '_'), n);
            fields.forEach((field, id) -> {
                // For ids, the field is the name itself. Each id is also declared as an item, so
                // aapt has it even where only a layout's @+id defines it.
                String n = t.equals("id") ? field : byField.get(field);
                // R fields that the app's res doesn't define, such as library resources, are not
                // pinned.
                if (n == null) return;
                if (t.equals("id")) xml.append("  <item type=\"id\" name=\"").append(n).append("\"/>\n");
                // The decimal id is written in hex; for example, 2131230720 becomes 0x7f080000.
                xml.append("  <public type=\"").append(t).append("\" name=\"").append(n)
                        .append("\" id=\"0x").append(Integer.toHexString(Integer.parseInt(id))).append("\"/>\n");
            });
        });
        Path out = target.resolve("public-res");
        deleteTree(out);
        Files.createDirectories(out.resolve("values"));
        // This is the directory passed as the first -S, so aapt reads these pins before any other
        // resource.
        Files.writeString(out.resolve("values/public.xml"), xml.append("</resources>\n").toString());
        return out;
    }

    /** The (type, name) pairs that a res directory defines: its files and the named entries of its values files. */
    static Map<String, Set<String>> definedResources(Path res) throws IOException {
        Map<String, Set<String>> defined = new HashMap<>();
        if (!Files.isDirectory(res)) return defined;
        Pattern entry = Pattern.compile("<(string-array|integer-array|array|string|color|dimen|style|attr|bool|integer|plurals|item)\\b([^>]*)>");
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // The qualifiers are cut from the directory name, so "drawable-hdpi" gives
                // drawable and "values-night" gives values. The file name is cut at its first dot,
                // so "ic_x.9.png" gives ic_x.
                String dir = f.getParent().getFileName().toString().split("-")[0];
                if (!dir.equals("values")) {
                    defined.computeIfAbsent(dir, k -> new HashSet<>()).add(f.getFileName().toString().replaceAll("\\..*", ""));
                    continue;
                }
                Matcher m = entry.matcher(Files.readString(f));
                while (m.find()) {
                    Matcher n = Pattern.compile("\\bname=\"([^\"]+)\"").matcher(m.group(2));
                    Matcher t = Pattern.compile("\\btype=\"([^\"]+)\"").matcher(m.group(2));
                    // Elements without a name, and references to android: attributes, define
                    // nothing; a style's <item> has no type and is also skipped below.
                    if (!n.find() || n.group(1).startsWith("android:")) continue;
                    // string-array, integer-array and array all map to the single array type that
                    // R uses.
                    String kind = m.group(1).endsWith("array") ? "array" : m.group(1);
                    // <item type="id" name="x"/> counts as the id x; an item without a type is
                    // skipped.
                    if (kind.equals("item")) { if (!t.find()) continue; kind = t.group(1); }
                    defined.computeIfAbsent(kind, k -> new HashSet<>()).add(n.group(1));
                }
            }
        }
        return defined;
    }

    /** The merged R (its nested classes made open) and, per library package, an R whose nested classes extend it. */
    static void writeRClasses(Path mergedR, Path out, Set<String> packages) throws IOException {
        // The dropped attributes are restored first. Then the nested classes lose final, because
        // the library R classes below extend them.
        String merged = restoreDroppedAttrs(Files.readString(mergedR)).replace("public static final class", "public static class");
        Path dest = out.resolve(MERGED_PACKAGE.replace('.', '/') + "/R.java");
        Files.createDirectories(dest.getParent());
        Files.writeString(dest, merged);
        List<String> types = new ArrayList<>();
        Matcher m = Pattern.compile("public static class (\\w+)").matcher(merged);
        while (m.find()) types.add(m.group(1));
        for (String pkg : packages) {
            // The app's own R.java is copied in from src/main/java by copySources, and a generated
            // one would be written over it at the same path.
            if (pkg.equals(APP_PACKAGE)) continue;
            StringBuilder r = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            // Static fields are inherited, so a reference such as somepkg.R.string.foo resolves to
            // the field in resources.merged.R.string.
            for (String t : types) r.append("    public static final class ").append(t).append(" extends ")
                    .append(MERGED_PACKAGE).append(".R.").append(t).append(" {}\n");
            Path f = out.resolve(pkg.replace('.', '/') + "/R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, r.append("}\n").toString());
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each child path before its parent, so every directory is already
            // empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
