/*
 * Turns a message into codeword values from 0 to 255 by running a set of mode encoders over one
 * shared EncoderContext. encodeHighLevel owns the loop. The encoder at the current mode index
 * consumes characters from the context and may request a switch, which the loop applies and then
 * clears. TextEncoder calls findEncodingMode to look ahead from its position. That method keeps a
 * running cost for each mode and returns the index of the mode to continue in. Once the input is
 * used up, the result is padded to the capacity of the symbol the context chose.
 */
package app.textcodec;

import java.util.Arrays;

import app.barcode.SymbolSize;

/**
 * Encodes a message into codewords, switching between several encoders.
 */
public final class HighLevelEncoder {

  /**
   * Encodes the message into codewords, letting the look-ahead pick the encoder, and pads the
   * result to the symbol capacity.
   *
   * @param msg the message
   * @param eciProfile the encoding options
   * @param minSymbolSize The minimum symbol size constraints.
   * @param maxSymbolSize The maximum symbol size constraints
   * @return the encoded message (the char values range from 0 to 255)
   */
  public static String encodeHighLevel(String msg, EncodingOptions eciProfile, SymbolSize minSymbolSize,
      SymbolSize maxSymbolSize) {
    Encoder isEncode = new AsciiEncoder();
    // The array index is the mode number used by the context and by findEncodingMode: 0 is the
    // AsciiEncoder held in isEncode, 1 TextEncoder, 2 TextModeEncoder, 3 X12Encoder, 4
    // EdifactEncoder and 5 Base256Encoder.
    Encoder[] isSymbols = new Encoder[]{
        isEncode,
        new TextEncoder(),
        new TextModeEncoder(),
        new X12Encoder(),
        new EdifactEncoder(),
        new Base256Encoder()
    };

    // Every encoder receives this same context object, so the read position, the codewords written
    // so far and the chosen symbol carry over across mode switches.
    EncoderContext context = new EncoderContext(msg);
    context.setEncodingOptions(eciProfile);
    context.setSizeLimits(minSymbolSize, maxSymbolSize);


    int encodingMode = 0; // Default mode

    // When the message matches the first recognised prefix and suffix pair, one header codeword is
    // written, the context's start mode is set to 2 and the read position skips seven characters.
    // The loop's own encodingMode stays 0. The second pair does the same with a different header
    // codeword.
    if (msg.startsWith("") && msg.endsWith("")) {
      context.appendCodeword('\u00ec');
      context.setStartMode(2);
      context.position += 7;
    } else if (msg.startsWith("") && msg.endsWith("")) {
      context.appendCodeword('\u00ed');
      context.setStartMode(2);
      context.position += 7;
    }

    // An encoder runs until the input ends or it sets a new encoding. A value of 0 or more from
    // getNewEncoding is a switch request, and it is cleared after use so the next pass does not
    // act on it again.
    while (context.hasMore()) {
      isSymbols[encodingMode].encode(context);
      if (context.getNewEncoding() >= 0) {
        encodingMode = context.getNewEncoding();
        context.clearNewEncoding();
      }
    }

    int len = context.getCodewordCount();

    context.updateSymbolInfo();
    int capacity = context.getSymbolInfo().getCapacity();

    // A final 0xfe codeword is added only while room is left and the last mode is 1, 2 or 3. Modes
    // 0, 4 and 5 end without it.
    if (len < capacity) {

      if (encodingMode != 0 && encodingMode !=5 && encodingMode!=4) {
        context.appendCodeword('\u00fe');
      }
    }

    StringBuilder codewords = context.getCodewords();
    // The first free slot gets 129 unchanged, and each later slot gets padCharacter(129, index +
    // 1). For example, with capacity 10 and 7 codewords, slot 8 gets 129, and slot 9 gets
    // padCharacter(129, 9) = 206.
    if (codewords.length() < capacity) {
      codewords.append((char) 129);
    }

    while (codewords.length() < capacity) {
      codewords.append(padCharacter((char) 129, codewords.length() + 1));
    }

    return context.getCodewords().toString();
  }



  /**
   * Writes ceil(cost) for every mode into minLength and returns the smallest of them. minCountSkip
   * is cleared whenever a lower value appears, so with minCount = Integer.MAX_VALUE, as both
   * callers pass, it ends with 1 exactly at the modes that reach the minimum. Example: costs {0,
   * 1, 1, 1, 1, 1.25} give {0, 1, 1, 1, 1, 2}, return 0 and flags {1, 0, 0, 0, 0, 0}.
   */
  private static int updateMinCounts(float[] costs, int[] minLength, int minCount, byte[] minCountSkip) {

    Arrays.fill(minCountSkip, (byte) 0);

    for (int i = 0; i < costs.length; ++i) {

      int ceiledLength = (int) Math.ceil(costs[i]);
      minLength[i] = ceiledLength;

      if (minCount > ceiledLength) {
        Arrays.fill(minCountSkip, (byte) 0);
        minCount = ceiledLength;
      }
      if (minCount == ceiledLength) {
        minCountSkip[i]++;
      }
    }

    return minCount;
  }

