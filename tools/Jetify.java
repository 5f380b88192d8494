// Build tool: turns an AndroidX AAR back into a support-library AAR with the served jetifier
// (reversed mode), then unpacks its classes.jar and res/ for the build. The served AAR is compiled
// for Java 21 (class version 65) with no feature past Java 17, so classes.jar is marked 61 for JDK 17.
// Usage: java -cp <jetifier jars> tools/Jetify.java <in.aar> <out dir>
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class Jetify {
    /**
     * Turns args[0], an AAR, into a support-library AAR inside args[1], unpacks it there, and
     * patches classes.jar last, since that jar exists only once unpacking is done.
     */
    public static void main(String[] args) throws Exception {
        File in = new File(args[0]);
        File outDir = new File(args[1]);
        outDir.mkdirs();
        File reversed = new File(outDir, in.getName());
        // The processor uses the default jetifier config, and its output is written into the
        // output directory under the input AAR's file name.
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), true, false, true, false, false, null);
        processor.transform2(Collections.singleton(new FileMapping(in, reversed)), true, false);
        try (ZipFile zip = new ZipFile(reversed)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) continue;
                // Resolving, normalizing and then checking the prefix means an entry name with
                // ".." that would land outside outDir is skipped without notice.
                Path target = outDir.toPath().resolve(entry.getName()).normalize();
                if (!target.startsWith(outDir.toPath())) continue;
                // Parent directories are created here because directory entries were skipped above
                // and an archive need not list them.
                Files.createDirectories(target.getParent());
                try (InputStream stream = zip.getInputStream(entry)) {
                    Files.copy(stream, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        markJava17(new File(outDir, "classes.jar"));
    }

    private static void markJava17(File jar) throws Exception {
        // The copy goes to a sibling file because the jar is still open for reading, and it
        // replaces the jar only after both streams close.
        File patched = new File(jar.getParentFile(), "classes-java17.jar");
        try (ZipFile zip = new ZipFile(jar);
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(patched))) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream stream = zip.getInputStream(entry)) {
                    stream.transferTo(bytes);
                }
                byte[] data = bytes.toByteArray();
                // Bytes 6–7 of a class file hold its big-endian major version. For 65 (0x0041),
                // data[7] is 65 > 61, so the bytes become 0 and 61. The length check keeps both
                // indices in range, and non-class entries are copied unchanged.
                if (entry.getName().endsWith(".class") && data.length > 8 && data[7] > 61) {
                    data[6] = 0;
                    data[7] = 61;
                }
                // The new entry takes only the old entry's name.
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(patched.toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
