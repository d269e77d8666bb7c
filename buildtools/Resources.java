/*
 * Runs once per build from the command line. main walks each AAR folder argument, and unpack
 * copies each AAR into its own work folder and its jar classes into classes or test-classes. Only
 * AARs of the first folder add res folders and manifest packages. writePublic then turns the app's
 * R$ tables into one pinned values file, using defined to skip names no folder defines. After that
 * aapt runs, and the test properties file is written only if aapt succeeds. A stamp file skips
 * AARs already unpacked.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step (run by pom.xml with `java buildtools/Resources.java`): Maven puts no AAR on a class
 * path, so this unpacks every AAR that the build resolved, pins the fixed resource numbers and runs
 * Debian's aapt.
 *  1. each AAR's classes.jar (and libs/*.jar) is unpacked into the given classes directory;
 *  2. the R$id/R$drawable/R$integer/R$interpolator tables of the original build become aapt public
 *     ids (an id is always declared; the other types only where some res folder defines the name);
 *  3. aapt makes R.java for the app, every library package with resources and the extra packages,
 *     and the resource package that Robolectric loads (test_config.properties).
 * Arguments: basedir buildDir mainAarDir testAarDir
 */
public class Resources {
  static final String APP = "net.evnotec.letao";
  /**
   * Captures a field's name and its value, written either in decimal, possibly negative, or as 0x
   * hex; writePublic parses both forms.
   */
  static final Pattern FIELD = Pattern.compile("public static final int (\\w+)\\s*=\\s*(-?\\d+|0x[0-9a-fA-F]+);");
  static final Pattern PACKAGE = Pattern.compile("package=\"([\\w.]+)\"");

  public static void main(String[] args) throws Exception {
    Path base = Paths.get(args[0]).toAbsolutePath(), build = Paths.get(args[1]).toAbsolutePath();
    Path classes = build.resolve("classes"), testClasses = build.resolve("test-classes");
    Path work = build.resolve("aar"), gen = build.resolve("generated-sources/r");
    List<Path> resDirs = new ArrayList<>();
    Set<String> packages = new TreeSet<>();
    for (int i = 2; i < args.length; i++) {
      Path dir = Paths.get(args[i]);
      if (!Files.isDirectory(dir)) continue;
      // Argument two is the main AAR folder and feeds classes; every later argument feeds
      // test-classes.
      Path target = i == 2 ? classes : testClasses;
      try (Stream<Path> s = Files.list(dir)) {
        // Sorting keeps the AAR order, and with it the order of the -S folders, the same from
        // build to build.
        for (Path aar : s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList())) {
          // Each AAR gets its own work folder named after the file without .aar, e.g. foo-1.0.aar
          // unpacks into aar/foo-1.0.
          Path out = work.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
          unpack(aar, out, target);
          // Only main AARs with a res folder and a non-empty R.txt take part in resource
          // generation; test AARs only add classes.
          if (i == 2 && Files.isDirectory(out.resolve("res")) && nonEmpty(out.resolve("R.txt"))) {
            resDirs.add(out.resolve("res"));
            Matcher m = PACKAGE.matcher(Files.readString(out.resolve("AndroidManifest.xml")));
            if (m.find()) packages.add(m.group(1));
          }
        }
      }
    }
    Path appRes = base.resolve("src/main/res");
    Path pinned = build.resolve("generated-res/fixed");
    List<Path> all = new ArrayList<>();
    if (Files.isDirectory(appRes)) all.add(appRes);
    all.addAll(resDirs);
    // defined scans the app and library folders alike, so a library's drawable can keep its pinned
    // number too.
    writePublic(base.resolve("src/main/java/net/evnotec/letao"), pinned, all);

