/*
 * Rewrites three client classes as they load so that the mod's static hooks run inside their
 * methods. transform passes every other class through untouched, parses the three into an ASM
 * tree, hands each method to patch, and writes the result back. The screen's key handler routes
 * keyTyped through KoreanInput. The text field's key handler asks KoreanInput first, and its draw
 * method reports the cursor x and is bracketed by indicator calls. The chat's draw method and its
 * five getters defer to ChatAppearance when the custom chat answers. Each inserted branch target
 * carries a hand-written frame that matches its stack.
 */
package com.kb019.betterkoreanchat.coremod;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Calls the public hooks of KoreanInput and ChatAppearance from the game's screen, text field and
 * chat classes. Only those three classes are parsed; methods are matched by SRG name, or by the
 * readable name in a development environment.
 */
public final class BkcClassTransformer implements IClassTransformer, Opcodes {
    /**
     * Owners and descriptors take internal names with slashes, which is why transform converts the
     * dotted class name before comparing.
     */
    private static final String KOREAN_INPUT = "com/kb019/betterkoreanchat/input/KoreanInput";
    private static final String CHAT_APPEARANCE = "com/kb019/betterkoreanchat/chat/ChatAppearance";
    private static final String GUI_SCREEN = "net/minecraft/client/gui/GuiScreen";
    private static final String TEXT_FIELD = "net/minecraft/client/gui/GuiTextField";
    private static final String NEW_CHAT = "net/minecraft/client/gui/GuiNewChat";

    /**
     * GuiNewChat methods answered by the ChatAppearance method of the same readable name while the
     * custom chat is enabled: SRG name, readable name.
     */
    private static final String[][] CHAT_DELEGATES = {
        {"func_146236_a", "getChatComponent"},
        {"func_146228_f", "getChatWidth"},
        {"func_146246_g", "getChatHeight"},
        {"func_146244_h", "getChatScale"},
        {"func_146232_i", "getLineCount"}
    };

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        // A null byte array is returned as null, and unmatched classes get back the same array.
        if (basicClass == null || !(GUI_SCREEN.equals(internalName(transformedName))
            || TEXT_FIELD.equals(internalName(transformedName))
            || NEW_CHAT.equals(internalName(transformedName)))) {
            return basicClass;
        }

