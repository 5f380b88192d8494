// Build tool for the served kotlin-android-extensions 1.9.25 compiler plugin, which the files that
// import kotlinx.android.synthetic need:
// - it is built for the shaded kotlin-compiler-embeddable (org.jetbrains.kotlin.com.intellij), while
//   kotlin-maven-plugin runs the plain kotlin-compiler (com.intellij): those references are rewritten;
// - since Kotlin 1.8 its registrar first reports "no longer supported" as an error and stops the
//   build, though the synthetic views still work: that report (reportRemovedError) is emptied.
// Usage: java -cp <asm jars> tools/KotlinAndroidExtensions.java <in.jar> <out.jar>
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class KotlinAndroidExtensions {
    private static final String SHADED = "org/jetbrains/kotlin/com/intellij/";

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String internalName) {
                return internalName.startsWith(SHADED)
                        ? "com/intellij/" + internalName.substring(SHADED.length()) : internalName;
            }
        };
        try (ZipFile zip = new ZipFile(args[0]);
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) continue;
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream stream = zip.getInputStream(entry)) {
                    stream.transferTo(bytes);
                }
                byte[] data = bytes.toByteArray();
                if (entry.getName().endsWith(".class")) {
                    ClassWriter writer = new ClassWriter(0);
                    ClassVisitor noRemovedError = new ClassVisitor(Opcodes.ASM9, writer) {
                        @Override
                        public MethodVisitor visitMethod(int access, String name, String descriptor,
                                                         String signature, String[] exceptions) {
                            MethodVisitor method = super.visitMethod(access, name, descriptor, signature, exceptions);
                            if (!name.equals("reportRemovedError")) return method;
                            method.visitCode();
                            method.visitInsn(Opcodes.RETURN);
                            method.visitMaxs(0, 2);
                            method.visitEnd();
                            return null;
                        }
                    };
                    new ClassReader(data).accept(new ClassRemapper(noRemovedError, remapper), 0);
                    data = writer.toByteArray();
                }
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }
}
