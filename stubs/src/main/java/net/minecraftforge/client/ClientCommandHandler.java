// Stand-in for Forge: not its code.
package net.minecraftforge.client;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;

public class ClientCommandHandler {
    public static final ClientCommandHandler instance = new ClientCommandHandler();
    private final Map<String, CommandBase> commandMap = new HashMap<String, CommandBase>();

    /** [registerCommand] */
    public CommandBase func_71560_a(CommandBase command) {
        commandMap.put(command.func_71517_b(), command);
        return command;
    }

    /** [executeCommand]: runs "/name args" if it names a client command; 0 when it does not. */
    public int func_71556_a(ICommandSender sender, String message) {
        String[] words = message.trim().substring(message.trim().startsWith("/") ? 1 : 0).split(" ");
        CommandBase command = commandMap.get(words[0]);
        if (command == null) {
            return 0;
        }
        // No permission check or error message; exceptions propagate, unlike Forge.
        command.func_71515_b(sender, Arrays.copyOfRange(words, 1, words.length));
        return 1;
    }
}