    packages.remove(APP);
    Files.createDirectories(gen);
    Path apk = build.resolve("resources.ap_");
    // -m writes R.java under package folders inside gen, -f overwrites earlier output, and -I
    // links against the framework resources.
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
        "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", gen.toString(),
        "-F", apk.toString(), "--extra-packages", String.join(":", packages)));
    // The pinned folder goes first; --auto-add-overlay lets the later folders add resources it
    // lacks.
    cmd.add("-S"); cmd.add(pinned.toString());
    for (Path r : all) { cmd.add("-S"); cmd.add(r.toString()); }
    Path assets = base.resolve("src/main/assets");
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    // inheritIO sends aapt's output to the build log; a nonzero exit stops the build before the
    // properties file is written.
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

    // Written under test-classes so the test class path finds it; the assets path is recorded even
    // when that folder does not exist.
    Path config = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(config.getParent());
    Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
        + "android_merged_assets=" + assets + "\n"
        + "android_resource_apk=" + apk + "\n"
        + "android_custom_package=" + APP + "\n");
  }

  static boolean nonEmpty(Path p) throws IOException {
    return Files.exists(p) && Files.size(p) > 0;
  }

  /** Unpacks the AAR into out, and its jars' classes into classes (once per AAR file). */
  static void unpack(Path aar, Path out, Path classes) throws IOException {
    Path stamp = out.resolve(".unpacked");
    // Work is skipped when the stamp is at least as new as the AAR and the classes folder exists;
    // a newer AAR unpacks again and overwrites.
    if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) >= 0
        && Files.isDirectory(classes)) return;
    try (ZipFile zip = new ZipFile(aar.toFile())) {
      for (ZipEntry e : Collections.list(zip.entries())) {
        if (e.isDirectory()) continue;
        Path dest = out.resolve(e.getName()).normalize();
        // Entries whose normalized path leaves out are skipped, so names containing .. write
        // nothing.
        if (!dest.startsWith(out)) continue;
        Files.createDirectories(dest.getParent());
        try (InputStream in = zip.getInputStream(e)) { Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING); }
      }
    }
    List<Path> jars = new ArrayList<>();
    if (Files.exists(out.resolve("classes.jar"))) jars.add(out.resolve("classes.jar"));
    if (Files.isDirectory(out.resolve("libs")))
      try (Stream<Path> s = Files.list(out.resolve("libs"))) { s.filter(j -> j.toString().endsWith(".jar")).forEach(jars::add); }
    for (Path jar : jars) {
      try (ZipFile zip = new ZipFile(jar.toFile())) {
        for (ZipEntry e : Collections.list(zip.entries())) {
          // && binds tighter than ||, so directories are skipped and META-INF entries too, except
          // .kotlin_module files: META-INF/MANIFEST.MF is skipped, META-INF/x.kotlin_module is
          // copied.
          if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().endsWith(".kotlin_module")) continue;
          Path dest = classes.resolve(e.getName()).normalize();
          if (!dest.startsWith(classes)) continue;
          Files.createDirectories(dest.getParent());
          try (InputStream in = zip.getInputStream(e)) { Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING); }
        }
      }
    }
    // The stamp is written last, so an unpack cut short leaves no stamp and runs again next build.
    Files.writeString(stamp, "");
  }

  /** values/public.xml from the R$*.java tables: each name keeps its number where it is defined. */
  static void writePublic(Path tables, Path pinned, List<Path> resDirs) throws IOException {
    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String type : List.of("id", "drawable", "integer", "interpolator")) {
      Path table = tables.resolve("R$" + type + ".java");
      if (!Files.exists(table)) continue;
      Set<String> defined = type.equals("id") ? null : defined(type, resDirs);
      Matcher m = FIELD.matcher(Files.readString(table));
      while (m.find()) {
        String name = m.group(1);
        if (defined != null && !defined.contains(name)) continue;
        // Hex is parsed unsigned and decimal signed; toHexString prints the same bits, so
        // 0x7f080001 stays 7f080001 and decimal -1 becomes ffffffff.
        int id = m.group(2).startsWith("0x") ? Integer.parseUnsignedInt(m.group(2).substring(2), 16) : Integer.parseInt(m.group(2));
        // An id also gets an item declaration, so the name exists for its public entry even when
        // no layout declares it.
        if (type.equals("id")) xml.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
        xml.append("  <public type=\"").append(type).append("\" name=\"").append(name)
            .append("\" id=\"0x").append(Integer.toHexString(id)).append("\"/>\n");
      }
    }
    xml.append("</resources>\n");
    Path values = pinned.resolve("values");
    Files.createDirectories(values);
    Files.writeString(values.resolve("public_fixed.xml"), xml.toString(), StandardCharsets.UTF_8);
  }

  /** Names of a type that some res folder defines, as a file in a drawable folder or a values entry. */
  static Set<String> defined(String type, List<Path> resDirs) throws IOException {
    Set<String> names = new HashSet<>();
    // First branch: a tag of the type, or an item whose type comes before its name (group 1);
    // second branch: an item whose name comes first (group 2). Both <integer name="max"> and <item
    // name="x" type="integer"> match.
    Pattern value = Pattern.compile("<(?:" + type + "|item[^>]*type=\"" + type + "\")[^>]*name=\"(\\w+)\""
        + "|<item[^>]*name=\"(\\w+)\"[^>]*type=\"" + type + "\"");
    for (Path res : resDirs) {
      try (Stream<Path> dirs = Files.list(res)) {
        for (Path dir : dirs.collect(Collectors.toList())) {
          String d = dir.getFileName().toString();
          try (Stream<Path> files = Files.list(dir)) {
            for (Path f : files.collect(Collectors.toList())) {
              String n = f.getFileName().toString();
              // A file in a folder named after the type, with or without qualifiers such as -hdpi,
              // counts by the part before its first dot: icon.9.png gives icon.
              if (d.equals(type) || d.startsWith(type + "-")) names.add(n.substring(0, n.indexOf('.')));
              else if (d.equals("values") || d.startsWith("values-")) {
                Matcher m = value.matcher(Files.readString(f));
                while (m.find()) names.add(m.group(1) != null ? m.group(1) : m.group(2));
              }
            }
          }
        }
      }
    }
    return names;
  }
}
