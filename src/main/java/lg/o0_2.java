/*
 * Resolves an enum constant by name through a raw-typed Enum.valueOf call, which throws
 * IllegalArgumentException for an unknown name.
 */
package lg;

class o0_2 {
    public static Object a(Class<? extends Enum<?>> enumType, String name) {
        return Enum.valueOf((Class) enumType, name);
    }
}
