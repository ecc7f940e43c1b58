/*
 * Compresses a string into characters from a 64-symbol alphabet and restores it with an LZW-style
 * dictionary whose code width grows as entries are added. compress writes each code least
 * significant bit first into a 6-bit buffer and emits one alphabet character per six bits;
 * decompress reads the bits back in the same order. Codes 0, 1 and 2 stand for an 8-bit literal, a
 * 16-bit literal and end of stream, so both sides must grow their dictionary and code width in
 * lockstep.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public final class CustomLzwCodec {

    /**
     * Lets decompress read a position in the input as its 6-bit value rather than as the raw
     * character.
     */
    public abstract static class CharSource {
        public abstract char charAt(int i);
    }

    /**
     * A character's position in this array is the 6-bit value it carries, so compress and
     * decompress must share this exact order.
     */
    public static final char[] ALPHABET = "aKAmRIHjBy37LlMCTzxtpgVQb0DfU98wkdPJecYGFNhu6-so2+Er$S15viOZqn4XW".toCharArray();
    public static final HashMap<Character, Integer> alphabetIndex = new HashMap<>(ALPHABET.length);

    static {
        for (int i = 0; i < ALPHABET.length; i++) {
            alphabetIndex.put(ALPHABET[i], i);
        }
    }

    // Dictionary-based compression, each output character carries 6 bits
    public static String compress(String uncompressed) {
        if (uncompressed == null) {
            return "";
        }
        // Maps each phrase, single characters included, to its code; codes start at 3 because 0 to
        // 2 are reserved.
        HashMap<String, Integer> dictionary = new HashMap<String, Integer>();
        // Characters that already have a code but have not yet been emitted; the first emission of
        // each is sent as a literal so the decoder can learn it.
        HashSet<String> singleCharDictionary = new HashSet<String>();
        int lastCode = 3;
        // Width in bits of the next code, starting at 2 to fit the reserved codes;
        // dictionaryExpansion counts the codes left before the width grows.
        int currentCodeLength = 2;
        int bitBuffer = 0;
        int bitsInBuffer = 0;
        StringBuilder compressed = new StringBuilder(uncompressed.length() / 3);
        int dictionaryExpansion = currentCodeLength;

        String current = "";

        for (int i = 0; i < uncompressed.length(); i++) {
            String next = String.valueOf(uncompressed.charAt(i));
            if (!dictionary.containsKey(next)) {
                dictionary.put(next, lastCode++);
                singleCharDictionary.add(next);
            }
            String sum = current + next;
            // Extend the match while the longer phrase is known; otherwise emit current, add sum
            // as a new phrase and restart the match from next.
            if (dictionary.containsKey(sum)) {
                current = sum;
            } else {
                if (singleCharDictionary.contains(current)) {
                    // Characters below 256 go out as marker 0 plus 8 bits, all others as marker 1
                    // plus 16 bits.
                    if (current.charAt(0) < 256) {
                        // Writes marker 0 as currentCodeLength zero bits; whenever six bits are
                        // held, the buffer becomes one output character and is reset.
                        for (int j = 0; j < currentCodeLength; j++) {
                            bitBuffer = bitBuffer << 1;
                            if (bitsInBuffer == 5) {
                                compressed.append(ALPHABET[bitBuffer]);
                                bitBuffer = 0;
                                bitsInBuffer = 0;
                            } else {
                                bitsInBuffer++;
                            }
                        }

                        // Raw character code, least significant bit first; for example 'a' (97,
                        // binary 01100001) goes out as 1,0,0,0,0,1,1,0.
                        int code = current.charAt(0);
                        for (int j = 0; j < 8; j++) {
                            bitBuffer = bitBuffer << 1 | code & 1;
                            if (bitsInBuffer == 5) {
                                compressed.append(ALPHABET[bitBuffer]);
                                bitBuffer = 0;
                                bitsInBuffer = 0;
                            } else {
                                bitsInBuffer++;
                            }
                            code = code >> 1;
                        }
                    } else {
                        // rem is 1 only on the first pass, so this writes code 1 least significant
                        // bit first, padded with zeros to the current width.
                        for (int j = 0, rem = 1; j < currentCodeLength; j++, rem = 0) {
                            bitBuffer = bitBuffer << 1 | rem & 1;
                            if (bitsInBuffer == 5) {
                                compressed.append(ALPHABET[bitBuffer]);
                                bitBuffer = 0;
                                bitsInBuffer = 0;
                            } else {
                                bitsInBuffer++;
                            }
                        }

                        int code = current.charAt(0);
                        for (int j = 0; j < 16; j++) {
                            bitBuffer = bitBuffer << 1 | code & 1;
                            if (bitsInBuffer == 5) {
                                compressed.append(ALPHABET[bitBuffer]);
                                bitBuffer = 0;
                                bitsInBuffer = 0;
                            } else {
                                bitsInBuffer++;
                            }
                            code = code >> 1;
                        }
                    }
                    // A literal uses two code slots, one for the character entry the decoder
                    // creates from it and one for the phrase added below, so the counter drops
                    // here and again after this branch.
                    --dictionaryExpansion;
                    if (dictionaryExpansion == 0) {
                        dictionaryExpansion = 1 << currentCodeLength;
                        currentCodeLength++;
                    }

                    singleCharDictionary.remove(current);
                } else {
                    // A multi-character phrase, or a single character already sent once, is
                    // written as its dictionary code at the current width.
                    int code = dictionary.get(current);
                    for (int j = 0; j < currentCodeLength; j++) {
                        bitBuffer = bitBuffer << 1 | code & 1;
                        if (bitsInBuffer == 5) {
                            compressed.append(ALPHABET[bitBuffer]);
                            bitBuffer = 0;
                            bitsInBuffer = 0;
                        } else {
                            bitsInBuffer++;
                        }
                        code = code >> 1;
                    }
                }
                // At zero the width grows by one and the counter becomes 2 to the old width; for
                // "ab", the literal 'a' drops it 2 to 1 above and 1 to 0 here, giving width 3 and
                // counter 4.
                --dictionaryExpansion;
                if (dictionaryExpansion == 0) {
                    dictionaryExpansion = 1 << currentCodeLength;
                    currentCodeLength++;
                }

                // The new phrase takes the next code; the decoder adds the same phrase after
                // reading the code just written, which keeps numbering aligned.
                dictionary.put(sum, lastCode++);
                current = next;
            }
        }

        // The last pending phrase is emitted exactly as inside the loop; for empty input nothing
        // is emitted here.
        if (!current.isEmpty()) {
            if (singleCharDictionary.contains(current)) {
                if (current.charAt(0) < 256) {
                    for (int j = 0; j < currentCodeLength; j++) {
                        bitBuffer = bitBuffer << 1;
                        if (bitsInBuffer == 5) {
                            compressed.append(ALPHABET[bitBuffer]);
                            bitBuffer = 0;
                            bitsInBuffer = 0;
                        } else {
                            bitsInBuffer++;
                        }
                    }

                    int code = current.charAt(0);
                    for (int j = 0; j < 8; j++) {
                        bitBuffer = bitBuffer << 1 | code & 1;
                        if (bitsInBuffer == 5) {
                            compressed.append(ALPHABET[bitBuffer]);
                            bitBuffer = 0;
                            bitsInBuffer = 0;
                        } else {
                            bitsInBuffer++;
                        }
                        code = code >> 1;
                    }
                } else {
                    for (int j = 0, rem = 1; j < currentCodeLength; j++, rem = 0) {
                        bitBuffer = bitBuffer << 1 | rem & 1;
                        if (bitsInBuffer == 5) {
                            compressed.append(ALPHABET[bitBuffer]);
                            bitBuffer = 0;
                            bitsInBuffer = 0;
                        } else {
                            bitsInBuffer++;
                        }
                    }

                    int code = current.charAt(0);
                    for (int j = 0; j < 16; j++) {
                        bitBuffer = bitBuffer << 1 | code & 1;
                        if (bitsInBuffer == 5) {
                            compressed.append(ALPHABET[bitBuffer]);
                            bitBuffer = 0;
                            bitsInBuffer = 0;
                        } else {
                            bitsInBuffer++;
                        }
                        code = code >> 1;
                    }
                }
                --dictionaryExpansion;
                if (dictionaryExpansion == 0) {
                    dictionaryExpansion = 1 << currentCodeLength;
                    currentCodeLength++;
                }

                singleCharDictionary.remove(current);
            } else {
                int code = dictionary.get(current);
                for (int j = 0; j < currentCodeLength; j++) {
                    bitBuffer = bitBuffer << 1 | code & 1;
                    if (bitsInBuffer == 5) {
                        compressed.append(ALPHABET[bitBuffer]);
                        bitBuffer = 0;
                        bitsInBuffer = 0;
                    } else {
                        bitsInBuffer++;
                    }
                    code = code >> 1;
                }
            }
            // No phrase follows, but the counter still drops so the width matches the decoder's,
            // which updates after its last code before reading the end marker.
            --dictionaryExpansion;
            if (dictionaryExpansion == 0) {
                currentCodeLength++;
            }
        }

        // end-of-stream marker
        int code = 2;
        // Code 2 tells decompress to stop; for empty input this 2-bit marker is the whole payload.
        for (int j = 0; j < currentCodeLength; j++) {
            bitBuffer = bitBuffer << 1 | code & 1;
            if (bitsInBuffer == 5) {
                compressed.append(ALPHABET[bitBuffer]);
                bitBuffer = 0;
                bitsInBuffer = 0;
            } else {
                bitsInBuffer++;
            }
            code >>= 1;
        }

        // flush the remaining bits, padded with zeros
        while (true) {
            // At least one zero bit is always added, so when the marker ends on a character
            // boundary a whole padding character follows; the decoder fetches the next character
            // as soon as one is used up and needs it there.
            bitBuffer = bitBuffer << 1;
            if (bitsInBuffer == 5) {
                compressed.append(ALPHABET[bitBuffer]);
                break;
            }
            bitsInBuffer++;
        }

        return compressed.toString();
    }

    public static String decompress(String compressed) {
        // Null or empty input gives null, while compress turns null into an empty string.
        if (compressed == null || "".equals(compressed)) {
            return null;
        }
        // Spaces are read as '+', which is one of the alphabet symbols.
        final String normalized = compressed.replace(' ', '+');
        final int size = normalized.length();

        final CharSource source = new CharSource() {
            @Override
            public final char charAt(int i) {
                // A character outside the alphabet makes the lookup return null, and unboxing it
                // throws NullPointerException.
                return (char) alphabetIndex.get(normalized.charAt(i)).intValue();
            }
        };

        // pos is the index of the next character to read, index the mask of the next bit
        int pos = 1, fb = 0, index = 32;
        LzwDictionary dictionary = new LzwDictionary();
        String word, w;
        StringBuilder buff = new StringBuilder();
        // data holds the 6-bit value being read; mask 32 picks its highest bit, the first one
        // compress wrote.
        int value = 0, data = source.charAt(0);

        // Placeholders fill indexes 0 to 2 so that a list position equals its code.
        dictionary.add("0");
        dictionary.add("1");
        dictionary.add("2");

        // The first code is always 2 bits; bit i adds 1 << i, mirroring the
        // least-significant-first writing.
        for (int i = 0; i < 2; i++) {
            fb = (data & index);
            index = index >> 1;
            if (index == 0) {
                index = 32;
                data = source.charAt(pos++);
            }
            value |= ((fb > 0 ? 1 : 0) * (1 << i));
        }
        // The first code must be a literal or the end marker; a value of 3 yields null.
        switch (value) {
        case 0:
            value = 0;

            for (int i = 0; i < 8; i++) {
                fb = (data & index);
                index = index >> 1;
                if (index == 0) {
                    index = 32;
                    data = source.charAt(pos++);
                }
                value |= ((fb > 0 ? 1 : 0) * (1 << i));
            }
            w = String.valueOf((char) value);
            break;
        case 1:
            value = 0;
            for (int i = 0; i < 16; i++) {
                fb = (data & index);
                index = index >> 1;
                if (index == 0) {
                    index = 32;
                    data = source.charAt(pos++);
                }
                value |= ((fb > 0 ? 1 : 0) * (1 << i));
            }
            w = String.valueOf((char) value);
            break;
        case 2:
            return "";
        default:
            return null;
        }

        dictionary.add(3, w);
        buff.append(w);
        // Matches the state of compress after its first literal: width 3, next code 4, and 4 codes
        // left before the width grows.
        int numBits = 3, dictSize = 4, enlargeIn = 4;

        while (pos <= size) {
            int bits = 0;
            int maxpower = 1 << numBits;
            int power = 1;
            while (power != maxpower) {
                int resb = data & index;
                index = index >> 1;

                if (index == 0) {
                    index = 32;
                    data = source.charAt(pos++);
                }

                bits |= (resb > 0 ? 1 : 0) * power;
                power <<= 1;
            }

            int entryIndex;
            // Codes 0 and 1 add a literal entry, which is then decoded like any other entry; code
            // 2 returns the text built so far.
            switch (bits) {
            case 0:
                bits = 0;
                maxpower = 1 << 8;
                power = 1;
                while (power != maxpower) {
                    int resb = data & index;
                    index = index >> 1;

                    if (index == 0) {
                        index = 32;
                        data = source.charAt(pos++);
                    }

                    bits |= (resb > 0 ? 1 : 0) * power;
                    power <<= 1;
                }

                dictionary.add(dictSize, String.valueOf((char) bits));
                entryIndex = dictSize++;
                enlargeIn--;
                break;
            case 1:
                bits = 0;
                maxpower = 1 << 16;
                power = 1;
                while (power != maxpower) {
                    int resb = data & index;
                    index = index >> 1;

                    if (index == 0) {
                        index = 32;
                        data = source.charAt(pos++);
                    }

                    bits |= (resb > 0 ? 1 : 0) * power;
                    power <<= 1;
                }
                dictionary.add(dictSize, String.valueOf((char) bits));
                entryIndex = dictSize++;
                enlargeIn--;
                break;
            case 2:
                return buff.toString();
            default:
                entryIndex = bits;
            }

            // Checked here and again after the phrase is added because a literal uses a slot of
            // its own, mirroring the two decrements in compress.
            if (enlargeIn == 0) {
                enlargeIn = 1 << numBits;
                numBits++;
            }

            if (entryIndex >= dictionary.size() || dictionary.get(entryIndex) == null) {
                // A code one past the last entry names the phrase this very step defines, which
                // must be the previous word plus its own first character; with w = "ab" that gives
                // "aba".
                if (entryIndex == dictSize) {
                    word = new StringBuilder().append(w).append(w.charAt(0)).toString();
                } else {
                    return null;
                }
            } else {
                word = dictionary.get(entryIndex);
            }

            buff.append(word);

            // Adds the phrase compress created after writing the previous code: the previous word
            // plus this word's first character.
            dictionary.add(dictSize++, new StringBuilder().append(w).append(word.charAt(0)).toString());
            enlargeIn--;

            if (enlargeIn == 0) {
                enlargeIn = 1 << numBits;
                numBits++;
            }

            w = word;
        }
        return "";
    }
}
