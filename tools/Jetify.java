// Build-time tool: runs Jetifier over an AAR built on the old support library, so that it works with AndroidX.
// Usage: java -cp <jetifier-processor classpath> Jetify.java <in.aar> <out.aar>
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Collections;

public class Jetify {
    public static void main(String[] a) {
        Processor p = Processor.Companion.createProcessor(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, null, null);
        p.transform(Collections.singleton(new FileMapping(new File(a[0]), new File(a[1]))), false);
    }
}
