// Stand-in for Minecraft 1.8.9: not its code.
package net.minecraft.client.entity;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;

public class EntityPlayerSP extends EntityPlayer implements ICommandSender {
    private final String name;

    public EntityPlayerSP(String name) {
        this.name = name;
    }

    @Override
    public String func_70005_c_() {
        return name;
    }

    /** [getLocationSkin]: skins are stored under their owner's name here. */
    public ResourceLocation func_110306_p() {
        return new ResourceLocation("skins/" + name);
    }
}
