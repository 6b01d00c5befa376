/*
 * Composes Hangul syllables inside a GuiTextField as jamo arrive one at a time. Static lookups
 * turn a key code or a typed character into a Jamo. type() folds each Jamo into the pending
 * syllable held in initial, medial and finalConsonant, and rewrites the span at start with
 * compose() after each step. When a jamo cannot join the pending syllable, commitAndBegin leaves
 * that text in place and opens an empty syllable right after it. Both type() and backspace() first
 * check that the field still holds exactly what was last written, with func_146198_h and
 * func_146186_n at its end; otherwise the state is dropped through finish().
 */
package com.kb019.betterkoreanchat.input;

import net.minecraft.client.gui.GuiTextField;
import org.lwjgl.input.Keyboard;

final class HangulComposer
{
	/**
	 * Indexed by initial number 0–18; compose() uses it when only an initial is pending.
	 */
	private static final char[] INITIAL_COMPAT = {'\u3131', '\u3132', '\u3134', '\u3137', '\u3138',
			'\u3139', '\u3141', '\u3142', '\u3143', '\u3145', '\u3146', '\u3147', '\u3148', '\u3149',
			'\u314A', '\u314B', '\u314C', '\u314D', '\u314E'};

	/**
	 * Indexed by vowel number 0–20; compose() uses it when a vowel stands alone.
	 */
	private static final char[] MEDIAL_COMPAT = {'\u314F', '\u3150', '\u3151', '\u3152', '\u3153',
			'\u3154', '\u3155', '\u3156', '\u3157', '\u3158', '\u3159', '\u315A', '\u315B', '\u315C',
			'\u315D', '\u315E', '\u315F', '\u3160', '\u3161', '\u3162', '\u3163'};

	/**
	 * Indexed by final number, where 0 means no final; its 28 entries match the 28 final slots per
	 * syllable used in compose().
	 */
	private static final char[] FINAL_COMPAT = {'\0', '\u3131', '\u3132', '\u3133', '\u3134',
			'\u3135', '\u3136', '\u3137', '\u3139', '\u313A', '\u313B', '\u313C', '\u313D', '\u313E',
			'\u313F', '\u3140', '\u3141', '\u3142', '\u3144', '\u3145', '\u3146', '\u3147', '\u3148',
			'\u314A', '\u314B', '\u314C', '\u314D', '\u314E'};

	/**
	 * Field being composed into; null means no syllable is pending, so the next type() call starts
	 * afresh through begin().
	 */
	private GuiTextField activeField;
	/**
	 * Offset in the field text where the pending syllable's characters begin; it moves forward on
	 * each commit.
	 */
	private int start;
	/**
	 * Text last written at start; isValid compares the field against it, and its length sets how
	 * many characters replace() overwrites.
	 */
	private String rendered = "";
	/**
	 * Pending initial index or -1; medial uses -1 the same way, while finalConsonant uses 0 for
	 * none.
	 */
	private int initial = -1;
	private int medial = -1;
	private int finalConsonant;
	/**
	 * True when the final came from a FINAL jamo; such a final stays put when a vowel follows,
	 * while an inferred one moves to the next syllable.
	 */
	private boolean explicitFinal;

	/**
	 * Maps a key code to a two-set jamo, as an index into the initial or vowel table; shift only
	 * changes Q, W, E, R, T, O and P, and any unlisted key returns null.
	 */
	static Jamo fromKey(int keyCode, boolean shifted)
	{
		switch (keyCode)
		{
			case Keyboard.KEY_Q:
				return consonant(shifted ? 8 : 7);
			case Keyboard.KEY_W:
				return consonant(shifted ? 13 : 12);
			case Keyboard.KEY_E:
				return consonant(shifted ? 4 : 3);
			case Keyboard.KEY_R:
				return consonant(shifted ? 1 : 0);
			case Keyboard.KEY_T:
				return consonant(shifted ? 10 : 9);
			case Keyboard.KEY_Y:
				return vowel(12);
			case Keyboard.KEY_U:
				return vowel(6);
			case Keyboard.KEY_I:
				return vowel(2);
			case Keyboard.KEY_O:
				return vowel(shifted ? 3 : 1);
			case Keyboard.KEY_P:
				return vowel(shifted ? 7 : 5);
			case Keyboard.KEY_A:
				return consonant(6);
			case Keyboard.KEY_S:
				return consonant(2);
			case Keyboard.KEY_D:
				return consonant(11);
			case Keyboard.KEY_F:
				return consonant(5);
			case Keyboard.KEY_G:
				return consonant(18);
			case Keyboard.KEY_H:
				return vowel(8);
			case Keyboard.KEY_J:
				return vowel(4);
			case Keyboard.KEY_K:
				return vowel(0);
			case Keyboard.KEY_L:
				return vowel(20);
			case Keyboard.KEY_Z:
				return consonant(15);
			case Keyboard.KEY_X:
				return consonant(16);
			case Keyboard.KEY_C:
				return consonant(14);
			case Keyboard.KEY_V:
				return consonant(17);
			case Keyboard.KEY_B:
				return vowel(17);
			case Keyboard.KEY_N:
				return vowel(13);
			case Keyboard.KEY_M:
				return vowel(18);
			default:
				return null;
		}
	}

