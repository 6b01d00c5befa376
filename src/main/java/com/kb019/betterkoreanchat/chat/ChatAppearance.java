/*
 * Replaces the chat drawing and chat click lookup of GuiNewChat when chat customization is
 * enabled, reading the chat's private line list, scroll position and scroll flag through
 * reflection. Both drawing and click lookup build the same list of visible lines with
 * collectVisibleLines, so a click hits the line that is drawn under the cursor. Lines are placed
 * upward from y = 0 at negative offsets, fade by age unless the chat is open, and can show a
 * player head when a player name is found in the text. Any reflection or linkage failure clears
 * reflectionAvailable, which turns the whole renderer off for the rest of the session and logs one
 * warning.
 */
package com.kb019.betterkoreanchat.chat;

import com.kb019.betterkoreanchat.config.BkcConfig;
import com.kb019.betterkoreanchat.gui.BkcSettingsScreen;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ChatLine;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiNewChat;
import net.minecraft.client.gui.GuiUtilRenderComponents;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.ReflectionHelper;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.opengl.GL11;

@SuppressWarnings("unused")
public final class ChatAppearance {

    /**
     * Single instance used as the Forge event listener; the private constructor below prevents
     * other instances.
     */
    public static final ChatAppearance INSTANCE = new ChatAppearance();

    private static final Logger LOGGER = LogManager.getLogger("BetterKoreanChat");
    /**
     * Guards the warning so it is logged once, even if several calls fail or fail at the same
     * time.
     */
    private static final AtomicBoolean REFLECTION_FAILURE_LOGGED = new AtomicBoolean();
    /**
     * Starts true, and the only assignment in this class sets it to false, so after one failure
     * customization stays off until restart.
     */
    private static volatile boolean reflectionAvailable = true;

    /**
     * Each field is looked up under several names; if none matches, findField returns null and
     * also disables the renderer.
     */
    private static final Field DRAWN_CHAT_LINES = findField(
        "drawnChatLines", "field_146253_i", "i"
    );
    private static final Field SCROLL_POSITION = findField(
        "scrollPos", "field_146250_j", "j"
    );
    /**
     * isEnabled does not require this field; if it is null, getBoolean returns false and the
     * scrollbar uses its dimmer colour.
     */
    private static final Field IS_SCROLLED = findField(
        "isScrolled", "field_146251_k", "k"
    );

    private ChatAppearance() {
    }

    /**
     * All four conditions must hold; the scroll-flag field is optional.
     */
    public static boolean isEnabled() {
        return BkcConfig.isChatCustomizationEnabled()
            && reflectionAvailable
            && DRAWN_CHAT_LINES != null
            && SCROLL_POSITION != null;
    }

    @SubscribeEvent
    public void onRenderChat(RenderGameOverlayEvent.Chat event) {
        if (!isEnabled()) return;
        // Moves the origin in the Forge chat event to the configured layout position, so text
        // drawn through the event lines up with this renderer.
        ChatLayout.Position position = position(event.resolution);
        event.posX = position.getOriginX();
        event.posY = position.getOriginY();
    }

    // --- Vanilla rendering and hit-testing override ------------------------

    public static int getChatWidth(GuiNewChat chat) {
        // With player heads on, the width left for text is the full layout width minus the head
        // reserve scaled by the chat scale; it is kept at least 1 even when the reserve is wider
        // than the chat.
        int width = getRenderedChatWidth();
        if (!BkcConfig.isPlayerHeadsEnabled()) return width;
        int reserve = MathHelper.func_76123_f(
            ChatHeadLayout.RESERVED_WIDTH * getChatScale(chat));
        return Math.max(1, width - reserve);
    }

    public static int getChatHeight(GuiNewChat chat) {
        // Height comes from the configured layout for the current scaled screen size, not from the
        // chat instance.
        return position(
            new ScaledResolution(Minecraft.func_71410_x())).getHeight();
    }

    public static float getChatScale(GuiNewChat chat) {
        // The configured font scale is used as the chat scale for every chat instance.
        return BkcConfig.getFontScale();
    }