        ClassNode classNode = new ClassNode();
        // With flags of 0 the class's own stack map frames are kept, and the writer copies them
        // together with the inserted ones.
        new ClassReader(basicClass).accept(classNode, 0);
        for (MethodNode method : classNode.methods) {
            patch(internalName(transformedName), method);
        }
        // Frames for the inserted branches are added by hand, so only the maximums are computed
        // and no other class has to be loaded while this one is.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        classNode.accept(writer);
        return writer.toByteArray();
    }

    private static void patch(String owner, MethodNode method) {
        if (GUI_SCREEN.equals(owner) && is(method, "func_146282_l", "handleKeyboardInput")) {
            // keyTyped(char, int) on the screen becomes dispatchScreenInput(screen, char, int); the
            // stack already holds the screen, the character and the key in that order.
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                // Every matching call in the method is replaced. The static hook takes the screen
                // as its first parameter, so it consumes exactly the receiver and the two
                // arguments the virtual call did.
                if (instruction.getOpcode() == INVOKEVIRTUAL
                    && isCall((MethodInsnNode) instruction, "func_73869_a", "keyTyped", "(CI)V")) {
                    method.instructions.set(instruction, new MethodInsnNode(INVOKESTATIC, KOREAN_INPUT,
                        "dispatchScreenInput", "(L" + GUI_SCREEN + ";CI)V", false));
                }
            }
        } else if (TEXT_FIELD.equals(owner) && is(method, "func_146201_a", "textboxKeyTyped")) {
            // Head logic: a non-null Boolean from the hook is unboxed and returned, so TRUE
            // returns true without running the game's code. On null, the copy left on the stack is
            // popped and the original body runs with an empty stack.
            LabelNode notHandled = new LabelNode();
            InsnList head = new InsnList();
            head.add(new VarInsnNode(ALOAD, 0));
            head.add(new VarInsnNode(ILOAD, 1));
            head.add(new VarInsnNode(ILOAD, 2));
            head.add(new MethodInsnNode(INVOKESTATIC, KOREAN_INPUT, "handleTextFieldInput",
                "(L" + TEXT_FIELD + ";CI)Ljava/lang/Boolean;", false));
            head.add(new InsnNode(DUP));
            head.add(new JumpInsnNode(IFNULL, notHandled));
            head.add(new MethodInsnNode(INVOKEVIRTUAL, "java/lang/Boolean", "booleanValue", "()Z", false));
            head.add(new InsnNode(IRETURN));
            head.add(notHandled);
            // At the label one Boolean is still on the stack, so the frame is F_SAME1 with that
            // type; this frame must match or the verifier rejects the method.
            head.add(new FrameNode(F_SAME1, 0, null, 1, new Object[] {"java/lang/Boolean"}));
            head.add(new InsnNode(POP));
            method.instructions.insert(head);
        } else if (TEXT_FIELD.equals(owner) && is(method, "func_146194_f", "drawTextBox")) {
            patchDrawTextBox(method);
        } else if (NEW_CHAT.equals(owner) && is(method, "func_146230_a", "drawChat")) {
            InsnList head = new InsnList();
            head.add(new VarInsnNode(ALOAD, 0));
            head.add(new VarInsnNode(ILOAD, 1));
            // If the hook returns true, the method returns at once and the game draws nothing; if
            // it returns false, IFEQ falls through to the game's drawing.
            head.add(new MethodInsnNode(INVOKESTATIC, CHAT_APPEARANCE, "drawChat", "(L" + NEW_CHAT + ";I)Z", false));
            LabelNode vanillaDrawing = new LabelNode();
            head.add(new JumpInsnNode(IFEQ, vanillaDrawing));
            head.add(new InsnNode(RETURN));
            head.add(vanillaDrawing);
            head.add(new FrameNode(F_SAME, 0, null, 0, null));
            method.instructions.insert(head);
        } else if (NEW_CHAT.equals(owner)) {
            // The hook that gets called is the ChatAppearance method with the readable name,
            // whichever name matched.
            for (String[] delegate : CHAT_DELEGATES) {
                if (is(method, delegate[0], delegate[1])) {
                    patchChatDelegate(method, delegate[1]);
                }
            }
        }
    }

    /**
     * The first text drawn with a shadow is the text before the cursor, and the x it returns is
     * where the cursor is drawn.
     */
    private static void patchDrawTextBox(MethodNode method) {
        boolean cursorCaptured = false;
        for (AbstractInsnNode instruction : method.instructions.toArray()) {
            // Only the first shadowed draw is captured. DUP copies the returned x and the hook
            // consumes that copy plus the field, so the original value stays for the game's own
            // code.
            if (!cursorCaptured && instruction.getOpcode() == INVOKEVIRTUAL
                && isCall((MethodInsnNode) instruction, "func_175063_a", "drawStringWithShadow",
                    "(Ljava/lang/String;FFI)I")) {
                InsnList capture = new InsnList();
                capture.add(new InsnNode(DUP));
                capture.add(new VarInsnNode(ALOAD, 0));
                capture.add(new MethodInsnNode(INVOKESTATIC, KOREAN_INPUT, "captureTextFieldRenderedCursor",
                    "(IL" + TEXT_FIELD + ";)V", false));
                method.instructions.insert(instruction, capture);
                cursorCaptured = true;
            } else if (instruction.getOpcode() == RETURN) {
                method.instructions.insertBefore(instruction, textFieldCall("renderTextFieldIndicator"));
            }
        }
        // Inserted after the loop at the very start, so the frame begins before anything else in
        // the method runs.
        method.instructions.insert(textFieldCall("beginTextFieldIndicatorFrame"));
    }

    private static void patchChatDelegate(MethodNode method, String hook) {
        // Arguments are reloaded from local 1 upward with the opcode for each type, and a long or
        // double takes two slots. For (II) the loads are ILOAD 1 and ILOAD 2.
        Type[] arguments = Type.getArgumentTypes(method.desc);
        Type returnType = Type.getReturnType(method.desc);
        LabelNode vanillaMethod = new LabelNode();
        InsnList head = new InsnList();
        head.add(new MethodInsnNode(INVOKESTATIC, CHAT_APPEARANCE, "isEnabled", "()Z", false));
        head.add(new JumpInsnNode(IFEQ, vanillaMethod));
        head.add(new VarInsnNode(ALOAD, 0));
        int local = 1;
        for (Type argument : arguments) {
            head.add(new VarInsnNode(argument.getOpcode(ILOAD), local));
            local += argument.getSize();
        }
        // Dropping the leading '(' and prepending the chat type gives the hook the same descriptor
        // plus the chat as its first parameter, for example (L…GuiNewChat;II) with the method's
        // own return type.
        head.add(new MethodInsnNode(INVOKESTATIC, CHAT_APPEARANCE, hook,
            "(L" + NEW_CHAT + ";" + method.desc.substring(1), false));
        // getOpcode maps IRETURN to the opcode for the return type, such as FRETURN for a float or
        // ARETURN for an object.
        head.add(new InsnNode(returnType.getOpcode(IRETURN)));
        head.add(vanillaMethod);
        // IFEQ has popped the flag, so the stack is empty at the label and F_SAME fits.
        head.add(new FrameNode(F_SAME, 0, null, 0, null));
        method.instructions.insert(head);
    }

    private static InsnList textFieldCall(String hook) {
        InsnList call = new InsnList();
        call.add(new VarInsnNode(ALOAD, 0));
        call.add(new MethodInsnNode(INVOKESTATIC, KOREAN_INPUT, hook, "(L" + TEXT_FIELD + ";)V", false));
        return call;
    }

    private static boolean is(MethodNode method, String srgName, String readableName) {
        // Matching is by name only, so any overload with either name is patched.
        return method.name.equals(srgName) || method.name.equals(readableName);
    }

    private static boolean isCall(MethodInsnNode call, String srgName, String readableName, String desc) {
        // Calls are also matched by descriptor, so only the overload with that exact signature is
        // rewritten.
        return (call.name.equals(srgName) || call.name.equals(readableName)) && call.desc.equals(desc);
    }

    private static String internalName(String className) {
        // A null name stays null, so none of transform's equals checks match it.
        return className == null ? null : className.replace('.', '/');
    }
}
