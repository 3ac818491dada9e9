/*
 * Encodes characters into a local buffer of small values and packs every full group of three
 * values into two codewords. Each character becomes one or two values, or more when above 127.
 * encode reads from the shared EncoderContext and consults HighLevelEncoder.findEncodingMode at
 * each triplet boundary, using its own mode number 1 from getCharCount. When the look-ahead
 * prefers another mode, it hands control back to mode 0. At the end of input it steps back over
 * values that would leave a partial triplet. endEncoding then flushes the buffer and always sets
 * the context to mode 0.
 */
package app.textcodec;

class TextEncoder implements Encoder {
  /**
   * Removes the last encoded character from the buffer, steps the context back one position
   * and encodes that character again into sb.
   *
   * @param context the context to roll back
   * @param buffer the current buffer
   * @param sb buffer that receives the re-encoded character
   * @param c number of values to remove from the end of the buffer
   * @return number of values the re-encoded character produced
   */
  private int rollback(EncoderContext context, StringBuilder buffer, StringBuilder sb, int c) {
    int currentBufferLength = buffer.length();
    buffer.delete(currentBufferLength - c, currentBufferLength);
    context.position--;
    int encoded = encodeChar(context.getCurrentChar(), sb);
    context.resetSymbolInfo(); // Force a re-evaluation
    return encoded;
  }

  // Packs three values into two codewords
  private static String decodeTriplet(CharSequence buffer, int startPos) {
    // Example: values 14, 15, 16 give 14·1600 + 15·40 + 16 + 1 = 23017, which splits into 89 and
    // 233. With all values at most 39, the total stays at or below 64000, so the first codeword is
    // at most 250.
    int symbol = buffer.charAt(startPos) * 1600 + buffer.charAt(startPos + 1) * 40 + buffer.charAt(startPos + 2) + 1;
    char cw1 = (char) (symbol / 256);
    char cw2 = (char) (symbol % 256);
    return new String(new char[] {cw1, cw2});
  }


  static void emitTriplet(EncoderContext context, StringBuilder buffer) {
    context.appendCodewords(decodeTriplet(buffer, 0));
    buffer.delete(0, 3);
  }

  @Override
  public void encode(EncoderContext context) {
    StringBuilder buffer = new StringBuilder();
    while (context.hasMore()) {
      char c = context.getCurrentChar();
      context.position++;

      int count = encodeChar(c, buffer);

      // Counts the codewords already written plus two for each complete triplet still buffered. A
      // partial triplet adds nothing.
      int currentCodewordCount = context.getCodewordCount() + ((buffer.length() / 3) << 1);
      context.updateSymbolInfo(currentCodewordCount);
      int remainingCodewords = context.getSymbolInfo().getCapacity() - currentCodewordCount;

      if (!context.hasMore()) {
        // Step back over trailing characters that do not fill a complete triplet
        StringBuilder removed = new StringBuilder();
        // A two-value tail is kept only when exactly two codewords remain. A one-value tail is
        // stepped back while the last count is above 3, or while it is at most 3 and the remaining
        // capacity is not 1.
        if (buffer.length() % 3 == 2 && remainingCodewords != 2) {
          count = rollback(context, buffer, removed, count);
        }
        while (buffer.length() % 3 == 1 && (count <= 3 && remainingCodewords != 1 || count > 3)) {
          count = rollback(context, buffer, removed, count);
        }
        break;
      }

      int numEncodedChars = buffer.length();
      // The look-ahead runs only at triplet boundaries, so leaving here never splits a packed
      // group and endEncoding sees a remainder of 0.
      if (numEncodedChars % 3 == 0) {
        int newMode = HighLevelEncoder.findEncodingMode(context.getMessage(), context.position, getCharCount());
        if (newMode != getCharCount()) {
          // Return to the first encoder
          context.setEncoding(0);
          break;
        }
      }
    }

    endEncoding(context, buffer);
  }

  /**
   * Space maps to 3, digits to 4–13 and A–Z to 14–39, one value each. Control characters, the
   * three punctuation ranges and '`' through 127 take a shift value 0, 1 or 2 followed by an
   * index, so ':' gives 1 then 15. Values above 127 recurse on c − 128 and report two more than
   * that call's count.
   */
  int encodeChar(char c, StringBuilder sb) {
    if (c == ' ') {
      sb.append('\03');
      return 1;
    }
    if (c >= '0' && c <= '9') {
      sb.append((char) (c - 48 + 4));
      return 1;
    }
    if (c >= 'A' && c <= 'Z') {
      sb.append((char) (c - 65 + 14));
      return 1;
    }
    if (c < ' ') {
      sb.append((char) 0);
      sb.append(c);
      return 2;
    }
    if (c >= '!' && c <= '/') {
      sb.append((char) 1);
      sb.append((char) (c - 33));
      return 2;
    }
    if (c >= ':' && c <= '@') {
      sb.append((char) 1);
      sb.append((char) (c - 58 + 15));
      return 2;
    }
    if (c >= '[' && c <= '_') {
      sb.append((char) 1);
      sb.append((char) (c - 91 + 22));
      return 2;
    }
    if (c >= '`' && c <= 127) {
      sb.append((char) 2);
      sb.append((char) (c - 96));
      return 2;
    }
    sb.append("");
    int encodedChars = 2;

    char illegalChar = (char) (c - 128);
    encodedChars += encodeChar(illegalChar, sb);

    return encodedChars;
  }

  public int getCharCount() {
    return 1;
  }

  void endEncoding(EncoderContext context, StringBuilder buffer) {
    int currentCodewordCount = context.getCodewordCount() + ((buffer.length() / 3) << 1);
    int remainder = buffer.length() % 3;
    context.updateSymbolInfo(currentCodewordCount);
    int remainingCapacity = context.getSymbolInfo().getCapacity() - currentCodewordCount;
    // Two leftover values are completed with a 0 value so they pack into one more codeword pair.
    // For example, 5 buffered values become 6 and emit 4 codewords.
    if (remainder == 2) {
      buffer.append('\0');

      while (buffer.length() >= 3) {
        emitTriplet(context, buffer);
      }

      if (context.hasMore()) {
        context.appendCodeword('\u00fe');
      }
    } else if (remainingCapacity == 1 && remainder == 1) {
      while (buffer.length() >= 3) {
        emitTriplet(context, buffer);
      }

      if (context.hasMore()) {
        context.appendCodeword('\u00fe');
      }

      context.position--;
    } else {
      if (remainder != 0) {
        throw new IllegalStateException("Unexpected case. Please report!");
      }

      while (buffer.length() >= 3) {
        emitTriplet(context, buffer);
      }

      // The 0xfe codeword is written when room or input remains. It is not written when the symbol
      // is exactly full at the end of input.
      if (remainingCapacity > 0 || context.hasMore()) {
        context.appendCodeword('\u00fe');
      }
    }

    context.setEncoding(0);
  }
}
