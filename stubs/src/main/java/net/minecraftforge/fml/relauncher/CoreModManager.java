// Stand-in for FML: not its code.
// A java agent: loads the coremod plugins named on the command line or in jar manifests and runs their transformers.
package net.minecraftforge.fml.relauncher;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.Manifest;
import net.minecraft.launchwrapper.IClassTransformer;

public class CoreModManager {
    public static void premain(String agentArgs, Instrumentation instrumentation) throws Exception {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        Set<String> plugins = new LinkedHashSet<String>();
        for (String name : System.getProperty("fml.coreMods.load", "").split(",")) {
            if (!name.trim().isEmpty()) {
                plugins.add(name.trim());
            }
        }
        Enumeration<URL> manifests = loader.getResources("META-INF/MANIFEST.MF");
        while (manifests.hasMoreElements()) {
            InputStream in = manifests.nextElement().openStream();
            try {
                String name = new Manifest(in).getMainAttributes().getValue("FMLCorePlugin");
                if (name != null && !name.trim().isEmpty()) {
                    plugins.add(name.trim());
                }
            } finally {
                in.close();
            }
        }
        List<IClassTransformer> transformers = new ArrayList<IClassTransformer>();
        // Plugins run in the order found, while FML sorts them by SortingIndex, which is not read
        // here.
        for (String name : plugins) {
            IFMLLoadingPlugin plugin = (IFMLLoadingPlugin) Class.forName(name, true, loader).getConstructor().newInstance();
            // FML fills this map with launch data such as the coremod list; here it is empty.
            plugin.injectData(new HashMap<String, Object>());
            String[] classes = plugin.getASMTransformerClass();
            for (String transformer : classes == null ? new String[0] : classes) {
                transformers.add((IClassTransformer) Class.forName(transformer, true, loader).getConstructor().newInstance());
            }
        }
        for (final IClassTransformer transformer : transformers) {
            instrumentation.addTransformer(new ClassFileTransformer() {
                @Override
                public byte[] transform(ClassLoader classLoader, String className, Class<?> redefined,
                        ProtectionDomain domain, byte[] bytes) {
                    if (classLoader == null || className == null) {
                        return null;
                    }
                    try {
                        String dotName = className.replace('/', '.');
                        // Both name arguments get the same string, while FML may pass a different
                        // transformed name.
                        byte[] result = transformer.transform(dotName, dotName, bytes);
                        return result == bytes ? null : result;
                    } catch (Throwable t) {
                        t.printStackTrace();
                        return null;
                    }
                }
            });
        }
    }
}
