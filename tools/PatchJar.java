// Build-time tool: copies the kotlin-android-extensions compiler plugin jar (built for the embeddable compiler) with its
// class-file names moved from org/jetbrains/kotlin/com/intellij/ to com/intellij/, so that the plain compiler that
// kotlin-maven-plugin 1.7.22 runs can load it. Usage: java PatchJar.java <in.jar> <out.jar>
import java.io.*;
import java.util.zip.*;

/**
 * Copies a zip archive entry by entry, replacing one package prefix, in both slash and dot form,
 * in every file that is not a directory. Class files go through patchClass, which walks the
 * constant pool and passes only UTF-8 entries to swap, rewriting each string together with its
 * length field. Other files are rewritten by swap as whole Latin-1 text. Each entry is written
 * under a new ZipEntry that carries only the name.
 */
public class PatchJar {
    static byte[] swap(byte[] b) {
        // Latin-1 maps every byte to one char and back, so bytes outside the matched text
        // round-trip unchanged.
        String s = new String(b, java.nio.charset.StandardCharsets.ISO_8859_1);
        s = s.replace("org/jetbrains/kotlin/com/intellij/", "com/intellij/").replace("org.jetbrains.kotlin.com.intellij.", "com.intellij.");
        return s.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    static byte[] patchClass(byte[] in) throws IOException {
        DataInputStream d = new DataInputStream(new ByteArrayInputStream(in));
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(bo);
        o.writeInt(d.readInt()); o.writeShort(d.readUnsignedShort()); o.writeShort(d.readUnsignedShort());
        // The pool count is one more than its number of slots, so slots run from 1 to n-1.
        int n = d.readUnsignedShort(); o.writeShort(n);
        for (int i = 1; i < n; i++) {
            int tag = d.readUnsignedByte(); o.writeByte(tag);
            switch (tag) {
                // The length is rewritten because each match shrinks the string, by 21 bytes for
                // the slash form.
                case 1: { byte[] u = new byte[d.readUnsignedShort()]; d.readFully(u); u = swap(u); o.writeShort(u.length); o.write(u); break; }
                // Long and double constants take two slots, so the index skips one.
                case 5: case 6: o.writeLong(d.readLong()); i++; break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: o.writeInt(d.readInt()); break;
                case 15: o.writeByte(d.readUnsignedByte()); o.writeShort(d.readUnsignedShort()); break;
                case 7: case 8: case 16: case 19: case 20: o.writeShort(d.readUnsignedShort()); break;
                default: throw new IOException("constant pool tag " + tag);
            }
        }
        // Everything after the constant pool is copied unchanged.
        byte[] rest = new byte[d.available()]; d.readFully(rest); o.write(rest);
        return bo.toByteArray();
    }

    public static void main(String[] a) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(a[0]));
             ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(a[1]))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int r; (r = zin.read(buf)) > 0; ) b.write(buf, 0, r);
                byte[] data = b.toByteArray();
                if (!e.isDirectory()) data = e.getName().endsWith(".class") ? patchClass(data) : swap(data);
                zout.putNextEntry(new ZipEntry(e.getName()));
                zout.write(data);
                zout.closeEntry();
            }
        }
    }
}