    public static int getLineCount(GuiNewChat chat) {
        // The scale is clamped to at least 0.01 so the division below cannot divide by zero or
        // blow up.
        float scale = Math.max(0.01F, BkcConfig.getFontScale());
        int lineHeight = Minecraft.func_71410_x().field_71466_p.field_78288_b
            + BkcConfig.getLineSpacing()
            + BkcConfig.getMessageSpacing();
        // The line count is the unscaled height divided by the full step, including message
        // spacing, and is at least 1; for example, a height of 180 at scale 1 with a step of 12
        // gives 15 lines.
        return Math.max(1, MathHelper.func_76141_d(
            getChatHeight(chat) / scale) / Math.max(1, lineHeight));
    }

    /**
     * Returns true when this renderer has handled the frame, including when it deliberately draws
     * nothing; it returns false when it is disabled or cannot read the lines, and on any runtime
     * or linkage error, which is logged and turns the renderer off.
     */
    public static boolean drawChat(GuiNewChat chat, int updateCounter) {
        try {
            return drawChatSafely(chat, updateCounter);
        } catch (RuntimeException exception) {
            logReflectionFailure(exception);
            return false;
        } catch (LinkageError error) {
            logReflectionFailure(error);
            return false;
        }
    }

    public static boolean drawDawnCompatibleChat(
        Object chat, int updateCounter
    ) {
        // Takes an untyped chat object; anything that is not a GuiNewChat returns false without
        // drawing.
        return chat instanceof GuiNewChat
            && drawChat((GuiNewChat) chat, updateCounter);
    }

    @SuppressWarnings("unchecked")
    private static boolean drawChatSafely(GuiNewChat chat, int updateCounter) {
        if (!isEnabled()) return false;
        Minecraft minecraft = Minecraft.func_71410_x();
        // Chat is left blank while the settings screen is open, and true is returned so nothing
        // else is drawn for it.
        if (minecraft.field_71462_r instanceof BkcSettingsScreen) return true;
        if (minecraft.field_71474_y.field_74343_n
            == EntityPlayer.EnumChatVisibility.HIDDEN)
            return true;
        List<ChatLine> chatLines = getChatLines(chat);
        // A null list means reflection failed (false), while an empty list only means there is
        // nothing to draw (true).
        if (chatLines == null) return false;
        if (chatLines.isEmpty()) return true;
        int scrollPosition = getInt(SCROLL_POSITION, chat);

        // The open state from func_146241_e is passed as chatOpen, which makes every line fully
        // visible instead of fading it by age.
        List<RenderedLine> visibleLines = collectVisibleLines(
            chatLines, scrollPosition, updateCounter, chat.func_146241_e(),
            minecraft.field_71466_p, getChatHeight(chat), getChatScale(chat)
        );
        if (visibleLines.isEmpty()) return true;

        // The game's chat opacity setting is passed in as vanillaChatOpacity and is mapped to text
        // opacity inside drawVisibleLines.
        drawVisibleLines(
            visibleLines,
            minecraft.field_71466_p,
            minecraft.field_71474_y.field_74357_r,
            getRenderedChatWidth(),
            getChatScale(chat)
        );
        // The scrollbar is drawn after the lines so it sits on top of the panel.
        drawScrollbar(
            chat,
            chatLines.size(),
            visibleLines.size(),
            scrollPosition,
            minecraft.field_71466_p,
            getChatScale(chat)
        );
        return true;
    }