  /**
   * Adds the flags from updateMinCounts, giving how many modes tie for the cheapest cost.
   */
  private static int sumCounts(byte[] count) {
    int sum = 0;
    for (byte counts : count) {
      sum += counts;
    }
    return sum;
  }

  /**
   * Determines the number of consecutive digits starting at the given position.
   *
   * @param msg the message
   * @param startPos the start position within the message
   * @return the requested character count
   */
  public static int countDigits(CharSequence msg, int startPos) {
    // Returns 0 when startPos is at or past the end. Otherwise it counts until the first non-digit
    // or the end, so "ab123x" from 2 gives 3.
    int length = msg.length();
    int idx = startPos;

    if (idx < length) {
      char ch = msg.charAt(idx);
      while (isDigit(ch) && idx < length) {
        ++idx;
        if (idx < length) {
          ch = msg.charAt(idx);
        }
      }
    }
    return idx - startPos;
  }


  static void throwIllegalChar(char charToThrow) {

    String hexString = Integer.toHexString((int) charToThrow);

    // Left-pads the hex code to four digits, so char 0x1f yields 001f. A char never exceeds four
    // hex digits, so the substring length is never negative.
    hexString = "0000".substring(0, 4 - hexString.length()) + hexString;
    throw new IllegalArgumentException("" + charToThrow + "" + hexString + "");
  }

  /**
   * @param c char to check
   * @return true if char is ASCII digit [0-9]
   */
  static boolean isDigit(char c) {
    return c >= '0' && c <= '9';
  }


  static boolean isExtendedAscii(char c) {
    return c >= 128 && c <= 255;
  }

  private static boolean isTextBasic(char c) {
   return c == ' ' || (c >= '0' && c <= '9') ||
       (c >= 'A' && c <= 'Z');
  }
  /**
   * Covers 0x20 through 94, the set that findEncodingMode prices at 3/4 in mode 4.
   */
  private static boolean isUpperBasic(char c) {
    return c >= 0x20 && c <= 94;
  }
  private static boolean isTextLowerBasic(char c) {
    return c==32 || (c >= '0' && c <= '9') ||
        (c>='a' && c<='z');
  }
  /**
   * Same set as isTextBasic, plus the three terminator values.
   */
  private static boolean isTextAny(char c) {
    return isTerminator(c) || c==32 || (c >= '0' && c <= '9') ||
        (c>='A' && c<='Z');
  }
  /**
   * Returns false for every input, so findEncodingMode charges mode 5 exactly 1 per character.
   */
  private static boolean isUnsupported(char c) {
    return false;
  }

  private static boolean isTerminator(char c) {
    return c==0x0d || c==0x2a || c== 0x3e;
  }

