/*
 * Finds a player name in a chat line's plain text and maps visible-character counts to positions
 * in §-formatted text, with no rendering involved. Both finders return a Match whose start is
 * inclusive and whose end is exclusive in the text they were given. A name must be 1 to 16 ASCII
 * letters, digits or underscores and must not touch another such character.
 */
package com.kb019.betterkoreanchat.chat;

import java.util.Collection;

/**
 * 플레이어 이름 표시에 필요한 순수 문자열 탐색 규칙을 Minecraft 렌더링 코드에서 분리한다.
 */
public final class ChatHeadLayout {
    public static final int ICON_SIZE = 8;
    public static final int RESERVED_WIDTH = ICON_SIZE + 2;

    private ChatHeadLayout() {
    }

    /**
     * Searches only before the first colon, or within the first 64 characters when there is no
     * colon. With a colon the latest start wins, since it is nearest the colon. For "[VIP] Steve:
     * hi Alex" with {Steve, Alex} the limit is 11, Alex lies past it, and Steve at 6..11 is
     * returned. Without a colon the earliest start wins. Null or empty input gives null.
     */
    public static Match findPlayerName(String plainText, Collection<String> playerNames) {
        if (plainText == null || plainText.isEmpty() || playerNames == null || playerNames.isEmpty()) {
            return null;
        }

        int colonIndex = plainText.indexOf(':');
        int searchLimit = colonIndex >= 0 ? colonIndex : Math.min(64, plainText.length());
        Match bestMatch = null;

        for (String playerName : playerNames) {
            if (playerName == null || playerName.isEmpty()) {
                continue;
            }

            int searchFrom = 0;
            while (searchFrom < searchLimit) {
                int nameIndex = plainText.indexOf(playerName, searchFrom);
                // Later occurrences start later, so once one passes the limit none can fit.
                if (nameIndex < 0 || nameIndex + playerName.length() > searchLimit) {
                    break;
                }

                int nameEnd = nameIndex + playerName.length();
                if (hasNameBoundaries(plainText, nameIndex, nameEnd)) {
                    Match candidate = new Match(playerName, nameIndex, nameEnd);
                    if (bestMatch == null
                        || (colonIndex >= 0 && candidate.start > bestMatch.start)
                        || (colonIndex < 0 && candidate.start < bestMatch.start)) {
                        bestMatch = candidate;
                    }
                }
                // Stepping by one also finds occurrences that overlap a rejected one.
                searchFrom = nameIndex + 1;
            }
        }
        return bestMatch;
    }

    /**
     * First tries the first '<' and the next '>', which must enclose 1 to 16 characters. Otherwise
     * it takes the name characters right before the first colon, skipping spaces, so "[Admin]
     * Steve : hi" gives Steve at 8..13. A colon at index 0, or no valid name, gives null.
     */
    public static Match findLikelyPlayerName(String plainText) {
        if (plainText == null || plainText.isEmpty()) {
            return null;
        }

        int angleStart = plainText.indexOf('<');
        int angleEnd = plainText.indexOf('>', angleStart + 1);
        if (angleStart >= 0 && angleEnd > angleStart + 1 && angleEnd - angleStart <= 17) {
            String name = plainText.substring(angleStart + 1, angleEnd);
            if (isValidPlayerName(name)) {
                return new Match(name, angleStart + 1, angleEnd);
            }
        }

        int colonIndex = plainText.indexOf(':');
        if (colonIndex <= 0) {
            return null;
        }

        int nameEnd = colonIndex;
        while (nameEnd > 0 && Character.isWhitespace(plainText.charAt(nameEnd - 1))) {
            nameEnd--;
        }

        int nameStart = nameEnd;
        while (nameStart > 0 && isPlayerNameCharacter(plainText.charAt(nameStart - 1))) {
            nameStart--;
        }

        String name = plainText.substring(nameStart, nameEnd);
        return isValidPlayerName(name) ? new Match(name, nameStart, nameEnd) : null;
    }

    /**
     * Skips each '§' together with the character after it and returns the raw index just past the
     * requested visible count, so "§aAB" with 1 gives 3. Codes after the last counted character
     * are not skipped, and null or a count of 0 or less gives 0.
     */
    public static int rawIndexAfterVisibleCharacters(String formattedText, int visibleCharacters) {
        if (formattedText == null || visibleCharacters <= 0) {
            return 0;
        }

        int index = 0;
        int visibleCount = 0;
        while (index < formattedText.length() && visibleCount < visibleCharacters) {
            char character = formattedText.charAt(index++);
            if (character == '§' && index < formattedText.length()) {
                index++;
                continue;
            }
            visibleCount++;
        }
        return index;
    }

    private static boolean hasNameBoundaries(String plainText, int nameStart, int nameEnd) {
        boolean beforeIsBoundary = nameStart == 0 || !isPlayerNameCharacter(plainText.charAt(nameStart - 1));
        boolean afterIsBoundary = nameEnd >= plainText.length() || !isPlayerNameCharacter(plainText.charAt(nameEnd));
        return beforeIsBoundary && afterIsBoundary;
    }

    /**
     * Every other character, Hangul included, acts as a name boundary.
     */
    private static boolean isPlayerNameCharacter(char character) {
        return character >= 'a' && character <= 'z'
            || character >= 'A' && character <= 'Z'
            || character >= '0' && character <= '9'
            || character == '_';
    }

    private static boolean isValidPlayerName(String name) {
        if (name == null || name.isEmpty() || name.length() > 16) {
            return false;
        }
        for (int index = 0; index < name.length(); index++) {
            if (!isPlayerNameCharacter(name.charAt(index))) {
                return false;
            }
        }
        return true;
    }

    public static final class Match {
        private final String playerName;
        private final int start;
        private final int end;

        private Match(String playerName, int start, int end) {
            this.playerName = playerName;
            this.start = start;
            this.end = end;
        }

        public String getPlayerName() {
            return this.playerName;
        }

        public int getStart() {
            return this.start;
        }

        public int getEnd() {
            return this.end;
        }
    }
}