    @SuppressWarnings("unchecked")
    public static IChatComponent getChatComponent(
        GuiNewChat chat, int mouseX, int mouseY
    ) {
        try {
            return getChatComponentSafely(chat, mouseX, mouseY);
        } catch (RuntimeException exception) {
            logReflectionFailure(exception);
            return null;
        } catch (LinkageError error) {
            logReflectionFailure(error);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static IChatComponent getChatComponentSafely(
        GuiNewChat chat, int mouseX, int mouseY
    ) {
        // Click lookup works only while chat is open, so faded chat cannot be clicked.
        if (!isEnabled() || !chat.func_146241_e()) return null;
        Minecraft minecraft = Minecraft.func_71410_x();
        List<ChatLine> chatLines = getChatLines(chat);
        if (chatLines == null || chatLines.isEmpty()) return null;

        ScaledResolution resolution = new ScaledResolution(minecraft);
        ChatLayout.Position position = position(resolution);
        float chatScale = getChatScale(chat);
        // The mouse position is turned into chat-local coordinates with the same origin and scale
        // used for drawing; in these coordinates lines lie at y below 0.
        float localX = ChatLayout.localMouseX(
            mouseX, resolution.func_78325_e(),
            position.getOriginX(), chatScale);
        float localY = ChatLayout.localMouseY(
            mouseY, resolution.func_78325_e(), resolution.func_78328_b(),
            position.getOriginY(), chatScale);
        int unscaledWidth = MathHelper.func_76123_f(getRenderedChatWidth() / chatScale);
        // Points left or right of the panel, or below its bottom edge at y 0, hit nothing.
        if (localX < 0.0F || localX > unscaledWidth || localY > 0.0F) return null;

        // chatOpen is passed as true so the layout matches what is drawn while chat is open, since
        // clicks only happen then.
        List<RenderedLine> visibleLines = collectVisibleLines(
            chatLines,
            getInt(SCROLL_POSITION, chat),
            minecraft.field_71456_v.func_73834_c(),
            true,
            minecraft.field_71466_p,
            getChatHeight(chat),
            chatScale
        );
        for (RenderedLine line : visibleLines) {
            // Each line covers its top inclusively and its bottom exclusively, so a point on a
            // shared edge belongs to the line below it.
            if (localY < line.top || localY >= line.bottom) continue;
            IChatComponent component = line.line.func_151461_a();
            return componentAt(
                component,
                adjustClickXForHead(component, localX),
                minecraft.field_71466_p
            );
        }
        return null;
    }

    public static void refreshChat() {
        Minecraft minecraft = Minecraft.func_71410_x();
        // Returns quietly while the client or its field_71456_v is not set up yet; errors during
        // the refresh disable the renderer like the other entry points.
        if (minecraft == null || minecraft.field_71456_v == null) return;
        try {
            minecraft.field_71456_v.func_146158_b().func_146245_b();
        } catch (RuntimeException exception) {
            logReflectionFailure(exception);
        } catch (LinkageError error) {
            logReflectionFailure(error);
        }
    }

    // --- Rendering implementation -------------------------------------------

    /**
     * Draw all visible lines onto one shared panel.
     */
    private static void drawVisibleLines(
        List<RenderedLine> lines, FontRenderer fontRenderer,
        float vanillaChatOpacity, int chatWidth, float chatScale
    ) {
        // Layout widths are in screen units; dividing by the scale gives the width in the scaled
        // drawing space, and the panel extends 4 units beyond it.
        int unscaledWidth = MathHelper.func_76123_f(chatWidth / chatScale);
        // Lines are listed from the bottom up, so the last one has the smallest top and marks the
        // top of the panel; callers pass a list that is not empty.
        int panelTop = lines.get(lines.size() - 1).top;
        // The blend and alpha-test states are read here so the finally block can put them back as
        // they were, since blending is switched on below.
        final boolean blend = GL11.glIsEnabled(GL11.GL_BLEND);
        final boolean alphaTest = GL11.glIsEnabled(GL11.GL_ALPHA_TEST);

        // The transform is pushed before the try and popped in the finally, so an exception while
        // drawing cannot leave the matrix stack or GL state changed.
        GlStateManager.func_179094_E();
        try {
        GlStateManager.func_179109_b(2.0F, 20.0F, 0.0F);
        GlStateManager.func_179152_a(chatScale, chatScale, 1.0F);
        GlStateManager.func_179147_l();

        if (BkcConfig.isBorderEnabled()) {
            drawBorder(panelTop, unscaledWidth + 4);
        }

        // Maps the game's opacity setting into the range 0.1 to 1.0, so an opacity of 0 still
        // draws text at a tenth strength.
        float textOpacity = vanillaChatOpacity * 0.9F + 0.1F;
        // The online player list is built once per frame and shared by every line.
        List<PlayerSkin> playerSkins = getOnlinePlayerSkins();
        for (RenderedLine line : lines) {
            // Background alpha is the line's fade times the configured opacity, placed in the top
            // byte of a black ARGB colour; for example, a fade of 255 at opacity 0.5 gives 128.
            int backgroundAlpha = Math.round(
                line.visibilityAlpha * BkcConfig.getBackgroundOpacity());
            if (backgroundAlpha > 0) {
                Gui.func_73734_a(0, line.top, unscaledWidth + 4,
                    line.bottom, backgroundAlpha << 24);
            }

            int textAlpha = Math.round(line.visibilityAlpha * textOpacity);
            // Uses the same cutoff of 3 as collectVisibleLines, so nearly invisible text is not
            // drawn over its background.
            if (textAlpha <= 3) continue;
            drawChatLine(
                line, fontRenderer, playerSkins,
                textAlpha);
        }
        } finally {
            GlStateManager.func_179121_F();
            restoreCapability(GL11.GL_BLEND, blend);
            restoreCapability(GL11.GL_ALPHA_TEST, alphaTest);
        }
    }

    private static void restoreCapability(int capability, boolean enabled) {
        // Only two capabilities are expected: alpha test is handled here, and any other value is
        // treated as blend.
        if (capability == GL11.GL_ALPHA_TEST) {
            if (enabled) {
                GlStateManager.func_179141_d();
            } else {
                GlStateManager.func_179118_c();
            }
        } else if (enabled) {
            GlStateManager.func_179147_l();
        } else {
            GlStateManager.func_179084_k();
        }
    }

    /** Translucent outline around the chat panel. */
    private static void drawBorder(int panelTop, int panelRight) {
        int color = 0xA8E8EEF5;
        // Four one-unit strips frame the panel, which spans y from panelTop (negative) down to 0:
        // a top edge, a bottom edge, a left edge at x -1 and a right edge at panelRight.
        Gui.func_73734_a(-1, panelTop - 1, panelRight + 1, panelTop, color);
        Gui.func_73734_a(-1, 0, panelRight + 1, 1, color);
        Gui.func_73734_a(-1, panelTop, 0, 0, color);
        Gui.func_73734_a(panelRight, panelTop, panelRight + 1, 0, color);
    }

    /** Keep vanilla scroll feedback on modified chat instances. */
    private static void drawScrollbar(
        GuiNewChat chat, int totalLines, int visibleLineCount,
        int scrollPosition, FontRenderer fontRenderer, float chatScale
    ) {
        // The scrollbar is drawn only while chat is open and only when some lines do not fit.
        if (!chat.func_146241_e() || totalLines <= visibleLineCount) return;

        // Uses the full step including message spacing for every line, while collectVisibleLines
        // adds that spacing only between lines with different counters.
        int lineStep = fontRenderer.field_78288_b
            + BkcConfig.getLineSpacing()
            + BkcConfig.getMessageSpacing();
        int totalHeight = totalLines * lineStep;
        int visibleHeight = visibleLineCount * lineStep;
        // Example: 100 lines, 20 visible and a step of 12 give a total height of 1200 and a
        // visible height of 240; a scroll position of 50 gives an offset of 120, and the thumb is
        // 48 tall, never less than 8.
        int scrollOffset = scrollPosition * visibleHeight / totalLines;
        int thumbHeight = Math.max(8, visibleHeight * visibleHeight
            / totalHeight);
        // The lighter colour is used while the chat's scrolled flag is set.
        int color = getBoolean(IS_SCROLLED, chat)
            ? 0xC0CCCCCC : 0xA0606060;

        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(2.0F, 20.0F, 0.0F);
        GlStateManager.func_179152_a(chatScale, chatScale, 1.0F);
        // The thumb sits in the two columns left of the panel and extends upward from the scroll
        // offset.
        Gui.func_73734_a(-3, -scrollOffset, -1,
            -scrollOffset - thumbHeight, color);
        GlStateManager.func_179121_F();
    }

    // --- Line bookkeeping and component lookup -----------------------------

    private static List<RenderedLine> collectVisibleLines(
        List<ChatLine> chatLines, int scrollPosition, int updateCounter,
        boolean chatOpen, FontRenderer fontRenderer, int chatHeight,
        float chatScale
    ) {
        // A scroll position outside the list falls back to 0, the newest end, instead of failing
        // on get.
        if (scrollPosition < 0 || scrollPosition >= chatLines.size()) {
            scrollPosition = 0;
        }

        int availableHeight = Math.max(1, MathHelper.func_76141_d(chatHeight /
            Math.max(0.01F, chatScale)));
        // The line height leaves out message spacing, which is added only as a gap between lines
        // whose func_74540_b values differ.
        int lineHeight = fontRenderer.field_78288_b +
            BkcConfig.getLineSpacing();
        List<RenderedLine> rendered = new ArrayList<>();
        int usedHeight = 0;
        int previousUpdateCounter = -1;

        // Walks from the scroll position toward older lines, stacking each one above the last, and
        // stops at the first line that does not fit.
        for (int index = scrollPosition; index < chatLines.size(); index++) {
            ChatLine line = chatLines.get(index);
            if (line == null) continue;

            int visibilityAlpha = visibilityAlpha(
                updateCounter, line.func_74540_b(), chatOpen);
            // Null or faded lines use no height and do not update previousUpdateCounter, so the
            // gap check compares against the last line kept.
            if (visibilityAlpha <= 3) continue;

            int gap = previousUpdateCounter >= 0 &&
                previousUpdateCounter != line.func_74540_b()
                ? BkcConfig.getMessageSpacing() : 0;
            if (usedHeight + gap + lineHeight > availableHeight) break;

            usedHeight += gap;
            int bottom = -usedHeight;
            int top = bottom - lineHeight;
            // Centres the font inside the line box, then moves down 1 unit; with a line height of
            // 11 and a font height of 9, the text sits 2 units below the top.
            float textY = top + (lineHeight - fontRenderer.field_78288_b)
                / 2.0F + 1.0F;
            rendered.add(new RenderedLine(
                line, top, bottom, textY, visibilityAlpha));
            usedHeight += lineHeight;
            previousUpdateCounter = line.func_74540_b();
        }
        return rendered;
    }

    private static int visibilityAlpha(int updateCounter,
        int lineUpdateCounter, boolean chatOpen) {
        // An open chat shows every line at full alpha whatever its age.
        if (chatOpen) return 255;
        int age = updateCounter - lineUpdateCounter;
        if (age >= 200) return 0;
        // The fade stays at full strength until age 180, then drops; at age 190 the fade is 0.05 ×
        // 10 = 0.5, giving 255 × 0.25 = 63, and a negative age clamps to 255.
        double fade = 1.0 - age / 200.0;
        fade = MathHelper.func_151237_a(fade * 10.0, 0.0, 1.0);
        return (int) (255.0 * fade * fade);
    }

    private static IChatComponent componentAt(
        IChatComponent component, float localX, FontRenderer fontRenderer
    ) {
        int width = 0;
        // Adds up the widths of the text parts in order and returns the first part whose running
        // width passes x; parts that are not plain text add no width, and a point past the end
        // returns null.
        for (IChatComponent part : component) {
            if (!(part instanceof ChatComponentText)) continue;
            String text = GuiUtilRenderComponents.func_178909_a(
                ((ChatComponentText) part).func_150265_g(), false);
            width += fontRenderer.func_78256_a(text);
            if (width > localX) return part;
        }
        return null;
    }

    private static void drawChatLine(
        RenderedLine line, FontRenderer fontRenderer,
        List<PlayerSkin> playerSkins, int textAlpha
    ) {
        IChatComponent component = line.line.func_151461_a();
        // Without a head placement the text starts at x 0; with one, the head is drawn at x 0 and
        // the text is moved right by the reserved width.
        HeadPlacement placement = findHeadPlacement(component, playerSkins);
        // White text with the line's alpha in the top byte.
        int color = 0x00FFFFFF | (textAlpha << 24);
        String formatted = component.func_150254_d();
        if (placement == null) {
            fontRenderer.func_175063_a(formatted, 0.0F, line.textY, color);
            return;
        }
        int iconY = MathHelper.func_76141_d(line.textY)
            + Math.max(0, (fontRenderer.field_78288_b - ChatHeadLayout.ICON_SIZE) / 2);
        PlayerHeadRenderer.draw(
            placement.skin, 0, iconY, textAlpha / 255.0F);
        fontRenderer.func_175063_a(formatted, ChatHeadLayout.RESERVED_WIDTH, line.textY, color);
    }

    private static float adjustClickXForHead(
        IChatComponent component, float localX
    ) {
        // Applies the same shift as drawChatLine, so x matches the moved text; a click on the head
        // itself maps to 0, the first text part.
        if (!BkcConfig.isPlayerHeadsEnabled()) return localX;
        HeadPlacement placement = findHeadPlacement(
            component, getOnlinePlayerSkins());
        if (placement == null) return localX;
        if (localX < ChatHeadLayout.RESERVED_WIDTH) return 0.0F;
        return localX - ChatHeadLayout.RESERVED_WIDTH;
    }

    private static HeadPlacement findHeadPlacement(
        IChatComponent component, List<PlayerSkin> playerSkins
    ) {
        if (!BkcConfig.isPlayerHeadsEnabled() || component == null)
            return null;
        // Every profile name and, if present, its display alias are offered as candidates, so
        // matching can use either one.
        List<String> playerNames = new ArrayList<>(playerSkins.size() * 2);
        for (PlayerSkin playerSkin : playerSkins) {
            playerNames.add(playerSkin.profileName);
            if (playerSkin.displayAlias != null) {
                playerNames.add(playerSkin.displayAlias);
            }
        }
        String plainText = component.func_150260_c();
        // An exact match against known names is tried first, and only then the name-like pattern
        // from findLikelyPlayerName.
        ChatHeadLayout.Match match = ChatHeadLayout.findPlayerName(
            plainText, playerNames);
        if (match == null) {
            match = ChatHeadLayout.findLikelyPlayerName(plainText);
        }
        if (match == null) return null;

        PlayerSkin matchedPlayer = findPlayerSkin(
            match.getPlayerName(), playerSkins);
        // A matched name that is not in the online list is looked up again one by one, which also
        // covers the local player; without a skin, no head is drawn.
        if (matchedPlayer == null) {
            matchedPlayer = lookupPlayerSkin(match.getPlayerName());
        }
        if (matchedPlayer == null || matchedPlayer.skin == null) return null;
        return new HeadPlacement(
            matchedPlayer.skin);
    }

    private static PlayerSkin findPlayerSkin(
        String name, List<PlayerSkin> players
    ) {
        for (PlayerSkin player : players) {
            if (player.matches(name)) return player;
        }
        return null;
    }

    private static PlayerSkin lookupPlayerSkin(String name) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null) return null;
        // The name is looked up through the connection's player info first; the local player is
        // then matched case-insensitively, with no alias.
        if (minecraft.func_147114_u() != null) {
            NetworkPlayerInfo info = minecraft.func_147114_u()
                .func_175104_a(name);
            if (info != null && info.func_178845_a() != null) {
                return playerSkin(info);
            }
        }
        if (minecraft.field_71439_g != null && minecraft.field_71439_g
            .func_70005_c_().equalsIgnoreCase(name)) {
            return new PlayerSkin(
                minecraft.field_71439_g.func_70005_c_(), null,
                minecraft.field_71439_g.func_110306_p());
        }
        return null;
    }

