/*
 * Defers opening the settings screen: running the command only sets a shared flag, and
 * openRequestedScreen opens the screen and clears the flag the next time it is called.
 */
package com.kb019.betterkoreanchat.command;

import com.kb019.betterkoreanchat.chat.ChatAppearance;
import com.kb019.betterkoreanchat.config.BkcConfig;
import com.kb019.betterkoreanchat.gui.BkcSettingsScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;

/**
 * BKC 설정 화면을 여는 클라이언트 명령어다.
 * 콘솔 sender 여부와 무관하게 동일한 열기 동작을 유지한다.
 */
public final class BkcCommand extends CommandBase {
    /**
     * volatile, so a write made in the command handler is seen by whichever thread calls
     * openRequestedScreen.
     */
    private static volatile boolean settingsScreenRequested;

    @Override
    public String func_71517_b() {
        return "bkc";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/bkc";
    }

    @Override
    public int func_82362_a() {
        return 0;
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] arguments) {
        // "reset" in any letter case as the first argument restores, saves and reapplies the
        // defaults before the screen is requested. Any other arguments are ignored.
        if (arguments.length > 0 && "reset".equalsIgnoreCase(arguments[0])) {
            BkcConfig.resetToDefaults();
            BkcConfig.save();
            ChatAppearance.refreshChat();
        }
        settingsScreenRequested = true;
    }

    public static void openRequestedScreen() {
        if (!settingsScreenRequested) {
            return;
        }
        // The flag is cleared before opening, so one request opens one screen.
        settingsScreenRequested = false;
        Minecraft.func_71410_x().func_147108_a(new BkcSettingsScreen(null));
    }
}
