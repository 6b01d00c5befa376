package com.kb019.betterkoreanchat.coremod;

import java.util.Map;

import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

/**
 * Named by the jar manifest's FMLCorePlugin entry; FML loads it before the game's classes and
 * runs its transformer over them.
 */
// Sorted after FML's own deobfuscation, so the transformer sees SRG member names.
@IFMLLoadingPlugin.SortingIndex(1001)
public final class BkcLoadingPlugin implements IFMLLoadingPlugin {

    @Override
    public String[] getASMTransformerClass() {
        // The class name is resolved by FML's class loader, which then runs this transformer over
        // each loaded class.
        return new String[] {BkcClassTransformer.class.getName()};
    }

    @Override
    public String getModContainerClass() {
        // The coremod adds no mod container, setup class or access transformer, so these return
        // null.
        return null;
    }

    @Override
    public String getSetupClass() {
        return null;
    }

    @Override
    public void injectData(Map<String, Object> data) {
    }

    @Override
    public String getAccessTransformerClass() {
        return null;
    }
}