    private static List<PlayerSkin> getOnlinePlayerSkins() {
        List<PlayerSkin> players = new ArrayList<>();
        Minecraft minecraft = Minecraft.func_71410_x();
        // Returns an empty list, never null, when there is no connection or no player info, and
        // entries without a profile are skipped.
        if (minecraft == null || minecraft.func_147114_u() == null) return players;
        Collection<NetworkPlayerInfo> playerInfo =
            minecraft.func_147114_u().func_175106_d();
        if (playerInfo == null) return players;
        for (NetworkPlayerInfo info : playerInfo) {
            if (info == null || info.func_178845_a() == null) continue;
            players.add(playerSkin(info));
        }
        return players;
    }

    private static PlayerSkin playerSkin(NetworkPlayerInfo info) {
        String displayAlias = null;
        if (info.func_178854_k() != null) {
            ChatHeadLayout.Match displayMatch = ChatHeadLayout
                .findLikelyPlayerName(info.func_178854_k().func_150260_c() + ":");
            if (displayMatch != null) {
                displayAlias = displayMatch.getPlayerName();
            }
        }
        return new PlayerSkin(
            info.func_178845_a().getName(), displayAlias,
            info.func_178837_g());
    }

    private static int getRenderedChatWidth() {
        return position(new ScaledResolution(Minecraft.func_71410_x()))
            .getWidth();
    }

