/*
 * Stores a growable sequence of bits, packed 32 to an int, with the lowest bit of each int first,
 * while size counts the bits in use. Every append goes through appendBit, which grows the array on
 * demand. getBit, copyToBytes and toString read the bits back, and copyToBytes packs eight bits
 * per byte with the earliest bit as the high bit.
 */
package bitarray;

import java.util.Arrays;

/**
 * A simple array of bits, represented compactly by an array of ints internally.
 */
public final class BitArray implements Cloneable {

  /**
   * Count of bits in use; the array may hold spare capacity beyond it.
   */
  private int size;
  private int[] bits;

  public BitArray() {
    this.size = 0;
    this.bits = new int[1];
  }

  private void ensureCapacity(int size) {
    // Capacity is bits.length * 32. makeArray rounds up, so adding bit 33 to a one-int array
    // allocates (33 + 31) / 32 = 2 ints.
    if (size > bits.length << 5) {
      int[] newBits = makeArray(size);
      System.arraycopy(bits, 0, newBits, 0, bits.length);
      this.bits = newBits;
    }
  }

  private static int[] makeArray(int size) {
    return new int[(size + 31) / 32];
  }

  public void appendBit(boolean bit) {
    ensureCapacity(size + 1);
    if (bit) {
      // Bit i lives in int i / 32 at position i mod 32; e.g. bit 37 sets bit 5 of int 1.
      bits[size / 32] |= 1 << (size & 0x1F);
    }
    size++;
  }

  public void appendAll(BitArray other) {
    int otherSize = other.size;
    ensureCapacity(size + otherSize);
    for (int i = 0; i < otherSize; i++) {
      appendBit(other.getBit(i));
    }
  }

  public void appendBits(int value, int numBits) {
    if (numBits < 0 || numBits > 32) {
      throw new IllegalArgumentException("Num bits must be between 0 and 32");
    }
    ensureCapacity(size + numBits);
    // Appends from the highest of the numBits low bits down, so value 6 with numBits 3 appends 1,
    // 1, 0.
    for (int numBitsLeft = numBits; numBitsLeft > 0; numBitsLeft--) {
      appendBit(((value >> (numBitsLeft - 1)) & 0x01) == 1);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof BitArray)) {
      return false;
    }
    BitArray other = (BitArray) o;
    // Compares whole backing arrays, so the same bits in arrays of different lengths compare
    // unequal.
    return size == other.size && Arrays.equals(bits, other.bits);
  }

  @Override
  public BitArray clone() {
    return new BitArray(bits.clone(), size);
  }

  public boolean getBit(int i) {
    return (bits[i / 32] & (1 << (i & 0x1F))) != 0;
  }

  @Override
  public int hashCode() {
    return 31 * size + Arrays.hashCode(bits);
  }

  public int getSize() {
    return size;
  }

  public int getByteSize() {
    return (size + 7) / 8;
  }

  public void copyToBytes(int offset, byte[] array, int off, int len) {
    int pos = offset;
    for (int i = 0; i < len; i++) {
      byte value = 0;
      // Each output byte takes the next eight bits, the first as its high bit, so bits
      // 1,0,0,0,0,0,0,0 give 0x80.
      for (int j = 0; j < 8; j++) {
        if (getBit(pos)) {
          value |= 1 << (7 - j);
        }
        pos++;
      }
      array[off + i] = value;
    }
  }

  public void xor(BitArray other) {
    if (size != other.size) {
      throw new IllegalArgumentException("Sizes don't match");
    }
    for (int i = 0; i < bits.length; i++) {
      bits[i] ^= other.bits[i];
    }
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder(size + size / 8 + 1);
    for (int i = 0; i < size; i++) {
      // A space precedes every group of eight, so non-empty output starts with a space.
      if ((i & 0x07) == 0) {
        result.append(' ');
      }
      result.append(getBit(i) ? 'X' : '.');
    }
    return result.toString();
  }

  BitArray(int[] bits, int size) {
    this.bits = bits;
    this.size = size;
  }
}