	static Jamo fromInput(int keyCode, char character, boolean shifted)
	{
		return fromInput(keyCode, character, shifted, KeyboardLayout.TWO_SET);
	}

	static Jamo fromInput(int keyCode, char character, boolean shifted,
			KeyboardLayout keyboardLayout)
	{
		// A character that already is a jamo wins over the key code.
		Jamo direct = fromCompatibilityJamo(character, keyboardLayout);
		if (direct != null) return direct;
		// Other layouts are resolved wholly by mapThreeSet, with no key-code fallback.
		if (keyboardLayout != KeyboardLayout.TWO_SET)
			return keyboardLayout.mapThreeSet(keyCode, character, shifted);
		Jamo byKey = fromKey(keyCode, shifted);
		// A nonzero key code decides the result even when it maps to null; only key code 0 falls
		// back to the character. Example: code 0 with 'R' becomes KEY_R, and uppercase counts as
		// shift, giving consonant(1).
		if (byKey != null || keyCode != 0) return byKey;
		int mappedKey = keyCodeForCharacter(character);
		return mappedKey == 0 ? null : fromKey(mappedKey, shifted
				|| Character.isUpperCase(character));
	}

	private static Jamo fromCompatibilityJamo(char character, KeyboardLayout keyboardLayout)
	{
		// Conjoining initials map to indices 0–18 by offset; in two-set they become flexible
		// consonants, so they can still turn into finals.
		if (character >= 0x1100 && character <= 0x1112)
		{
			return keyboardLayout == KeyboardLayout.TWO_SET ? consonant(character - 0x1100)
					: initial(character - 0x1100);
		}
		if (character >= 0x1161 && character <= 0x1175) return vowel(character - 0x1161);
		// Finals are offset by one because index 0 means no final. In two-set a final becomes a
		// consonant, e.g. 0x11A8 gives final 1 and then initial 0; compound finals have no initial
		// and end as null.
		if (character >= 0x11A8 && character <= 0x11C2)
		{
			if (keyboardLayout != KeyboardLayout.TWO_SET)
				return finalConsonant(character - 0x11A8 + 1);
			int initial = initialFromFinal(character - 0x11A8 + 1);
			if (initial >= 0) return consonant(initial);
		}
		// The array position found by this search is the jamo index.
		for (int i = 0; i < INITIAL_COMPAT.length; ++i)
		{
			if (INITIAL_COMPAT[i] == character)
				return keyboardLayout == KeyboardLayout.TWO_SET ? consonant(i) : initial(i);
		}
		for (int i = 0; i < MEDIAL_COMPAT.length; ++i)
			if (MEDIAL_COMPAT[i] == character) return vowel(i);
		return null;
	}

	/**
	 * Restarts composition when the old one no longer matches the field, then routes by kind. A
	 * literal ends composition first, so the pending syllable stays as committed text.
	 */
	void type(GuiTextField field, Jamo jamo)
	{
		ensureValid(field);
		if (activeField == null) begin(field);
		switch (jamo.kind)
		{
			case FLEX_CONSONANT:
				typeConsonant(field, jamo.index);
				break;
			case INITIAL:
				typeInitial(field, jamo.index);
				break;
			case MEDIAL:
				typeVowel(field, jamo.index);
				break;
			case FINAL:
				typeFinal(field, jamo.index);
				break;
			case LITERAL:
				finish();
				field.func_146191_b(String.valueOf(jamo.literal));
				break;
		}
	}

	/**
	 * Undoes the last jamo: a compound final drops its second part, a simple final is removed
	 * (firstPartOfFinal gives 0), a compound vowel drops to its first part, and a plain vowel
	 * after an initial is removed. Otherwise the syllable's text is erased and composition ends.
	 * Returns false without editing when no valid composition exists.
	 */
	boolean backspace(GuiTextField field)
	{
		if (!isValid(field))
		{
			finish();
			return false;
		}
		if (finalConsonant != 0) finalConsonant = firstPartOfFinal(finalConsonant);
		else if (medial >= 0)
		{
			int first = firstPartOfMedial(medial);
			if (first >= 0) medial = first;
			else if (initial >= 0) medial = -1;
			else
			{
				replace(field, "");
				finish();
				return true;
			}
		}
		else
		{
			replace(field, "");
			finish();
			return true;
		}
		replace(field, compose());
		return true;
	}