  /**
   * Looks ahead from startPos and returns the index of the encoder that should continue.
   */
  static int findEncodingMode(CharSequence msg, int startPos, int currentMode) {
    // Past the end there is nothing left to price, so the current mode is kept.
    if (startPos >= msg.length()) {
      return currentMode;
    }

    // Staying in ASCII costs nothing extra, while every other mode starts with a switch overhead.
    // When already in a non-ASCII mode, that mode is zeroed and every other mode, ASCII included,
    // starts one higher.
    float[] charCounts;
    if (currentMode == 0) {
      charCounts = new float[]{0, 1, 1, 1,1,1.25f};
    } else {
      charCounts = new float[]{1, 2, 2, 2,2,2.25f};
      charCounts[currentMode] = 0;
    }

    int charsProcessed = 0;

    // Each pass adds one character's cost to every mode. The loop returns at the end of the
    // message, or earlier once at least four characters show a clear winner.
    while (true) {
      // End of message reached: pick the cheapest mode
      if ((startPos + charsProcessed) == msg.length()) {
        byte[] charCountsLocal = new byte[6];
        int[] mins = new int[6];
        int minCount = updateMinCounts(charCounts, mins, Integer.MAX_VALUE, charCountsLocal);
        int minCount2 = sumCounts(charCountsLocal);

        // At the end, ASCII wins any tie for the minimum. Otherwise a single cheapest mode is
        // returned, checked in the order 5, 4, 2, 3, and any remaining tie goes to mode 1.
        if (mins[0] == minCount) {
          return 0;
        }

        if (minCount2 == 1 && charCountsLocal[5] > 0) {
          return 5;
        }

        if(minCount2==1 && charCountsLocal[4] > 0) {
          return 4;
        }

        if (minCount2 == 1 && charCountsLocal[2] > 0) {
          return 2;
        }

        if (minCount2 == 1 && charCountsLocal[3] > 0) {
          return 3;
        }
        return 1;
      }

      char c = msg.charAt(startPos + charsProcessed);
      charsProcessed++;

      // Digits pack two per ASCII codeword, hence 0.5. Any other character first rounds a pending
      // half up, then costs 1, or 2 for values 128 to 255. Example: "12A" from mode 0 gives 0 →
      // 0.5 → 1.0 → 2.0.
      if (isDigit(c)) {
        charCounts[0] += 0.5f;
      } else if (isExtendedAscii(c)) {
        charCounts[0] = (float) Math.ceil(charCounts[0]);
        charCounts[0] += 2.0f;
      } else {
        charCounts[0] = (float) Math.ceil(charCounts[0]);
        charCounts[0]++;
      }

      // Modes 1 and 2 cost 2/3 for their basic set: space, digits, and upper-case letters for mode
      // 1 or lower-case letters for mode 2. Other characters cost 4/3, or 8/3 for values 128 to
      // 255.
      if (isTextBasic(c)) {
        charCounts[1] +=  ((float)2 / (float)3);
      } else {
        if (isExtendedAscii(c)) {
          charCounts[1] += 8.0f/3;
        } else {
          charCounts[1] +=  4.0f/3;
        }
      }

      if (isTextLowerBasic(c))
      {
        charCounts[2] +=  2.0f/3;
      }
      else
      {
        if(isExtendedAscii(c))
        {
          charCounts[2] +=  (8.0f/3);
        }
        else
        {
          charCounts[2] +=  4.0f/3;
        }
      }

      // Mode 3 costs 2/3 for its set, and 10/3 for anything else, or 13/3 for values 128 to 255.
      if (isTextAny(c))
      {
        charCounts[3] +=  2.0f/3;
      }
      else
      {
        if(isExtendedAscii(c))
        {
          charCounts[3] +=  13.0f/3;
        }
        else
        {
          charCounts[3] +=  10.0f/3;
        }
      }

      // Mode 4 costs 3/4 for 0x20 through 94, and 13/4 for anything else, or 17/4 for values 128
      // to 255.
      if (isUpperBasic(c))
      {
        charCounts[4] +=  3.0f/4;
      }
      else
      {
        if(isExtendedAscii(c))
        {

          charCounts[4] +=  17.0f/4;
        }
        else
        {
          charCounts[4] +=  13.0f/4;

        }
      }

      if (isUnsupported(c))
      {
        charCounts[5] += 4;

      }
      else
      {
        charCounts[5] +=1;
      }

      // After at least four characters, decide early if one mode is clearly cheaper
      if (charsProcessed >= 4) {
        int[] mins = new int[6];

        byte[] charCountsLocal = new byte[6];
        updateMinCounts(charCounts, mins, Integer.MAX_VALUE, charCountsLocal);
        int minCount = sumCounts(charCountsLocal);

        if (mins[0] < mins[5] && mins[0] < mins[1]&& mins[0] < mins[2]
            && mins[0] < mins[3] && mins[0] < mins[4]) {
          return 0;
        }

        // Mode 5 is chosen when it is cheaper than ASCII or when none of modes 1 to 4 reaches the
        // minimum. Inside this branch, a single cheapest mode is returned, checked in the order 4,
        // 2, 3.
        if (mins[5] >= mins[0]&&
                (charCountsLocal[1] + charCountsLocal[2] + charCountsLocal[3]+charCountsLocal[4])!=0)
        {


          if (minCount == 1 && (charCountsLocal[4] )>0)
          {
            return 4;
          }
          if (minCount == 1 && (charCountsLocal[2] )>0)
          {
            return 2;
          }

          if (minCount == 1 && (charCountsLocal[3])>0)
          {
            return 3;
          }

          // Mode 1 is taken only if it beats modes 0, 5, 4 and 2 by more than one codeword and
          // does not exceed mode 3. On a tie with mode 3, the message is scanned from one
          // character past the next unread one, and a terminator met before any character outside
          // mode 3's set selects 3. If no rule fires, another character is read.
          if (mins[1] + 1 < mins[0] && mins[1] + 1 < mins[5]
                  && mins[1] + 1 < mins[4]&&mins[1] + 1 < mins[2])
          {

            if(mins[1]<mins[3])
              return 1;
            if(mins[1]==mins[3]) {

              for (int p=startPos+charsProcessed+1;p<msg.length();p++)
              {
                char tc=msg.charAt(p);
                if (isTerminator(tc))
                  return 3;
                if (!isTextAny(tc))
                  break;
              }
              return 1;
            }
          }


        }
        else
          return 5;


      }
    }
  }


  // Padding value derived from the position
  static private char padCharacter(char c, int pos) {
    // Adds ((149 × pos) mod 253) + 1 to c and subtracts 254 when the sum exceeds 254. With c =
    // 129, pos 2 gives 175 and pos 3 gives 324 − 254 = 70.
    int new_value = (int) c + (((149 * pos) % 253) + 1);
    if (new_value > 0xFE) {
      new_value = new_value - 254;
    }
    return (char) new_value;
  }
}