    private static ChatLayout.Position position(
        ScaledResolution resolution) {
        // The layout is recalculated from the scaled screen size and the current configuration on
        // every call, so changes to settings take effect straight away.
        return ChatLayout.calculate(resolution.func_78326_a(),
            resolution.func_78328_b(), BkcConfig.getChatWidth(),
            BkcConfig.getChatHeight(),
            BkcConfig.getHorizontalPosition(),
            BkcConfig.getVerticalPosition());
    }

    /**
     * Layout of one visible line in scaled chat space: top and bottom are negative y offsets with
     * top less than bottom, textY is where the text is drawn, and visibilityAlpha is the fade from
     * 0 to 255.
     */
    private static final class RenderedLine {
        private final ChatLine line;
        private final int top;
        private final int bottom;
        private final float textY;
        private final int visibilityAlpha;

        private RenderedLine(ChatLine line, int top, int bottom,
            float textY, int visibilityAlpha) {
            this.line = line;
            this.top = top;
            this.bottom = bottom;
            this.textY = textY;
            this.visibilityAlpha = visibilityAlpha;
        }

    }

    private static final class HeadPlacement {
        private final ResourceLocation skin;

        private HeadPlacement(ResourceLocation skin) {
            this.skin = skin;
        }

    }

    /**
     * Pairs a player's profile name and optional display alias with a skin; matches compares
     * against both, ignoring case.
     */
    private static final class PlayerSkin {
        private final String profileName;
        private final String displayAlias;
        private final ResourceLocation skin;