	/**
	 * Text already written stays in the field; only the pending state is dropped.
	 */
	void finish()
	{
		activeField = null;
		rendered = "";
		initial = medial = -1;
		finalConsonant = 0;
		explicitFinal = false;
	}

	/**
	 * A vowel fills an empty vowel slot, merges with the pending vowel when combineMedial allows,
	 * or else opens a new syllable.
	 */
	private void typeVowel(GuiTextField field, int vowel)
	{
		if (medial < 0)
		{
			// A lone final with no vowel cannot take one, so it is committed first.
			if (finalConsonant != 0) commitAndBegin(field);
			medial = vowel;
		}
		else if (finalConsonant == 0)
		{
			int combined = combineMedial(medial, vowel);
			if (combined >= 0) medial = combined;
			else
			{
				commitAndBegin(field);
				medial = vowel;
			}
		}
		else if (explicitFinal)
		{
			commitAndBegin(field);
			medial = vowel;
		}
		else
		{
			// The (last part of the) final consonant moves over to start the next syllable
			int firstFinal = firstPartOfFinal(finalConsonant);
			int carriedFinal = secondPartOfFinal(finalConsonant);
			int carriedFlexible = carriedFinal != 0 ? carriedFinal : finalConsonant;
			int carriedInitial = initialFromFinal(carriedFlexible);
			finalConsonant = firstFinal;
			// Example: final 9 splits into 8, which stays, and 1, which becomes initial 0; a
			// simple final 4 has first part 0, so it is carried whole as initial 2.
			String committed = compose();
			initial = carriedInitial;
			medial = vowel;
			finalConsonant = 0;
			// Both syllables overwrite the single old character in one replace; start then steps
			// past the committed syllable so rendered covers only the new one.
			replace(field, committed + compose());
			start += 1;
			rendered = compose();
			return;
		}
		replace(field, compose());
	}

	private void typeInitial(GuiTextField field, int initial)
	{
		// An INITIAL jamo opens a fresh syllable unless nothing is pending.
		if (this.initial >= 0 || medial >= 0 || finalConsonant != 0) commitAndBegin(field);
		this.initial = initial;
		replace(field, compose());
	}

	private void typeFinal(GuiTextField field, int finalValue)
	{
		// A FINAL jamo attaches to a syllable that has an initial and a vowel, or merges into its
		// final via combineFinal; otherwise it stands alone in a new syllable.
		if (initial >= 0 && medial >= 0)
		{
			if (finalConsonant == 0)
			{
				finalConsonant = finalValue;
				explicitFinal = true;
				replace(field, compose());
				return;
			}
			int combined = combineFinal(finalConsonant, finalValue);
			if (combined != 0)
			{
				finalConsonant = combined;
				explicitFinal = true;
				replace(field, compose());
				return;
			}
		}
		if (initial >= 0 || medial >= 0 || finalConsonant != 0) commitAndBegin(field);
		finalConsonant = finalValue;
		explicitFinal = true;
		replace(field, compose());
	}

	private void typeConsonant(GuiTextField field, int consonant)
	{
		// Without a vowel, a consonant becomes the initial, after committing any pending lone
		// final or initial.
		if (medial < 0)
		{
			if (finalConsonant != 0) commitAndBegin(field);
			if (initial < 0)
			{
				initial = consonant;
				replace(field, compose());
			}
			else
			{
				commitAndBegin(field);
				initial = consonant;
				replace(field, compose());
			}
			return;
		}
		// With a vowel pending, the consonant tries to act as a final. Initials 4, 8 and 13 have
		// no final form and always open a new syllable. Example: final 8, then consonant 0, gives
		// final 1, and combineFinal(8, 1) yields 9.
		int finalAsFlexible = finalFromInitial(consonant);
		if (initial >= 0 && finalConsonant == 0 && finalAsFlexible != 0)
		{
			finalConsonant = finalAsFlexible;
			explicitFinal = false;
			replace(field, compose());
			return;
		}
		if (initial >= 0 && finalConsonant != 0 && finalAsFlexible != 0)
		{
			int combined = combineFinal(finalConsonant, finalAsFlexible);
			if (combined != 0)
			{
				finalConsonant = combined;
				explicitFinal = false;
				replace(field, compose());
				return;
			}
		}
		commitAndBegin(field);
		initial = consonant;
		replace(field, compose());
	}

