// Stand-in for PatternedTextWatcher (com.szagurskii:patternedtextwatcher), which is not served
// here. Lays typed digits into a pattern such as "0 (###) ### ####": each '#' takes one digit, the
// other characters are literals put in automatically, and digits beyond the last '#' are dropped.
package com.szagurskii.patternedtextwatcher;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

public class PatternedTextWatcher implements TextWatcher {

    private static final char SLOT = '#';

    private final String pattern;
    private final int slots;
    private boolean formatting;

    // Worked out while the text changes, applied in afterTextChanged: the digits before, inside
    // and after the changed range, the digits the text should hold, and how many come before the
    // cursor.
    private String head;
    private String removed;
    private String tail;
    private String digits;
    private int cursor;

    public PatternedTextWatcher(String pattern) {
        this.pattern = pattern;
        int count = 0;
        for (int i = 0; i < pattern.length(); i++) {
            if (pattern.charAt(i) == SLOT) {
                count++;
            }
        }
        slots = count;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (formatting) return;
        head = read(s, 0, start);
        removed = read(s, start, start + count);
        tail = read(s, start + count, s.length());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (formatting) return;
        // Typed, pasted or restored text is read at its place in the pattern, so a leading 0 that
        // the pattern already shows is matched, not taken as a digit.
        String inserted = read(s, start, start + count);
        // Deleting only literals (say the space after ")") takes the digit before them too, or
        // the literal would come straight back and the deletion would get stuck.
        if (before > 0 && removed.isEmpty() && inserted.isEmpty() && !head.isEmpty()) {
            head = head.substring(0, head.length() - 1);
        }
        digits = head + inserted + tail;
        if (digits.length() > slots) {
            digits = digits.substring(0, slots);
        }
        cursor = Math.min(head.length() + inserted.length(), digits.length());
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) return;
        String text = format(digits);
        if (!text.contentEquals(s)) {
            formatting = true;
            s.replace(0, s.length(), text);
            formatting = false;
        }
        Selection.setSelection(s, Math.min(position(text), s.length()));
    }

    /**
     * The digits in text[from, to), reading the text as laid out by the pattern from position
     * from: characters matching the pattern's literal there are skipped, other non-digits ignored.
     */
    private String read(CharSequence text, int from, int to) {
        StringBuilder out = new StringBuilder();
        int p = from;
        for (int i = from; i < to; i++) {
            char c = text.charAt(i);
            if (p < pattern.length() && pattern.charAt(p) != SLOT && c == pattern.charAt(p)) {
                p++;
            } else if (isDigit(c)) {
                out.append(c);
                p = nextSlot(p) + 1;
            }
        }
        return out.toString();
    }

    /**
     * The digits laid into the pattern, followed by the literals up to the next empty slot, so
     * "123" gives "0 (123) ". No digits give an empty text.
     */
    private String format(String digits) {
        StringBuilder out = new StringBuilder();
        if (digits.isEmpty()) {
            return "";
        }
        int d = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == SLOT) {
                if (d == digits.length()) break;
                out.append(digits.charAt(d++));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Where the cursor goes in the formatted text: just before the slot of the first digit after
     * it, or at the end when it follows the last digit.
     */
    private int position(String text) {
        if (cursor == digits.length()) {
            return text.length();
        }
        int seen = 0;
        for (int i = 0; i < text.length(); i++) {
            if (pattern.charAt(i) == SLOT) {
                if (seen == cursor) return i;
                seen++;
            }
        }
        return text.length();
    }

    private int nextSlot(int from) {
        int i = from;
        while (i < pattern.length() && pattern.charAt(i) != SLOT) {
            i++;
        }
        return i;
    }

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }
}