        private PlayerSkin(String profileName, String displayAlias,
            ResourceLocation skin) {
            this.profileName = profileName;
            this.displayAlias = displayAlias;
            this.skin = skin;
        }

        private boolean matches(String name) {
            return profileName.equalsIgnoreCase(name) ||
                displayAlias != null && displayAlias.equalsIgnoreCase(name);
        }

    }

    // --- Reflection ---------------------------------------------------------

    @SuppressWarnings("unchecked")
    private static List<ChatLine> getChatLines(GuiNewChat chat) {
        // Returns null when the field was not found or cannot be read, and callers treat null as a
        // failure.
        if (DRAWN_CHAT_LINES == null) return null;
        try {
            return (List<ChatLine>) DRAWN_CHAT_LINES.get(chat);
        } catch (IllegalAccessException exception) {
            logReflectionFailure(exception);
            return null;
        }
    }

    private static int getInt(Field field, GuiNewChat chat) {
        // A missing field or an unreadable field gives 0, so the scroll position then falls back
        // to the newest line.
        if (field == null) return 0;
        try {
            return field.getInt(chat);
        } catch (IllegalAccessException exception) {
            logReflectionFailure(exception);
            return 0;
        }
    }

    private static boolean getBoolean(Field field, GuiNewChat chat) {
        if (field == null) return false;
        try {
            return field.getBoolean(chat);
        } catch (IllegalAccessException exception) {
            logReflectionFailure(exception);
            return false;
        }
    }

    private static Field findField(String... names) {
        try {
            // A RuntimeException thrown while searching these names is caught below and gives
            // null; that runs during class initialization and turns the renderer off before its
            // first use.
            Field field = ReflectionHelper.findField(GuiNewChat.class, names);
            field.setAccessible(true);
            return field;
        } catch (RuntimeException exception) {
            logReflectionFailure(exception);
            return null;
        }
    }

    private static void logReflectionFailure(Throwable exception) {
        // Cleared before logging, so every later isEnabled check fails even when this call does
        // not log.
        reflectionAvailable = false;
        if (REFLECTION_FAILURE_LOGGED.compareAndSet(false, true)) {
            LOGGER.warn("Custom chat renderer was disabled after an "
                + "incompatible Minecraft chat state", exception);
        }
    }

}