	private void begin(GuiTextField field)
	{
		activeField = field;
		// Anchors at the smaller of func_146198_h and func_146186_n and stores func_146207_c as
		// rendered, so the first replace overwrites that many characters from start.
		start = Math.min(field.func_146198_h(), field.func_146186_n());
		rendered = field.func_146207_c();
		initial = medial = -1;
		finalConsonant = 0;
		explicitFinal = false;
	}

	/**
	 * Keeps the written text and anchors an empty syllable after it. Example: start 5 with a
	 * one-character rendered gives start 6; rendered is then empty, so the next replace inserts
	 * rather than overwrites.
	 */
	private void commitAndBegin(GuiTextField field)
	{
		int continuationStart = start + rendered.length();
		finish();
		activeField = field;
		start = continuationStart;
	}

	private void ensureValid(GuiTextField field)
	{
		if (!isValid(field)) finish();
	}

	private boolean isValid(GuiTextField field)
	{
		// Valid only while the same field is active, something was written, and the text at start
		// still equals rendered with func_146198_h and func_146186_n both at its end; any other
		// change breaks this.
		if (field != activeField || rendered.length() == 0) return false;
		String text = field.func_146179_b();
		int end = start + rendered.length();
		return start >= 0 && end <= text.length() && field.func_146198_h() == end
				&& field.func_146186_n() == end
				&& text.substring(start, end).equals(rendered);
	}

	private void replace(GuiTextField field, String replacement)
	{
		int oldLength = rendered.length();
		field.func_146190_e(start);
		field.func_146199_i(start + oldLength);
		field.func_146191_b(replacement);
		rendered = replacement;
		int expectedEnd = start + replacement.length();
		// If the field does not end up holding the replacement at start with func_146198_h at its
		// end, composition stops, so later keys cannot overwrite unrelated text.
		if (field.func_146198_h() != expectedEnd
				|| !field.func_146179_b().regionMatches(start, replacement, 0, replacement.length()))
			finish();
	}

	private String compose()
	{
		if (initial >= 0 && medial >= 0)
		{
			// Precomposed syllable from the Hangul Syllables block
			char syllable = (char) (0xAC00 + (initial * 21 + medial) * 28 + finalConsonant);
			return String.valueOf(syllable);
		}
		// Without both an initial and a vowel, the lone jamo is shown in compatibility form.
		if (initial >= 0) return String.valueOf(INITIAL_COMPAT[initial]);
		if (medial >= 0) return String.valueOf(MEDIAL_COMPAT[medial]);
		return String.valueOf(FINAL_COMPAT[finalConsonant]);
	}

	/**
	 * Only literal() carries a character; the other factories carry an index and '\0'.
	 */
	static Jamo consonant(int index)
	{
		return new Jamo(Jamo.Kind.FLEX_CONSONANT, index, '\0');
	}

	static Jamo initial(int index)
	{
		return new Jamo(Jamo.Kind.INITIAL, index, '\0');
	}

	static Jamo vowel(int index)
	{
		return new Jamo(Jamo.Kind.MEDIAL, index, '\0');
	}

	static Jamo finalConsonant(int index)
	{
		return new Jamo(Jamo.Kind.FINAL, index, '\0');
	}

	static Jamo literal(char value)
	{
		return new Jamo(Jamo.Kind.LITERAL, -1, value);
	}

	private static int keyCodeForCharacter(char character)
	{
		// Lowercasing maps shifted letters to the same key; anything else gives 0.
		switch (Character.toLowerCase(character))
		{
			case 'q':
				return Keyboard.KEY_Q;
			case 'w':
				return Keyboard.KEY_W;
			case 'e':
				return Keyboard.KEY_E;
			case 'r':
				return Keyboard.KEY_R;
			case 't':
				return Keyboard.KEY_T;
			case 'y':
				return Keyboard.KEY_Y;
			case 'u':
				return Keyboard.KEY_U;
			case 'i':
				return Keyboard.KEY_I;
			case 'o':
				return Keyboard.KEY_O;
			case 'p':
				return Keyboard.KEY_P;
			case 'a':
				return Keyboard.KEY_A;
			case 's':
				return Keyboard.KEY_S;
			case 'd':
				return Keyboard.KEY_D;
			case 'f':
				return Keyboard.KEY_F;
			case 'g':
				return Keyboard.KEY_G;
			case 'h':
				return Keyboard.KEY_H;
			case 'j':
				return Keyboard.KEY_J;
			case 'k':
				return Keyboard.KEY_K;
			case 'l':
				return Keyboard.KEY_L;
			case 'z':
				return Keyboard.KEY_Z;
			case 'x':
				return Keyboard.KEY_X;
			case 'c':
				return Keyboard.KEY_C;
			case 'v':
				return Keyboard.KEY_V;
			case 'b':
				return Keyboard.KEY_B;
			case 'n':
				return Keyboard.KEY_N;
			case 'm':
				return Keyboard.KEY_M;
			default:
				return 0;
		}
	}

