// Build tool (run by exec-maven-plugin in generate-sources; JDK only): prepares what Maven cannot do for Android.
// 1. Extracts the AARs listed by maven-dependency-plugin: classes.jar and libs/*.jar of compile-scope AARs into
//    target/classes, of runtime/test-scope AARs into target/test-classes; their res/, assets/ and manifest into
//    target/android/aars (res/ rewritten into forms that aapt 10 accepts). Done again only when the list changes.
// 2. Merges the libraries' permissions and <application> children into the app's manifest.
// 3. Links the app's and the libraries' resources with aapt (R.java + resources.ap_).
// 4. Writes com/android/tools/test_config.properties, which tells Robolectric where the resources are.
// Arguments: android-dir classes-dir test-classes-dir r-source-dir framework-res.apk app-package
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AarPrep {
    /**
     * The namespace URI that the android: prefix is bound to in manifests. Every getAttributeNS
     * and setAttributeNS call here uses it, which works only because the parser in mergeManifests
     * is namespace-aware.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public static void main(String[] args) throws Exception {
        Path android = Path.of(args[0]), classes = Path.of(args[1]), testClasses = Path.of(args[2]), rDir = Path.of(args[3]);
        String framework = args[4], appPackage = args[5];
        Path aars = android.resolve("aars"), stamp = android.resolve("aars.stamp"), apk = android.resolve("resources.ap_");
        Path mergedManifest = android.resolve("AndroidManifest.xml");

        List<Path> compileAars = readList(android.resolve("aar-compile.txt")), testAars = readList(android.resolve("aar-test.txt"));
        // The key is the string form of both lists. It changes when an AAR is added, removed,
        // reordered or moved between the lists, but not when a file changes at the same path.
        String key = compileAars + "\n" + testAars;
        if (!Files.exists(stamp) || !Files.readString(stamp).equals(key)) {
            System.out.println("[aar] extracting " + (compileAars.size() + testAars.size()) + " AARs");
            // Classes and R sources are wiped together with the extracted AARs, so classes from a
            // dropped AAR do not linger and the service files that unjar appends to start out
            // empty.
            for (Path dir : List.of(aars, classes, testClasses, rDir)) deleteTree(dir);
            int i = 0;
            // One counter runs across both loops, so three compile AARs get 000-, 001- and 002-,
            // and the first test AAR gets 003-. The sort below then returns them in list order.
            for (Path aar : compileAars) extract(aar, classes, aars.resolve(String.format("%03d-%s", i++, baseName(aar))));
            for (Path aar : testAars) extract(aar, testClasses, aars.resolve(String.format("%03d-%s", i++, baseName(aar))));
            Files.writeString(stamp, key);
        }
        // This is needed when both lists are empty, because then nothing was extracted and the
        // directory may not exist for Files.list.
        Files.createDirectories(aars);
        List<Path> libraries;
        // The lexical sort of the numbered directories restores the listed order. That order
        // decides which library's manifest entry is kept and the -S and -A order passed to aapt.
        try (Stream<Path> s = Files.list(aars)) { libraries = s.sorted().collect(Collectors.toList()); }

        Path appManifest = Path.of("src/main/AndroidManifest.xml"), appRes = Path.of("src/main/res"), appAssets = Path.of("src/main/assets");
        // Absent paths count as 0. The stamp is rewritten on each extraction, so newly extracted
        // AARs also force a relink.
        long newestInput = Math.max(newest(stamp), Math.max(newest(appManifest), Math.max(newest(appRes), newest(appAssets))));
        // The manifest merge shares this check because aapt reads the merged manifest.
        if (!Files.exists(apk) || !Files.exists(rDir) || Files.getLastModifiedTime(apk).toMillis() < newestInput) {
            Set<String> extraPackages = mergeManifests(appManifest, libraries, mergedManifest, appPackage);
            runAapt(mergedManifest, appRes, appAssets, libraries, extraPackages, framework, rDir, apk);
        }

        // The config is rewritten on every run, with absolute paths so they resolve from any
        // working directory.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + mergedManifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    static List<Path> readList(Path file) throws IOException {
        // A missing file, or one holding only whitespace, yields an empty list rather than a
        // single empty path.
        String text = Files.exists(file) ? Files.readString(file).trim() : "";
        return text.isEmpty() ? List.of() : Arrays.stream(text.split(File.pathSeparator)).map(Path::of).collect(Collectors.toList());
    }

    static String baseName(Path aar) {
        String name = aar.getFileName().toString();
        // This cuts off the last four characters, so the name must end in .aar: library-1.0.aar
        // gives library-1.0.
        return name.substring(0, name.length() - ".aar".length());
    }

    static void extract(Path aar, Path classDir, Path outDir) throws IOException {
        Files.createDirectories(outDir);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            ZipEntry manifestEntry = zip.getEntry("AndroidManifest.xml");
            String manifest = manifestEntry == null ? "" : new String(zip.getInputStream(manifestEntry).readAllBytes(), StandardCharsets.UTF_8);
            Matcher packageMatch = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
            // The package com.lib.ui becomes com/lib/ui/R$, which is the prefix of internal names
            // such as com/lib/ui/R$string inside class files. This is null when there is no
            // manifest or no package attribute, and then unjar never scans.
            String ownR = packageMatch.find() ? packageMatch.group(1).replace('.', '/') + "/R$" : null;
            boolean usesOwnR = false;
            for (ZipEntry entry : Collections.list(zip.entries())) {
                String name = entry.getName();
                if (entry.isDirectory()) continue;
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(entry)) { usesOwnR |= unjar(in, classDir, ownR); }
                } else if (name.startsWith("res/") || name.startsWith("assets/") || name.equals("AndroidManifest.xml")) {
                    Path target = outDir.resolve(name);
                    Files.createDirectories(target.getParent());
                    try (InputStream in = zip.getInputStream(entry)) {
                        // Only XML under res is rewritten. Other res files, assets and the
                        // manifest are copied byte for byte.
                        if (name.startsWith("res/") && name.endsWith(".xml")) {
                            Files.writeString(target, rewriteResource(name, new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                        } else {
                            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
            if (usesOwnR) Files.writeString(outDir.resolve("uses-own-R"), "");   // its classes need R in its package
        }
    }

    // Class files, Kotlin module files (kotlinc needs them for top-level functions) and joined service files.
    // Tells whether a class refers to ownR (its library's R class, e.g. "androidx/appcompat/R$").
    static boolean unjar(InputStream jar, Path classDir, String ownR) throws IOException {
        boolean usesOwnR = false;
        ZipInputStream in = new ZipInputStream(jar);
        for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
            String name = entry.getName();
            if (entry.isDirectory()) continue;
            boolean service = name.startsWith("META-INF/services/");
            // From META-INF, only service registrations and .kotlin_module files are kept;
            // manifests, signatures and other metadata are dropped.
            if (name.startsWith("META-INF/") && !service && !name.endsWith(".kotlin_module")) continue;
            Path target = classDir.resolve(name);
            Files.createDirectories(target.getParent());
            if (service) {
                // The text is trimmed and given one final newline, so that when several jars
                // register the same service, appending keeps each provider on its own line.
                byte[] lines = (new String(in.readAllBytes(), StandardCharsets.UTF_8).trim() + "\n").getBytes(StandardCharsets.UTF_8);
                Files.write(target, lines, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } else {
                byte[] bytes = in.readAllBytes();
                // A plain write truncates the file, so when a class is present in two jars, the
                // copy extracted later wins.
                Files.write(target, bytes);
                // ISO-8859-1 maps each byte to one char, so the ASCII prefix can be found in the
                // raw bytes. Scanning stops after the first hit.
                if (ownR != null && name.endsWith(".class") && !usesOwnR) usesOwnR = new String(bytes, StandardCharsets.ISO_8859_1).contains(ownR);
            }
        }
        return usesOwnR;
    }

    // aapt 10 rejects three newer forms: <id name>, a format on an android: attr, a forward @id reference.
    static String rewriteResource(String name, String xml) {
        if (name.startsWith("res/values")) {
            // <id name="x"/> becomes <item type="id" name="x"/>. Requiring whitespace after <id
            // leaves tags such as <idle> untouched, and $1 puts that whitespace back.
            xml = xml.replaceAll("<id(\\s)", "<item type=\"id\"$1").replace("</id>", "</item>");
            return Pattern.compile("<attr\\b[^>]*>").matcher(xml).replaceAll(m -> {
                String tag = m.group();
                // Only start tags of attrs named android:... lose their format attribute.
                // quoteReplacement keeps any $ or \ in the tag literal.
                return Matcher.quoteReplacement(tag.contains("name=\"android:") ? tag.replaceAll("\\s+format=\"[^\"]*\"", "") : tag);
            });
        }
        // Outside the values folders, "@id/foo" becomes "@+id/foo", which defines the id if no
        // earlier file did.
        return xml.replace("\"@id/", "\"@+id/");
    }

    static Set<String> mergeManifests(Path appManifest, List<Path> libraries, Path merged, String appPackage) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(appManifest.toFile());
        Element root = doc.getDocumentElement();
        Element application = firstChild(root, "application");
        Set<String> present = new HashSet<>();
        // Keys are the tag plus android:name, for example "activity com.lib.Main". The root's and
        // the application's children share one set, and unnamed elements all get the key "tag ",
        // so only the first unnamed element of each tag survives.
        for (Element e : children(root)) present.add(e.getTagName() + " " + e.getAttributeNS(ANDROID_NS, "name"));
        for (Element e : children(application)) present.add(e.getTagName() + " " + e.getAttributeNS(ANDROID_NS, "name"));

        Set<String> extraPackages = new LinkedHashSet<>();
        for (Path library : libraries) {
            Path manifest = library.resolve("AndroidManifest.xml");
            if (!Files.exists(manifest)) continue;
            Element libRoot = factory.newDocumentBuilder().parse(manifest.toFile()).getDocumentElement();
            String libPackage = libRoot.getAttribute("package");
            if (Files.exists(library.resolve("uses-own-R"))) extraPackages.add(libPackage);
            List<Element> imports = new ArrayList<>();
            for (Element e : children(libRoot)) {
                if (e.getTagName().equals("uses-permission") || e.getTagName().equals("permission")) imports.add(e);
            }
            Element libApplication = firstChild(libRoot, "application");
            if (libApplication != null) imports.addAll(children(libApplication));
            for (Element e : imports) {
                String name = e.getAttributeNS(ANDROID_NS, "name");
                // A relative name such as .Svc in library com.lib becomes com.lib.Svc, since under
                // the app's manifest it would otherwise resolve against the app package.
                if (name.startsWith(".")) name = libPackage + name;
                // add returns false when the app or an earlier library already holds the key, so
                // the first occurrence wins and later duplicates are dropped whole.
                if (!present.add(e.getTagName() + " " + name)) continue;
                Element copy = (Element) doc.importNode(e, true);
                if (!name.isEmpty()) copy.setAttributeNS(ANDROID_NS, "android:name", name);
                // Permissions go under the app's root, and application children go under the app's
                // <application>.
                Node parent = e.getParentNode() == libRoot ? root : application;
                parent.appendChild(copy);
            }
        }
        cleanAttributes(root, appPackage);
        // Otherwise the old whitespace text would stay alongside the indentation that the
        // transformer adds.
        removeBlankText(root);
        extraPackages.remove(appPackage);
        Files.createDirectories(merged.getParent());
        var transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.transform(new DOMSource(doc), new StreamResult(merged.toFile()));
        return extraPackages;
    }

    // ${applicationId} placeholders get the app package; tools: attributes are for Gradle's merger only.
    static void cleanAttributes(Element element, String appPackage) {
        NamedNodeMap attributes = element.getAttributes();
        // The loop walks backwards because removing an attribute shifts the later indices of the
        // live NamedNodeMap.
        for (int i = attributes.getLength() - 1; i >= 0; i--) {
            Attr attr = (Attr) attributes.item(i);
            if ("http://schemas.android.com/tools".equals(attr.getNamespaceURI())) element.removeAttributeNode(attr);
            else if (attr.getValue().contains("${applicationId}")) attr.setValue(attr.getValue().replace("${applicationId}", appPackage));
        }
        for (Element child : children(element)) cleanAttributes(child, appPackage);
    }

    static void removeBlankText(Node node) {
        for (Node n = node.getFirstChild(), next; n != null; n = next) {
            // The next sibling is read before n may be removed, because a removed node no longer
            // has a sibling.
            next = n.getNextSibling();
            if (n.getNodeType() == Node.TEXT_NODE && n.getTextContent().isBlank()) node.removeChild(n);
            else removeBlankText(n);
        }
    }

    static void runAapt(Path manifest, Path appRes, Path appAssets, List<Path> libraries, Set<String> extraPackages,
                        String framework, Path rDir, Path apk) throws Exception {
        // Old R sources and the old apk are removed first, so neither outlives a failed or changed
        // link.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Files.deleteIfExists(apk);
        // -m writes R.java into package directories under -J. -I supplies the framework resources
        // that android: references resolve against. --auto-add-overlay lets a later -S directory
        // add resources that earlier ones lack.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", framework));
        if (Files.isDirectory(appRes)) command.addAll(List.of("-S", appRes.toString()));   // the app's res first: it wins
        for (Path library : libraries) {
            if (Files.isDirectory(library.resolve("res"))) command.addAll(List.of("-S", library.resolve("res").toString()));
        }
        if (Files.isDirectory(appAssets)) command.addAll(List.of("-A", appAssets.toString()));
        for (Path library : libraries) {
            if (Files.isDirectory(library.resolve("assets"))) command.addAll(List.of("-A", library.resolve("assets").toString()));
        }
        // Packages are joined with ':', as in com.lib.a:com.lib.b, so aapt also writes an R class
        // for each of them.
        if (!extraPackages.isEmpty()) command.addAll(List.of("--extra-packages", String.join(":", extraPackages)));
        command.addAll(List.of("-J", rDir.toString(), "-F", apk.toString()));
        System.out.println("[aar] aapt package (" + libraries.size() + " libraries)");
        int exit;
        try {
            // inheritIO sends aapt's output straight into the build log, and waitFor blocks until
            // aapt ends.
            exit = new ProcessBuilder(command).inheritIO().start().waitFor();
        } catch (IOException e) {
            throw new IOException("aapt not found: apt-get install -y aapt android-framework-res", e);
        }
        if (exit != 0) {
            // Removing both outputs makes the check in main relink on the next run.
            deleteTree(rDir);
            Files.deleteIfExists(apk);
            System.err.println("[aar] aapt failed (exit " + exit + ")");
            // This exits the JVM with aapt's exit code, ending the tool before the test config is
            // written.
            System.exit(exit);
        }
    }

    static Element firstChild(Element parent, String tag) {
        return children(parent).stream().filter(e -> e.getTagName().equals(tag)).findFirst().orElse(null);
    }

    static List<Element> children(Element parent) {
        List<Element> result = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) result.add((Element) n);
        }
        return result;
    }

    static long newest(Path path) throws IOException {
        if (!Files.exists(path)) return 0;
        try (Stream<Path> s = Files.walk(path)) {
            return s.mapToLong(p -> p.toFile().lastModified()).max().orElse(0);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts a/b before a, so each directory is emptied before it is
            // deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
