/*
 * Sets up a client-only mod: configuration is loaded from the mod configuration directory during
 * pre-initialization, and during initialization the KoreanInput and ChatAppearance singletons are
 * registered on the Forge event bus and a BkcCommand is added to the client command handler.
 */
package com.kb019.betterkoreanchat;

import com.kb019.betterkoreanchat.chat.ChatAppearance;
import com.kb019.betterkoreanchat.command.BkcCommand;
import com.kb019.betterkoreanchat.config.BkcConfig;
import com.kb019.betterkoreanchat.input.KoreanInput;

import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

@Mod(
    modid = BetterKoreanChat.MODID,
    name = BetterKoreanChat.NAME,
    version = BetterKoreanChat.VERSION,
    clientSideOnly = true,
    acceptableRemoteVersions = "*",
    acceptedMinecraftVersions = "[1.8.9]"
)
public class BetterKoreanChat {

    public static final String MODID = "bkc";
    public static final String NAME = "BetterKoreanChat";
    public static final String VERSION = "v1.1.0";

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // This runs in pre-initialization, ahead of init, so the settings exist before the event
        // handlers registered below can first read them.
        BkcConfig.initialize(event.getModConfigurationDirectory());
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        MinecraftForge.EVENT_BUS.register(KoreanInput.INSTANCE);
        MinecraftForge.EVENT_BUS.register(ChatAppearance.INSTANCE);
        ClientCommandHandler.instance.func_71560_a(new BkcCommand());
    }
}