	/**
	 * Returns the compound vowel index or -1 when the pair does not combine, e.g. 8 then 20 gives
	 * 11; firstPartOfMedial undoes it.
	 */
	private static int combineMedial(int first, int second)
	{
		if (first == 8)
		{
			if (second == 0) return 9;
			if (second == 1) return 10;
			if (second == 20) return 11;
		}
		if (first == 13)
		{
			if (second == 4) return 14;
			if (second == 5) return 15;
			if (second == 20) return 16;
		}
		if (first == 18 && second == 20) return 19;
		return -1;
	}

	private static int firstPartOfMedial(int combined)
	{
		if (combined >= 9 && combined <= 11) return 8;
		if (combined >= 14 && combined <= 16) return 13;
		return combined == 19 ? 18 : -1;
	}

	/**
	 * Returns the compound final or 0, which also means no final; firstPartOfFinal and
	 * secondPartOfFinal split it back, e.g. 18 into 17 and 19.
	 */
	private static int combineFinal(int first, int second)
	{
		if (first == 1 && second == 19) return 3;
		if (first == 4 && second == 22) return 5;
		if (first == 4 && second == 27) return 6;
		if (first == 8)
		{
			if (second == 1) return 9;
			if (second == 16) return 10;
			if (second == 17) return 11;
			if (second == 19) return 12;
			if (second == 25) return 13;
			if (second == 26) return 14;
			if (second == 27) return 15;
		}
		if (first == 17 && second == 19) return 18;
		return 0;
	}

	private static int firstPartOfFinal(int combined)
	{
		switch (combined)
		{
			case 3:
				return 1;
			case 5:
			case 6:
				return 4;
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				return 8;
			case 18:
				return 17;
			default:
				return 0;
		}
	}

	private static int secondPartOfFinal(int combined)
	{
		switch (combined)
		{
			case 3:
				return 19;
			case 5:
				return 22;
			case 6:
				return 27;
			case 9:
				return 1;
			case 10:
				return 16;
			case 11:
				return 17;
			case 12:
				return 19;
			case 13:
				return 25;
			case 14:
				return 26;
			case 15:
				return 27;
			case 18:
				return 19;
			default:
				return 0;
		}
	}

	/**
	 * Converts initial numbering to final numbering; initialFromFinal is its inverse over the 16
	 * consonants that exist in both. Initials 4, 8 and 13 give 0.
	 */
	private static int finalFromInitial(int initial)
	{
		switch (initial)
		{
			case 0:
				return 1;
			case 1:
				return 2;
			case 2:
				return 4;
			case 3:
				return 7;
			case 5:
				return 8;
			case 6:
				return 16;
			case 7:
				return 17;
			case 9:
				return 19;
			case 10:
				return 20;
			case 11:
				return 21;
			case 12:
				return 22;
			case 14:
				return 23;
			case 15:
				return 24;
			case 16:
				return 25;
			case 17:
				return 26;
			case 18:
				return 27;
			default:
				return 0;
		}
	}

	private static int initialFromFinal(int finalConsonant)
	{
		// Compound finals and 0 give -1, as they have no single initial.
		switch (finalConsonant)
		{
			case 1:
				return 0;
			case 2:
				return 1;
			case 4:
				return 2;
			case 7:
				return 3;
			case 8:
				return 5;
			case 16:
				return 6;
			case 17:
				return 7;
			case 19:
				return 9;
			case 20:
				return 10;
			case 21:
				return 11;
			case 22:
				return 12;
			case 23:
				return 14;
			case 24:
				return 15;
			case 25:
				return 16;
			case 26:
				return 17;
			case 27:
				return 18;
			default:
				return -1;
		}
	}

	/**
	 * Token passed from the lookups to type(): kind selects the handler, index points into the
	 * matching table, and literal is used only for LITERAL.
	 */
	static final class Jamo
	{
		private enum Kind
		{
			FLEX_CONSONANT,
			INITIAL,
			MEDIAL,
			FINAL,
			LITERAL
		}

		private final Kind kind;
		private final int index;
		private final char literal;

		private Jamo(Kind kind, int index, char literal)
		{
			this.kind = kind;
			this.index = index;
			this.literal = literal;
		}
	}
}
